// Stand-in for Minecraft's SlabBlock: a bottom half block (the stand-in places slabs as bottom halves only).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SlabBlock extends Block {
    private static final VoxelShape BOTTOM = VoxelShape.box(new AABB(0, 0, 0, 1, 0.5, 1));

    public SlabBlock(Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos) { return BOTTOM; }
}
