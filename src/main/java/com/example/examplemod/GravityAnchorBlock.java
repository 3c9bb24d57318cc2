/*
 * Block for the gravity anchor whose only job is to create a GravityAnchorBlockEntity at its
 * position; that block entity records the anchor and answers protection queries.
 */
package com.example.examplemod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Kotwica Grawitacyjna: jej blok-encja chroni byty i bloki w promieniu przed zmianą grawitacji.
 */
public class GravityAnchorBlock extends Block implements EntityBlock {

    public GravityAnchorBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // One new block entity per placed block; it adds its position to the per-dimension anchor
        // set when loaded on the server.
        return new GravityAnchorBlockEntity(pos, state);
    }
}
