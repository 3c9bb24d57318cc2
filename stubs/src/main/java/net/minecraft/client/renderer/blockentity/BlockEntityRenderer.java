// Stand-in for Minecraft's BlockEntityRenderer: draws a block entity, with its culling hints.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

public interface BlockEntityRenderer<T extends BlockEntity> {
    void render(T blockEntity, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay);

    /** Whether it is drawn even when its block is out of view. */
    default boolean shouldRenderOffScreen(T blockEntity) { return false; }

    /** The box that must be in view for it to be drawn. */
    default AABB getRenderBoundingBox(T blockEntity) { return new AABB(blockEntity.getBlockPos()); }
}
