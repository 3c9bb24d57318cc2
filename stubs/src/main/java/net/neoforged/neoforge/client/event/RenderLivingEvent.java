// Stand-in for NeoForge's RenderLivingEvent: posted before and after a living entity's model is drawn.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** T, S, M: the posting renderer's entity, render state and model types. */
public abstract class RenderLivingEvent<T extends LivingEntity, S extends LivingEntityRenderState, M extends ModelPart> extends Event {
    private final S renderState;
    private final PoseStack poseStack;

    protected RenderLivingEvent(S renderState, PoseStack poseStack) {
        this.renderState = renderState;
        this.poseStack = poseStack;
    }

    public S getRenderState() { return renderState; }

    public PoseStack getPoseStack() { return poseStack; }

    public float getPartialTick() { return renderState.partialTick; }

    /** Cancelling skips the entity's drawing. */
    public static class Pre<T extends LivingEntity, S extends LivingEntityRenderState, M extends ModelPart>
            extends RenderLivingEvent<T, S, M> implements ICancellableEvent {
        public Pre(S renderState, PoseStack poseStack) {
            super(renderState, poseStack);
        }
    }

    public static class Post<T extends LivingEntity, S extends LivingEntityRenderState, M extends ModelPart>
            extends RenderLivingEvent<T, S, M> {
        public Post(S renderState, PoseStack poseStack) {
            super(renderState, poseStack);
        }
    }
}
