// Stand-in for NeoForge's RenderNameTagEvent: posted when an entity's name tag is about to be drawn.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderNameTagEvent extends Event {
    private final EntityRenderState renderState;
    private final Component content;
    private final PoseStack poseStack;
    private final MultiBufferSource buffers;
    private final int packedLight;

    protected RenderNameTagEvent(EntityRenderState renderState, Component content, PoseStack poseStack,
                                 MultiBufferSource buffers, int packedLight) {
        this.renderState = renderState;
        this.content = content;
        this.poseStack = poseStack;
        this.buffers = buffers;
        this.packedLight = packedLight;
    }

    public EntityRenderState getEntityRenderState() { return renderState; }

    public Component getContent() { return content; }

    public PoseStack getPoseStack() { return poseStack; }

    public MultiBufferSource getMultiBufferSource() { return buffers; }

    public int getPackedLight() { return packedLight; }

    /** Cancelling keeps the vanilla tag from being drawn. */
    public static class DoRender extends RenderNameTagEvent implements ICancellableEvent {
        public DoRender(EntityRenderState renderState, Component content, PoseStack poseStack, MultiBufferSource buffers,
                        int packedLight) {
            super(renderState, content, poseStack, buffers, packedLight);
        }
    }
}
