package com.example.examplemod.client.mixin;

import com.example.examplemod.Compat;
import com.example.examplemod.GravityManager;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mirrored step-up for inverted entities.
 *
 * When an inverted LivingEntity standing on the ceiling is blocked horizontally, collide is
 * recomputed by moving down by h (0.6..0.0625 blocks) together with the horizontal motion and
 * then back up by h. The variant that moved the furthest horizontally replaces the vanilla result.
 */
@Mixin(Entity.class)
public abstract class InvertedStepMixin {

    // вертикальные шаги — от крупных к мелким
    private static final double[] ANTYGRAVITY$STEP_CANDIDATES =
            {0.600D, 0.5625D, 0.5D, 0.4375D, 0.375D, 0.3125D, 0.25D, 0.1875D, 0.125D, 0.0625D};

    /**
     * Runs at RETURN, so the vanilla result, including the normal upward step, is already computed
     * and is only ever replaced by a better one.
     */
    @Inject(method = "collide(Lnet/minecraft/world/phys/Vec3;)Lnet/minecraft/world/phys/Vec3;",
            at = @At("RETURN"), cancellable = true)
    private void antygravity$mirrorStepUp(Vec3 wanted, CallbackInfoReturnable<Vec3> cir) {
        Entity self = (Entity) (Object) this;
        if (!(self instanceof LivingEntity living) || !GravityManager.isInverted(living)) {
            return;
        }
        if (!Compat.onGround(living)) {
            return; // только когда стоим на потолке
        }
        Vec3 collided = cir.getReturnValue();
        // если по горизонтали прошли как хотели — стена не остановила, делать нечего
        boolean blockedX = wanted.x != collided.x;
        boolean blockedZ = wanted.z != collided.z;
        if (!blockedX && !blockedZ) {
            return;
        }

        AABB bb = self.getBoundingBox();
        Level level = Compat.level(self);
        // Collects entity shapes once, over the deepest probe of 0.6, and reuses them for every
        // candidate.
        List<VoxelShape> entityShapes = level.getEntityCollisions(self,
                bb.expandTowards(wanted.x, -0.6D, wanted.z));
        Vec3 best = collided;
        double bestProgress = collided.horizontalDistanceSqr();
        for (double h : ANTYGRAVITY$STEP_CANDIDATES) {
            // идём ВНИЗ на h вместе с горизонталью — затем обратно вверх на h
            Vec3 downForward = Entity.collideBoundingBox(self, new Vec3(wanted.x, -h, wanted.z), bb, level, entityShapes);
            // The lift back is itself collided. When something blocks it, the candidate ends lower
            // than it started, which is the mirrored step.
            Vec3 back = Entity.collideBoundingBox(self, new Vec3(0.0D, h, 0.0D), bb.move(downForward), level, entityShapes);
            Vec3 candidate = downForward.add(back);
            double progress = candidate.horizontalDistanceSqr();
            // Only a strictly longer horizontal move wins. On a tie, the earlier, taller step or
            // the vanilla result is kept.
            if (progress > bestProgress) {
                bestProgress = progress;
                best = candidate;
            }
        }
        // Reference check: best is reassigned only on improvement.
        if (best != collided) {
            cir.setReturnValue(best);
        }
    }
}
