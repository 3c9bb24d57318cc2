package com.example.examplemod.client.mixin;

import com.example.examplemod.Compat;
import com.example.examplemod.GravityManager;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Climbing ladders and other climbable blocks while inverted.
 *
 *  1. handleOnClimbable - the vertical speed clamp is mirrored (capped upward instead of downward);
 *  2. handleRelativeFrictionAndCalculateMovement - the +0.2 climb boost is mirrored to -0.2;
 *  3. onClimbable - the block at the top of the bounding box also counts as climbable.
 */
@Mixin(LivingEntity.class)
public abstract class LadderClimbMixin {

    @Shadow
    protected abstract boolean isSuppressingSlidingDownLadder();

    @Inject(method = "handleOnClimbable(Lnet/minecraft/world/phys/Vec3;)Lnet/minecraft/world/phys/Vec3;",
            at = @At("RETURN"), cancellable = true)
    private void antygravity$invertedClimb(Vec3 motion, CallbackInfoReturnable<Vec3> cir) {
        LivingEntity self = (LivingEntity) (Object) this;
        if (!GravityManager.isInverted(self) || !self.onClimbable()) {
            return;
        }
        Vec3 clamped = cir.getReturnValue();
        // зеркальный ограничитель: скорость вверх (= «падение» при инверсии) не больше 0.15
        double y = Math.min(motion.y, 0.15D);
        // For an inverted entity, positive y is falling. A player for whom the shadowed check is
        // true is held still instead.
        if (y > 0.0D && self instanceof Player && isSuppressingSlidingDownLadder()) {
            y = 0.0D;
        }
        cir.setReturnValue(new Vec3(clamped.x, y, clamped.z));
    }

    @Inject(method = "handleRelativeFrictionAndCalculateMovement(Lnet/minecraft/world/phys/Vec3;F)Lnet/minecraft/world/phys/Vec3;",
            at = @At("RETURN"), cancellable = true)
    private void antygravity$invertedClimbBoost(Vec3 travelVector, float friction, CallbackInfoReturnable<Vec3> cir) {
        LivingEntity self = (LivingEntity) (Object) this;
        if (!GravityManager.isInverted(self)) {
            return;
        }
        Vec3 v = cir.getReturnValue();
        // подъём по лестнице +0.2 при инверсии зеркалим в -0.2
        if (v.y == 0.2D && self.onClimbable()) {
            cir.setReturnValue(new Vec3(v.x, -0.2D, v.z));
        }
    }

    @Inject(method = "onClimbable()Z", at = @At("RETURN"), cancellable = true)
    private void antygravity$mirrorClimbCheck(CallbackInfoReturnable<Boolean> cir) {
        // Already climbable through the vanilla check, so no extra block lookup is needed.
        if (cir.getReturnValueZ()) {
            return;
        }
        LivingEntity self = (LivingEntity) (Object) this;
        if (!GravityManager.isInverted(self) || self.isSpectator()) {
            return;
        }
        // при инверсии «ноги» наверху — проверяем блок у верхней грани хитбокса
        BlockPos topPos = Compat.blockPos(self.getX(), self.getBoundingBox().maxY - 0.1D, self.getZ());
        BlockState state = Compat.level(self).getBlockState(topPos);
        if (state.is(BlockTags.CLIMBABLE)) {
            cir.setReturnValue(true);
        }
    }
}
