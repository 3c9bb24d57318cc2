// Stand-in for Minecraft's TntRenderer: draws a primed TNT's block, swelling in the last ten ticks of its fuse.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.state.TntRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.PrimedTnt;
import net.neoforged.neoforge.client.model.data.ModelData;

/**
 * Draws the primed TNT's block centred on the entity, swelling up to 1.3 times in the last ten
 * ticks; unlike Minecraft it never flashes white, and the light argument is not passed to the
 * block drawing.
 */
public class TntRenderer extends EntityRenderer<PrimedTnt, TntRenderState> {
    private final BlockRenderDispatcher blocks;

    public TntRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.5F;
        this.blocks = context.getBlockRenderDispatcher();
    }

    @Override
    public TntRenderState createRenderState() { return new TntRenderState(); }

    @Override
    public void extractRenderState(PrimedTnt entity, TntRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.fuseRemainingInTicks = entity.getFuse() - partialTick + 1.0F;
        state.blockState = entity.getBlockState();
    }

    /** The centred block grows up to 1.3 times as the fuse runs out. */
    @Override
    public void render(TntRenderState state, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.pushPose();
        pose.translate(0.0, 0.5, 0.0);
        if (state.fuseRemainingInTicks < 10.0F) {
            float f = Mth.clamp(1.0F - state.fuseRemainingInTicks / 10.0F, 0.0F, 1.0F);
            float s = 1.0F + f * f * f * f * 0.3F;
            pose.scale(s, s, s);
        }
        pose.translate(-0.5, -0.5, -0.5);
        BakedModel model = blocks.getBlockModel(state.blockState);
        for (RenderType type : model.getRenderTypes(state.blockState, RandomSource.create(0L), ModelData.EMPTY)) {
            blocks.getModelRenderer().tesselateBlock(null, model, state.blockState, BlockPos.ZERO, pose,
                    buffers.getBuffer(type), false, RandomSource.create(0L), 0L, OverlayTexture.NO_OVERLAY, ModelData.EMPTY, type);
        }
        pose.popPose();
        super.render(state, pose, buffers, light);
    }
}
