/*
 * Checks vanilla movement steps as they behave for inverted entities: stepping to a lower ceiling,
 * ladder climbing, sneaking at a ceiling edge and the server's kick for flying. Each test builds
 * blocks with fill and inverts an entity through GravityManager.startInversion with no end. It
 * then sets xxa for sideways input and reads positions after tick.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The mod's mixins, applied by the loader, change the stand-in's vanilla steps. */
class MixinTest extends GameTestBase {
    /** A slab in the upper half of its block, so a ceiling of them is half a block lower. */
    private static final Block TOP_SLAB = new Block(BlockBehaviour.Properties.of()) {
        // Collision spans y 0.5 to 1 of the block, so a row of these at y 3 presents its underside
        // at 3.5.
        @Override
        public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos) {
            return VoxelShape.box(new AABB(0, 0.5, 0, 1, 1, 1));
        }
    };

    /**
     * Inverts for Integer.MAX_VALUE ticks, so the inversion never runs out during a test.
     */
    private LivingEntity invertedZombie() {
        LivingEntity z = EntityType.ZOMBIE.create(level);
        z.setPos(0.5, 0, 0.5);
        level.addFreshEntity(z);
        GravityManager.startInversion(z, Integer.MAX_VALUE);
        return z;
    }

    /**
     * A stone ceiling over x -1..0 gives way to top slabs at y 3, half a block lower. After moving
     * sideways past x 2, the zombie's top must be at 3.5, the slabs' underside, so it stepped onto
     * them.
     */
    @Test
    void invertedEntityStepsAlongALowerCeiling() {
        fill(-1, 4, -1, 0, 4, 1, Blocks.STONE);
        fill(1, 3, -1, 4, 3, 1, TOP_SLAB);
        LivingEntity z = invertedZombie();
        tick(20);
        z.xxa = 1;
        tick(20);
        assertTrue(z.getX() > 2);
        assertEquals(3.5, z.getBoundingBox().maxY, 1e-6);
    }

    /**
     * Beside a ladder column backed by stone, the idle zombie rises 0.15 per tick, vanilla's
     * ladder descent cap turned upward. Pushing into the stone with xxa then moves it down, the
     * climb mirrored.
     */
    @Test
    void invertedEntityClimbsLaddersTheMirroredWay() {
        fill(0, 0, 0, 0, 8, 0, Blocks.LADDER);
        fill(1, 0, 0, 1, 8, 0, Blocks.STONE);
        LivingEntity z = invertedZombie();
        tick(10);
        double y = z.getY();
        tick(1);
        assertEquals(0.15, z.getY() - y, 1e-6);
        z.xxa = 1;
        tick(5);
        y = z.getY();
        tick(1);
        assertTrue(z.getY() < y);
    }

    /**
     * The ceiling covers x -3 to 1. Sneaking, the player must stop between 0.5 and 1.3, so its
     * box, 0.3 each side of x, still overlaps the edge at 1.
     */
    @Test
    void sneakingInvertedPlayerStopsAtTheCeilingEdge() {
        fill(-3, 4, -1, 0, 4, 1, Blocks.STONE);
        ServerPlayer p = server.login(-0.5, 0, 0.5);
        GravityManager.startInversion(p, Integer.MAX_VALUE);
        p.setShiftKeyDown(true);
        tick(20);
        p.xxa = 1;
        tick(40);
        assertTrue(p.getX() > 0.5 && p.getX() < 1.3, "x = " + p.getX());
    }

    /**
     * Both players report floating for 100 ticks, longer than vanilla allows, and only the plain
     * player is disconnected.
     */
    @Test
    void invertedPlayerUnderACeilingIsNotKickedForFlying() {
        ServerPlayer inverted = server.login(0.5, 0, 0.5), plain = server.login(3.5, 0, 0.5);
        GravityManager.startInversion(inverted, Integer.MAX_VALUE);
        for (int i = 0; i < 100; i++) {
            inverted.connection.setClientFloating(true);
            plain.connection.setClientFloating(true);
            tick(1);
        }
        assertFalse(inverted.connection.disconnected);
        assertTrue(plain.connection.disconnected);
    }
}
