package com.example.examplemod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HalfTransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Pressure Trampoline. Bounces entities landing on it from above, and inverted
 * entities hitting it from below (see {@link #tryBounceInverted}).
 */
public class PressureTrampolineBlock extends HalfTransparentBlock {

    /**
     * BOUNCE scales the incoming vertical speed. MAX_BOUNCE_SPEED caps the result for any fall
     * height. GRAVITY is the per-tick acceleration used to turn fall distance into speed.
     */
    private static final double BOUNCE = 1.6;
    private static final double MAX_BOUNCE_SPEED = 0.53;
    private static final double GRAVITY = 0.08;
    // minimum impact for a bounce of an inverted entity
    private static final double MIN_IMPACT = 0.6;

    public PressureTrampolineBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    /**
     * Fall damage is applied only when the entity suppresses bouncing;
     * otherwise landing on the trampoline does no damage.
     */
    @Override
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, float fallDistance) {
        // super.fallOn is what applies fall damage, so skipping it makes a bouncing landing
        // harmless.
        if (entity.isSuppressingBounce()) {
            super.fallOn(level, state, pos, entity, fallDistance);
        }
    }

    /**
     * Bounce for an inverted entity hitting the trampoline above its head.
     * Gate: a trampoline just above the bounding box and an impact of at least MIN_IMPACT.
     * Launches the entity back down and resets its fall.
     */
    public static boolean tryBounceInverted(LivingEntity living, double impact) {
        if (impact < MIN_IMPACT || living.isSuppressingBounce()) {
            return false;
        }
        Level level = Compat.level(living);
        // Probes 0.2 above the top of the box, so a trampoline directly over the head counts even
        // with a small gap.
        BlockPos above = Compat.blockPos(living.getX(), living.getBoundingBox().maxY + 0.2D, living.getZ());
        if (!(level.getBlockState(above).getBlock() instanceof PressureTrampolineBlock)) {
            return false;
        }
        // impact speed = sqrt(2 * g * fall), times the bounce factor, capped
        double incoming = Math.sqrt(2.0 * GRAVITY * impact);
        double speed = Math.min(incoming * BOUNCE, MAX_BOUNCE_SPEED);
        Vec3 v = living.getDeltaMovement();
        living.setDeltaMovement(v.x, -speed, v.z);
        // Flags the new velocity to be sent to the client.
        living.hurtMarked = true;
        // Without the reset, the fall already accumulated would still count on the next landing.
        Compat.resetFall(living);
        return true;
    }

    @Override
    public void updateEntityMovementAfterFallOn(BlockGetter level, Entity entity) {
        bounce(entity, () -> super.updateEntityMovementAfterFallOn(level, entity));
    }

    /** Reflects vertical motion: moving down - launched up, moving up - launched down, capped at MAX_BOUNCE_SPEED.
     * Living entities bounce with factor 1.0, others with 0.8. */
    private static void bounce(Entity entity, Runnable vanilla) {
        if (entity.isSuppressingBounce()) {   // bounce suppressed - vanilla behaviour
            vanilla.run();
            return;
        }
        Vec3 v = entity.getDeltaMovement();
        // With zero vertical motion, neither the bounce nor the vanilla update runs.
        if (v.y == 0.0D) {
            return; // no vertical motion to reflect
        }
        double base = (entity instanceof LivingEntity) ? 1.0D : 0.8D;
        // A living entity at v.y = -0.5 gives 0.8, capped to 0.53. A non-living one at -0.3 gives
        // 0.3 × 0.8 × 1.6 = 0.384.
        double speed = Math.min(Math.abs(v.y) * base * BOUNCE, MAX_BOUNCE_SPEED);
        entity.setDeltaMovement(v.x, (v.y < 0.0D) ? speed : -speed, v.z);
    }
}
