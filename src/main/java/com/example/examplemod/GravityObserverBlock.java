/*
 * Redstone source block whose POWERED state property alone decides its output: 15 toward every
 * side when true, 0 when false. The block only declares POWERED, starts it false and reads it
 * back. The per-tick work runs on the server through GravityObserverBlockEntity.serverTick, and
 * the client gets no ticker.
 */
package com.example.examplemod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Obserwator Grawitacji: daje sygnał redstone, gdy w pobliżu jest coś antygrawitacyjnego.
 */
public class GravityObserverBlock extends Block implements EntityBlock {

    public static final BooleanProperty POWERED = BooleanProperty.create("powered");

    public GravityObserverBlock(BlockBehaviour.Properties props) {
        super(props);
        // stateDefinition is built inside super(props), which calls createBlockStateDefinition, so
        // POWERED already exists here; a newly placed observer therefore starts unpowered.
        registerDefaultState(stateDefinition.any().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWERED);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GravityObserverBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Detection runs on the server only.
        if (level.isClientSide || type != ModBlockEntities.GRAVITY_OBSERVER.get()) return null;
        // The cast holds because the type check above lets only the observer's block entity type
        // through.
        return (l, p, s, be) -> GravityObserverBlockEntity.serverTick(l, p, s, (GravityObserverBlockEntity) be);
    }

    @Override
    public boolean isSignalSource(BlockState state) {
        // Always reported as a source, so neighbours ask getSignal whatever POWERED is.
        return true;
    }

    @Override
    public int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // The direction argument is ignored, so the observer powers all six sides equally.
        return state.getValue(POWERED) ? 15 : 0;
    }
}
