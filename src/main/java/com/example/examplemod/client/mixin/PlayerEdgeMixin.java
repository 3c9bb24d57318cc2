package com.example.examplemod.client.mixin;

import com.example.examplemod.Compat;
import com.example.examplemod.GravityManager;

import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Sneak edge protection for an inverted player.
 *
 * Replaces {@code Player.maybeBackOffFromEdge}: while sneaking on the ceiling, horizontal motion
 * is shrunk in 0.05 steps until the box shifted 0.6 upward still collides with something,
 * so the player doesn't walk off the ceiling's edge.
 */
@Mixin(Player.class)
public abstract class PlayerEdgeMixin {

    /**
     * At HEAD, setReturnValue cancels the method, so vanilla edge logic never runs once the checks
     * below pass.
     */
    @Inject(method = "maybeBackOffFromEdge(Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/entity/MoverType;)Lnet/minecraft/world/phys/Vec3;",
            at = @At("HEAD"), cancellable = true)
    private void antygravity$invertedEdgeProtection(Vec3 vec, MoverType mover, CallbackInfoReturnable<Vec3> cir) {
        Player self = (Player) (Object) this;
        if (!GravityManager.isInverted(self) || self.getAbilities().flying) {
            return; // иначе vanilla
        }
        if ((mover != MoverType.SELF && mover != MoverType.PLAYER) || !self.isShiftKeyDown()) {
            return;
        }
        // No collision within 0.1 upward means the player is not on a ceiling, so vanilla runs.
        if (Compat.level(self).noCollision(self, self.getBoundingBox().move(0.0D, 0.1D, 0.0D))) {
            return; // не на потолке — не держим
        }
        final double step = 0.6D; // инверт-аналог STEP_HEIGHT
        double x = vec.x;
        double z = vec.z;
        // A collision in the box shifted up by step means ceiling is still within 0.6 at that
        // spot, so the motion is kept.
        while (x != 0.0D && Compat.level(self).noCollision(self, self.getBoundingBox().move(x, step, 0.0D))) {
            x = antygravity$shrink(x);
        }
        while (z != 0.0D && Compat.level(self).noCollision(self, self.getBoundingBox().move(0.0D, step, z))) {
            z = antygravity$shrink(z);
        }
        // диагональ: проверяем полный вектор
        while (x != 0.0D && z != 0.0D && Compat.level(self).noCollision(self, self.getBoundingBox().move(x, step, z))) {
            x = antygravity$shrink(x);
            z = antygravity$shrink(z);
        }
        cir.setReturnValue(new Vec3(x, vec.y, z));
    }

    private static double antygravity$shrink(double value) {
        // For example, 0.12 becomes 0.07, then 0.02, then 0. Values in [-0.05, 0.05) snap to zero,
        // so the loops always end.
        return value < 0.05D && value >= -0.05D ? 0.0D : (value > 0.0D ? value - 0.05D : value + 0.05D);
    }
}
