// Stand-in for Minecraft's EntityRenderer: fills a render state from an entity, then draws from that state (here: its name tag).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;

/**
 * Fills a render state from an entity, interpolating its position by partialTick, then draws from
 * that state only its name tag.
 */
public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected final EntityRenderDispatcher entityRenderDispatcher;
    private final Font font;
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.entityRenderDispatcher = context.getEntityRenderDispatcher();
        this.font = context.getFont();
    }

    public abstract S createRenderState();

    public void extractRenderState(T entity, S state, float partialTick) {
        state.x = Mth.lerp(partialTick, entity.xOld, entity.getX());
        state.y = Mth.lerp(partialTick, entity.yOld, entity.getY());
        state.z = Mth.lerp(partialTick, entity.zOld, entity.getZ());
        state.partialTick = partialTick;
        AABB box = entity.getBoundingBox();
        state.boundingBoxWidth = (float) (box.maxX - box.minX);
        state.boundingBoxHeight = (float) (box.maxY - box.minY);
        state.distanceToCameraSq = entity.distanceToSqr(entityRenderDispatcher.camera.getPosition());
        state.isDiscrete = entity.isShiftKeyDown();
        state.nameTag = shouldShowName(entity, state.distanceToCameraSq) ? entity.getDisplayName() : null;
    }

    /** Players and visibly named entities within 64 blocks, not the camera's own. */
    protected boolean shouldShowName(T entity, double distanceToCameraSq) {
        if (distanceToCameraSq > 64.0 * 64.0 || entity == Minecraft.getInstance().getCameraEntity()) return false;
        return entity instanceof Player || entity.hasCustomName() && entity.isCustomNameVisible();
    }

    /** Draws the name tag unless a listener of RenderNameTagEvent.DoRender cancels it. */
    public void render(S state, PoseStack pose, MultiBufferSource buffers, int light) {
        if (state.nameTag == null) return;
        if (!NeoForge.EVENT_BUS.post(new RenderNameTagEvent.DoRender(state, state.nameTag, pose, buffers, light)).isCanceled()) {
            renderNameTag(state, state.nameTag, pose, buffers, light);
        }
    }

    /** Half a block above the box, facing the camera; a see-through pass, then an opaque one. */
    protected void renderNameTag(S state, Component name, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.pushPose();
        pose.translate(0.0, state.boundingBoxHeight + 0.5, 0.0);
        pose.mulPose(entityRenderDispatcher.cameraOrientation());
        pose.scale(-0.025F, -0.025F, 0.025F);
        Matrix4f matrix = pose.last().pose();
        float x = -font.width(name) / 2.0F;
        int background = (int) (Minecraft.getInstance().options.getBackgroundOpacity(0.25F) * 255.0F) << 24;
        font.drawInBatch(name, x, 0, 0x20FFFFFF, false, matrix, buffers, Font.DisplayMode.SEE_THROUGH, background, light);
        if (!state.isDiscrete) font.drawInBatch(name, x, 0, 0xFFFFFFFF, false, matrix, buffers, Font.DisplayMode.NORMAL, 0, light);
        pose.popPose();
    }
}
