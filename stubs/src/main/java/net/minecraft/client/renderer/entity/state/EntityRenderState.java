// Stand-in for Minecraft's EntityRenderState: what a renderer needs of an entity for one frame, plus keyed extra data.
package net.minecraft.client.renderer.entity.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.util.context.ContextKey;

public class EntityRenderState {
    public double x, y, z;
    public float partialTick;
    public float boundingBoxWidth, boundingBoxHeight;
    public double distanceToCameraSq;
    public boolean isDiscrete;
    /** The name to draw above the entity, or null for none. */
    public Component nameTag;
    private final Map<ContextKey<?>, Object> renderData = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getRenderData(ContextKey<T> key) { return (T) renderData.get(key); }

    public <T> void setRenderData(ContextKey<T> key, T data) { renderData.put(key, data); }
}
