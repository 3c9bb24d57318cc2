// Stand-in for Minecraft's ModelBlockRenderer: writes a block model's cube faces into a vertex buffer.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public class ModelBlockRenderer {
    /** The stand-in has no light engine: blocks draw at full block and sky light. */
    private static final int LIGHT = 0xF000F0;

    /** One quad per cube face; with checkSides, faces against an occluding neighbour are skipped. */
    public void tesselateBlock(BlockGetter level, BakedModel model, BlockState state, BlockPos pos, PoseStack pose,
                               VertexConsumer consumer, boolean checkSides, RandomSource random, long seed, int overlay,
                               ModelData data, RenderType renderType) {
        PoseStack.Pose last = pose.last();
        for (int[] face : ModelPart.FACES) {
            if (checkSides && level.getBlockState(pos.offset(face[0], face[1], face[2])).getBlock().properties().canOcclude()) {
                continue;
            }
            for (int i = 0; i < 4; i++) {
                int c = face[3 + i];
                consumer.addVertex(last.pose(), c >> 2 & 1, c >> 1 & 1, c & 1)
                        .setColor(-1)
                        .setUv(i == 1 || i == 2 ? 1 : 0, i >= 2 ? 1 : 0)
                        .setOverlay(overlay)
                        .setLight(LIGHT)
                        .setNormal(last, face[0], face[1], face[2]);
            }
        }
    }
}
