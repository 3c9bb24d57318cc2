// Stand-in for Minecraft's BlockEntityRenderDispatcher: draws block entities with the renderers registered for their types.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Lazily builds one renderer per block entity type from the registered providers, culls against
 * the view distance, and draws at the block's position.
 */
public class BlockEntityRenderDispatcher {
    /** Filled by EntityRenderersEvent.RegisterRenderers at boot. */
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    /** No light engine: block entities draw at full light. */
    private static final int LIGHT = 0xF000F0;
    /** How far the camera sees, in blocks. */
    private static final double VIEW_DISTANCE = 64.0;

    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();
    private final BlockEntityRendererProvider.Context context = new BlockEntityRendererProvider.Context();
    private final Camera camera;

    public BlockEntityRenderDispatcher(Camera camera) { this.camera = camera; }

    public static <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
        return (BlockEntityRenderer<E>) renderers.computeIfAbsent(blockEntity.getType(), type -> {
            BlockEntityRendererProvider<?> provider = PROVIDERS.get(type);
            return provider == null ? null : provider.create(context);
        });
    }

    /** Draws at the block's corner when in view distance, or always if it renders off-screen. */
    public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack pose, MultiBufferSource buffers) {
        BlockEntityRenderer<E> renderer = getRenderer(blockEntity);
        if (renderer == null) return;
        Vec3 eye = camera.getPosition();
        if (!renderer.shouldRenderOffScreen(blockEntity)
                && !renderer.getRenderBoundingBox(blockEntity).inflate(VIEW_DISTANCE).intersects(new AABB(eye, eye))) return;
        BlockPos pos = blockEntity.getBlockPos();
        pose.pushPose();
        pose.translate(pos.getX(), pos.getY(), pos.getZ());
        // Minecraft takes the light from the level at the block; this stub always passes the fixed
        // LIGHT value.
        renderer.render(blockEntity, partialTick, pose, buffers, LIGHT, OverlayTexture.NO_OVERLAY);
        pose.popPose();
    }
}
