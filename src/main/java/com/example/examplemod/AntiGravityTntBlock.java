package com.example.examplemod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Blok antygrawitacyjnego TNT; zapalony zamienia się w unoszące się TNT.
 */
public class AntiGravityTntBlock extends Block {

    public AntiGravityTntBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    /** Usuwa blok i tworzy zapalone TNT w środku jego podstawy. */
    public static void ignite(Level level, BlockPos pos) {
        level.removeBlock(pos, false);
        AntiGravityTntEntity.spawn(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
    }
}
