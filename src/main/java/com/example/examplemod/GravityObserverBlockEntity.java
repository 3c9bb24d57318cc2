/*
 * Turns nearby inverted gravity into the block's POWERED state on the server. Every few ticks,
 * detect scans a box around the block for anti-gravity block or TNT entities, or for living
 * entities that GravityManager reports as inverted. serverTick then rewrites the state, updates
 * neighbours and plays a detect or release sound, but only when the result differs from the stored
 * flag.
 */
package com.example.examplemod;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class GravityObserverBlockEntity extends BlockEntity {

    /**
     * Half-width of the scan box: AABB(pos).inflate(6) for a block at (0,64,0) spans from
     * (-6,58,-6) to (7,71,7).
     */
    private static final int RANGE = 6;
    /**
     * Scans run only on game times divisible by 5, which is four times a second.
     */
    private static final int INTERVAL = 5;

    public GravityObserverBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GRAVITY_OBSERVER.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, GravityObserverBlockEntity be) {
        if (level.getGameTime() % INTERVAL != 0) return;

        boolean detected = detect(level, pos);
        boolean wasPowered = state.getValue(GravityObserverBlock.POWERED);

        if (wasPowered != detected) {
            level.setBlock(pos, state.setValue(GravityObserverBlock.POWERED, detected), Block.UPDATE_ALL);
            level.updateNeighborsAt(pos, state.getBlock());
            level.playSound(null, pos, detected
                    ? ModSounds.OBSERVER_DETECT.get() : ModSounds.OBSERVER_RELEASE.get(),
                    SoundSource.BLOCKS, 1.0f, 1.0f);
        }
    }

    private static boolean detect(Level level, BlockPos pos) {
        AABB box = new AABB(pos).inflate(RANGE);
        for (Entity e : level.getEntities((Entity) null, box, en -> true)) {
            if (e instanceof AntiGravityBlockEntity || e instanceof AntiGravityTntEntity) {
                return true;
            }
            if (e instanceof LivingEntity le && GravityManager.isInverted(le)) {
                return true;
            }
        }
        return false;
    }
}
