/*
 * Core block of the gravity structure. It creates a GravityStructureBlockEntity, gives the game a
 * separate client or server ticker for it depending on the level's side, and unregisters the
 * structure's zone from GravityStructureManager when the block is replaced by a different block on
 * the server.
 */
package com.example.examplemod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Rdzeń Struktury Grawitacyjnej: niesie GravityStructureBlockEntity, tykany na obu stronach.
 */
public class GravityAnchorCoreBlock extends Block implements EntityBlock {

    public GravityAnchorCoreBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GravityStructureBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Null means no ticker for any other block entity type, so the casts below only ever see a
        // GravityStructureBlockEntity.
        if (type != ModBlockEntities.GRAVITY_STRUCTURE.get()) return null;
        return level.isClientSide
                ? (l, p, s, be) -> GravityStructureBlockEntity.clientTick(l, p, s, (GravityStructureBlockEntity) be)
                : (l, p, s, be) -> GravityStructureBlockEntity.serverTick(l, p, s, (GravityStructureBlockEntity) be);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A removed core takes its zone with it.
        if (!newState.is(this) && !level.isClientSide) {
            // Skipped when newState is still this block, which happens when only its state
            // properties change, so a state update keeps the zone registered.
            GravityStructureManager.unregister(level, pos);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
