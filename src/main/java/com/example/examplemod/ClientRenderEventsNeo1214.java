package com.example.examplemod;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;

import org.joml.Matrix4f;

/**
 * Client render interception based on the entity render state API.
 * <p>The entity is stored on its {@link LivingEntityRenderState} through a {@code ContextKey}. The flip progress comes from
 * {@link ClientFlipAnimator}; {@link RenderLivingEvent.Pre} rotates the pose around the centre of the hitbox
 * ({@code boundingBoxHeight / 2}) about the body's own axis by 0..180 degrees, and {@link RenderLivingEvent.Post} undoes it.
 * Name tags of flipped entities are drawn here instead of by vanilla.
 */
@EventBusSubscriber(modid = "antygravity", value = Dist.CLIENT)
public class ClientRenderEventsNeo1214 {
    /** Carries the entity on its render state so the render events can look up its flip progress. */
    static final ContextKey<LivingEntity> FLIP_ENTITY =
            new ContextKey<>(ResourceLocation.fromNamespaceAndPath("antygravity", "flip_entity"));

    /** The transform applied in Pre, rolled back in Post. */
    private static boolean transformApplied;
    /**
     * Single static slot for the transform applied in Pre. Each Pre must be followed by its own
     * Post before the next flipped entity's Pre, or these values are overwritten and the undo no
     * longer matches.
     */
    private static float appliedAngle;
    private static float appliedYaw;
    private static float appliedPivot;
    private static boolean appliedCrouch;
    private static double appliedDrift;

    @SubscribeEvent
    public static void onRenderLivingPre(RenderLivingEvent.Pre<?, ?, ?> event) {
        LivingEntityRenderState renderState = event.getRenderState();
        // Null means the modifier below did not fill this render state, and the pose is left
        // untouched.
        LivingEntity entity = renderState.getRenderData(FLIP_ENTITY);
        if (entity == null) {
            return;
        }
        float pt = event.getPartialTick();
        float progress = ClientFlipAnimator.progress(entity, pt);
        // Returning here leaves transformApplied unchanged, and Post resets it to false after any
        // undo.
        if (progress <= 0.0F) {
            return;
        }
        // Flip angle: 0 at the start of the flip, 180 when fully upside down.
        float angle = progress * 180.0F;
        PoseStack pose = event.getPoseStack();
        // Rotate about the body's own axis (aligned with the body yaw) through the centre of the hitbox.
        float yaw = renderState.bodyRot;
        float pivotY = renderState.boundingBoxHeight / 2.0F;
        // While pressed against the ceiling, compensate the vertical offset between the interpolated and the current position.
        double collisionDrift = 0.0D;
        if (progress > 0.5F) {
            // Current Y minus interpolated Y. With pt 0.25, yOld 10.0 and getY 10.2 the drift is
            // 10.2 - 10.05 = 0.15. Only drift between 1.0E-4 and 0.35, with solid blocks within
            // 0.1 above the hitbox, is compensated.
            double drift = entity.getY() - Mth.lerp(pt, entity.yOld, entity.getY());
            if (Math.abs(drift) > 1.0E-4 && Math.abs(drift) < 0.35
                    && !entity.level().noCollision(entity, entity.getBoundingBox().move(0.0, 0.1, 0.0))) {
                collisionDrift = drift;
                pose.translate(0.0, collisionDrift, 0.0);
            }
        }
        // Crouching players are shifted up once they are past the halfway point of the flip.
        boolean crouch = progress > 0.5F && entity instanceof Player player && player.isCrouching();
        if (crouch) {
            pose.translate(0.0, 0.25, 0.0);
        }
        // Conjugated roll: move to the pivot, turn into body space, roll, turn back, move back.
        // For boundingBoxHeight 1.8 the pivot is 0.9. Changing the order rolls about the world
        // axis or the feet instead.
        pose.translate(0.0, pivotY, 0.0);
        pose.mulPose(Axis.YP.rotationDegrees(-yaw));
        pose.mulPose(Axis.ZP.rotationDegrees(angle));
        pose.mulPose(Axis.YP.rotationDegrees(yaw));
        pose.translate(0.0, -pivotY, 0.0);
        transformApplied = true;
        appliedAngle = angle;
        appliedYaw = yaw;
        appliedPivot = pivotY;
        appliedCrouch = crouch;
        appliedDrift = collisionDrift;
        // Past halfway the model is upside down, so the head rotation is mirrored.
        if (progress > 0.5F) {
            renderState.yRot = -renderState.yRot;
            renderState.xRot = -renderState.xRot;
        }
    }

    @SubscribeEvent
    public static void onRenderLivingPost(RenderLivingEvent.Post<?, ?, ?> event) {
        if (!transformApplied) {
            return;
        }
        // Undo the Pre transform.
        PoseStack pose = event.getPoseStack();
        // Post multiplies by the inverse roll (same pivot and yaw, negated angle), then the
        // negated crouch and drift shifts. These cancel Pre's steps in reverse order and restore
        // the pose exactly.
        pose.translate(0.0, appliedPivot, 0.0);
        pose.mulPose(Axis.YP.rotationDegrees(-appliedYaw));
        pose.mulPose(Axis.ZP.rotationDegrees(-appliedAngle));
        pose.mulPose(Axis.YP.rotationDegrees(appliedYaw));
        pose.translate(0.0, -appliedPivot, 0.0);
        if (appliedCrouch) {
            pose.translate(0.0, -0.25, 0.0);
        }
        if (appliedDrift != 0.0) {
            pose.translate(0.0, -appliedDrift, 0.0);
        }
        transformApplied = false;
    }

    @SubscribeEvent
    public static void onRenderNameTag(RenderNameTagEvent.DoRender event) {
        if (!(event.getEntityRenderState() instanceof LivingEntityRenderState renderState)) {
            return;
        }
        LivingEntity entity = renderState.getRenderData(FLIP_ENTITY);
        if (entity == null) {
            return;
        }
        float progress = ClientFlipAnimator.progress(entity, renderState.partialTick);
        if (progress <= 0.5F) {
            return;
        }
        // Cancelled for every entity past halfway, even when the checks below then draw nothing,
        // so the vanilla tag never appears on a flipped entity.
        event.setCanceled(true);
        Minecraft mc = Minecraft.getInstance();
        // No tag for the camera entity itself.
        if (entity == mc.getCameraEntity()) {
            return;
        }
        // 64 blocks, compared squared (4096).
        if (renderState.distanceToCameraSq > 64.0D * 64.0D) {
            return;
        }
        // Players always get a tag; other entities need a custom name that is set to visible.
        if (!(entity instanceof Player)
                && (!entity.hasCustomName() || !entity.isCustomNameVisible())) {
            return;
        }
        Component name = event.getContent();
        boolean discrete = renderState.isDiscrete;
        PoseStack pose = event.getPoseStack();
        pose.pushPose();
        // Undo the flip so the tag is drawn upright.
        if (transformApplied) {
            pose.translate(0.0, appliedPivot, 0.0);
            pose.mulPose(Axis.YP.rotationDegrees(-appliedYaw));
            pose.mulPose(Axis.ZP.rotationDegrees(-appliedAngle));
            pose.mulPose(Axis.YP.rotationDegrees(appliedYaw));
            pose.translate(0.0, -appliedPivot, 0.0);
            if (appliedCrouch) {
                pose.translate(0.0, -0.25, 0.0);
            }
            if (appliedDrift != 0.0) {
                pose.translate(0.0, -appliedDrift, 0.0);
            }
        }
        // Place the tag below the flipped entity, facing the camera.
        pose.translate(0.0, -0.5, 0.0);
        pose.mulPose(mc.getEntityRenderDispatcher().cameraOrientation());
        // Negative X and Y map text axes onto world axes; at 0.025, 40 text units span one block.
        pose.scale(-0.025F, -0.025F, 0.025F);
        Matrix4f matrix = pose.last().pose();
        Font font = mc.font;
        float xOffset = -font.width(name) / 2.0F;
        // Opacity fraction to alpha byte: 0.25 gives 63, so the colour is 0x3F000000.
        int backgroundColor = (int) (mc.options.getBackgroundOpacity(0.25F) * 255.0F) << 24;
        int packedLight = event.getPackedLight();
        // A faint see-through pass (alpha 0x20) shows the name behind blocks. The opaque NORMAL
        // pass is added only when the state is not discrete.
        font.drawInBatch(name, xOffset, 0.0F, 0x20FFFFFF, false, matrix,
                event.getMultiBufferSource(), Font.DisplayMode.SEE_THROUGH, backgroundColor, packedLight);
        if (!discrete) {
            font.drawInBatch(name, xOffset, 0.0F, 0xFFFFFFFF, false, matrix,
                    event.getMultiBufferSource(), Font.DisplayMode.NORMAL, backgroundColor, packedLight);
        }
        pose.popPose();
    }

    /** Stores the entity on its render state (RegisterRenderStateModifiersEvent is a MOD bus event). */
    @EventBusSubscriber(modid = "antygravity", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static class ModBusEvents {
        @SubscribeEvent
        public static void onRegisterRenderStateModifiers(RegisterRenderStateModifiersEvent event) {
            // Runs for every LivingEntityRenderer, so each living render state carries its entity.
            event.registerEntityModifier(LivingEntityRenderer.class,
                    (entity, renderState) -> renderState.setRenderData(FLIP_ENTITY, entity));
        }
    }
}
