// Stand-in for Minecraft's MultiBufferSource: hands out one vertex buffer per render type.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Keeps the vertices per render type and the strings drawn, for reading. */
    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, List<Vertex>> vertices = new LinkedHashMap<>();
        public final List<String> texts = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            // Each call appends to the same per-type list, and nothing is ever drawn or cleared,
            // unlike Minecraft's BufferSource, which uploads and resets a batch on endBatch.
            return new Buffer(vertices.computeIfAbsent(type, t -> new ArrayList<>()));
        }

        public List<Vertex> vertices(RenderType type) { return vertices.getOrDefault(type, List.of()); }
    }

    final class Vertex {
        public float x, y, z, u, v, nx, ny, nz;
        public int color = -1, overlay, light;

        @Override
        public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
    }

    final class Buffer implements VertexConsumer {
        private final List<Vertex> out;

        Buffer(List<Vertex> out) { this.out = out; }

        private Vertex last() { return out.get(out.size() - 1); }

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            Vertex v = new Vertex();
            v.x = x;
            v.y = y;
            v.z = z;
            out.add(v);
            return this;
        }

        @Override
        public VertexConsumer setColor(int argb) { last().color = argb; return this; }

        @Override
        public VertexConsumer setUv(float u, float v) { last().u = u; last().v = v; return this; }

        @Override
        public VertexConsumer setOverlay(int overlay) { last().overlay = overlay; return this; }

        @Override
        public VertexConsumer setLight(int light) { last().light = light; return this; }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            Vertex v = last();
            v.nx = x;
            v.ny = y;
            v.nz = z;
            return this;
        }
    }
}
