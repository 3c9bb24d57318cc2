// Stand-in for Minecraft's FallingBlockRenderState: a moving block's state and positions; as a BlockGetter it holds just that block.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockRenderState extends EntityRenderState implements BlockGetter {
    public BlockPos startBlockPos = BlockPos.ZERO;
    public BlockPos blockPos = BlockPos.ZERO;
    public BlockState blockState = Blocks.SAND.defaultBlockState();
    public Holder<Biome> biome;
    public Level level;

    @Override
    public BlockState getBlockState(BlockPos pos) { return pos.equals(blockPos) ? blockState : Blocks.AIR.defaultBlockState(); }
}
