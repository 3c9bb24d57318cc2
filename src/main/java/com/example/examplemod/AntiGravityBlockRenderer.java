/*
 * Client renderer that draws the carried block's baked model at the entity's position.
 * extractRenderState copies the block state, positions, biome and level from the entity into a
 * falling-block render state each frame. render then tesselates the model once for each of its
 * render types. The random seed comes from the start position, so model variants stay fixed while
 * the block moves.
 */
package com.example.examplemod;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.FallingBlockRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

/**
 * Minimalny renderer latajacego bloku.
 */
public class AntiGravityBlockRenderer extends EntityRenderer<AntiGravityBlockEntity, FallingBlockRenderState> {

    private final BlockRenderDispatcher dispatcher;

    public AntiGravityBlockRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Shadow radius of half a block.
        this.shadowRadius = 0.5F;
        this.dispatcher = context.getBlockRenderDispatcher();
    }

    @Override
    public void render(FallingBlockRenderState renderState, PoseStack pose, MultiBufferSource buffers, int light) {
        BlockState state = renderState.blockState;
        // Only model-shaped states are drawn; any other shape skips the base render too.
        if (state.getRenderShape() != RenderShape.MODEL) {
            return;
        }
        pose.pushPose();
        // The entity's origin is at the bottom centre, and the model is drawn from the block's
        // corner.
        pose.translate(-0.5D, 0.0D, -0.5D);
        BakedModel model = this.dispatcher.getBlockModel(state);
        for (RenderType renderType : model.getRenderTypes(state,
                RandomSource.create(state.getSeed(renderState.startBlockPos)), ModelData.EMPTY)) {
            this.dispatcher.getModelRenderer().tesselateBlock(
                    renderState, model, state, renderState.blockPos, pose,
                    buffers.getBuffer(renderType), false, RandomSource.create(),
                    state.getSeed(renderState.startBlockPos), OverlayTexture.NO_OVERLAY,
                    ModelData.EMPTY, renderType);
        }
        pose.popPose();
        super.render(renderState, pose, buffers, light);
    }

    @Override
    public FallingBlockRenderState createRenderState() {
        return new FallingBlockRenderState();
    }

    @Override
    public void extractRenderState(AntiGravityBlockEntity entity, FallingBlockRenderState renderState, float partialTick) {
        super.extractRenderState(entity, renderState, partialTick);
        // The block that holds the entity's x and z at the top of its box; used both for the
        // tesselation position and for the biome lookup.
        BlockPos renderPos = BlockPos.containing(entity.getX(), entity.getBoundingBox().maxY, entity.getZ());
        renderState.startBlockPos = entity.getStartPos();
        renderState.blockPos = renderPos;
        renderState.blockState = entity.getBlockState();
        renderState.biome = entity.level().getBiome(renderPos);
        renderState.level = entity.level();
    }
}
