package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** Trampoline, Gravitational Strike, Heavy Boots steps, Gravity Observer. */
class GravityBlocksTest extends GameTestBase {
    private Zombie zombie(double x, double y, boolean inverted) {
        Zombie z = EntityType.ZOMBIE.create(level);
        z.setPos(x, y, 0.5);
        if (inverted) z.addEffect(new MobEffectInstance(ModEffects.antygrawitacja(), 200));
        level.addFreshEntity(z);
        return z;
    }

    private long played(SoundEvent s) {
        return level.sounds.stream().filter(p -> p.sound() == s).count();
    }

    /** Ticks (at most 40) until the vertical motion has the sign given. */
    private double bounce(Entity e, int sign) {
        for (int i = 0; i < 40 && e.getDeltaMovement().y * sign <= 0; i++) tick(1);
        return e.getDeltaMovement().y;
    }

    private double land(Entity e, double vy) {
        e.setPos(0.5, 1, 0.5);
        e.setDeltaMovement(0, vy, 0);
        e.move(MoverType.SELF, e.getDeltaMovement());
        return e.getDeltaMovement().y;
    }

    @Test // Trampoline: landing bounces, no fall damage unless sneaking; inverted, hitting it from below launches down
    void trampolineBounces() {
        fill(-2, 0, -2, 2, 0, 2, ModBlocks.PRESSURE_TRAMPOLINE.get());
        var p = server.login(0.5, 10, 0.5);
        assertEquals((0.53 - 0.08) * 0.98, bounce(p, 1), 1e-6);
        assertEquals(20, p.getHealth());
        p.setPos(0.5, 10, 0.5);
        p.setShiftKeyDown(true);
        tick(30);
        assertTrue(p.getHealth() < 20);
        assertEquals(-0.53, bounce(zombie(0.5, -5, true), -1), 1e-9);
    }

    @Test // Trampoline rules: 1.6 x speed x (1 living, 0.8 other), cap 0.53; none without vertical motion; from below impact 0.6
    void trampolineRules() {
        fill(0, 0, 0, 9, 0, 0, ModBlocks.PRESSURE_TRAMPOLINE.get());
        Zombie z = zombie(0.5, 1, false);
        assertEquals(0.48, land(z, -0.3), 1e-9);
        assertEquals(0.53, land(z, -0.5), 1e-9);
        assertEquals(0.384, land(new ItemEntity(level, 0, 0, 0, new ItemStack(Items.ARROW)), -0.3), 1e-9);
        Vec3 still = new Vec3(0.1, 0, 0);
        z.setDeltaMovement(still);
        z.move(MoverType.SELF, new Vec3(0, -0.1, 0));
        assertSame(still, z.getDeltaMovement());
        // a rise of 0.8 counts 0.46 of impact, 0.9 counts 0.77
        assertTrue(bounce(zombie(4.5, -2.75, true), -1) > 0);
        assertEquals(-0.53, bounce(zombie(6.5, -2.85, true), -1), 1e-9);
    }

    @Test // A Gravitational Strike II hit: no knockback, launched up 0.6 + 0.4 x 2
    void gravitationalStrike() {
        var p = server.login(0, 0, 0);
        Zombie z = zombie(2, 0, false);
        var sword = new ItemStack(Items.DIAMOND_SWORD);
        sword.enchant(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(ModEnchantments.GRAVITATIONAL_STRIKE), 2);
        p.setItemSlot(EquipmentSlot.MAINHAND, sword);
        p.attack(z);
        assertEquals(0, new Vec3(0, 1.4, 0).distanceToSqr(z.getDeltaMovement()), 1e-12);
    }

    @Test // Heavy Boots play a step every 2 blocks walked, none while sneaking
    void heavyBootsSteps() {
        fill(-1, -1, -1, 1, -1, 30, Blocks.STONE);
        var p = server.login(0.5, 0, 0.5);
        p.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.HEAVY_BOOTS.get()));
        p.zza = 1;
        tick(59);
        int steps = (int) (p.moveDist / 2);
        tick(1);
        assertTrue(steps > 4);
        assertEquals(steps, played(ModSounds.BOOTS_STEP.get()));
        p.setShiftKeyDown(true);
        float walked = p.moveDist;
        tick(20);
        assertTrue(p.moveDist > walked + 2);
        assertEquals(steps, played(ModSounds.BOOTS_STEP.get()));
    }

    @Test // Observer: on the 5-tick beat, on (signal 15, one detect sound) with a TNT 6 blocks off, off when gone
    void observer() {
        BlockPos o = BlockPos.ZERO;
        level.setBlock(o, ModBlocks.GRAVITY_OBSERVER.get().defaultBlockState(), 3);
        var t = new AntiGravityTntEntity(ModEntities.ANTYGRAVITY_TNT.get(), level);
        t.setNoGravity(true);
        t.setPos(6.5, 0, 0.5);
        level.addFreshEntity(t);
        tick(4);
        assertEquals(0, level.getSignal(o, Direction.UP));
        tick(1);
        assertEquals(15, level.getSignal(o, Direction.UP));
        tick(5);
        assertEquals(1, played(ModSounds.OBSERVER_DETECT.get()));
        t.discard();
        tick(5);
        assertEquals(0, level.getSignal(o, Direction.UP));
        assertEquals(1, played(ModSounds.OBSERVER_RELEASE.get()));
    }
}
