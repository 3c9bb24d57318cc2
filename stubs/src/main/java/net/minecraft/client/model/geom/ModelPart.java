// Stand-in for Minecraft's ModelPart: baked boxes and named children, drawn as quads through a PoseStack.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Quaternionf;

public final class ModelPart {
    /** Box faces: normal, then four corners (bits x<<2|y<<1|z, 1 = max side). */
    public static final int[][] FACES = {{0, 0, -1, 6, 2, 0, 4}, {0, 0, 1, 3, 7, 5, 1}, {-1, 0, 0, 2, 3, 1, 0},
            {1, 0, 0, 7, 6, 4, 5}, {0, 1, 0, 2, 6, 7, 3}, {0, -1, 0, 1, 5, 4, 0}};

    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private final PartPose pose;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children, PartPose pose) {
        this.cubes = cubes;
        this.children = children;
        this.pose = pose;
    }

    public ModelPart getChild(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    public void render(PoseStack ps, VertexConsumer vc, int light, int overlay, int color) {
        // No visible or skipDraw flag is checked, so every part and its children always draw,
        // unlike Minecraft's ModelPart, which skips hidden parts.
        ps.pushPose();
        ps.translate(pose.x() / 16f, pose.y() / 16f, pose.z() / 16f);
        if (pose.xRot() != 0 || pose.yRot() != 0 || pose.zRot() != 0) {
            ps.mulPose(new Quaternionf().rotationZYX(pose.zRot(), pose.yRot(), pose.xRot()));
        }
        for (Cube cube : cubes) cube.emit(ps.last(), vc, light, overlay, color);
        for (ModelPart child : children.values()) child.render(ps, vc, light, overlay, color);
        ps.popPose();
    }

    /** A box in block units with each face's texture rectangle, in FACES order. */
    public static final class Cube {
        private final float[] min, max;
        private final float[][] uvs;

        /**
         * No mirror flag or inflation exists here, unlike Minecraft's cubes, which can grow by a
         * CubeDeformation and flip their texture.
         */
        public Cube(float u, float v, float x, float y, float z, float w, float h, float d, float texW, float texH) {
            min = new float[] {x / 16f, y / 16f, z / 16f};
            max = new float[] {(x + w) / 16f, (y + h) / 16f, (z + d) / 16f};
            // Box unwrap: the top and bottom in the first row, the four sides in the row below.
            float[][] px = {{u + d, v + d, w, h}, {u + 2 * d + w, v + d, w, h}, {u, v + d, d, h},
                    {u + d + w, v + d, d, h}, {u + d, v, w, d}, {u + d + w, v, w, d}};
            uvs = new float[6][];
            for (int f = 0; f < 6; f++) {
                float[] r = px[f];
                uvs[f] = new float[] {r[0] / texW, r[1] / texH, (r[0] + r[2]) / texW, (r[1] + r[3]) / texH};
            }
        }

        void emit(PoseStack.Pose pose, VertexConsumer vc, int light, int overlay, int color) {
            for (int f = 0; f < 6; f++) {
                int[] face = FACES[f];
                float[] uv = uvs[f];
                for (int i = 0; i < 4; i++) {
                    int c = face[3 + i];
                    vc.addVertex(pose.pose(), (c & 4) != 0 ? max[0] : min[0], (c & 2) != 0 ? max[1] : min[1],
                                    (c & 1) != 0 ? max[2] : min[2])
                            .setColor(color)
                            .setUv(i == 1 || i == 2 ? uv[2] : uv[0], i >= 2 ? uv[3] : uv[1])
                            .setOverlay(overlay)
                            .setLight(light)
                            .setNormal(pose, face[0], face[1], face[2]);
                }
            }
        }
    }
}
