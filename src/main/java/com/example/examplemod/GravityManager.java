/*
 * Tracks inverted gravity for living entities. A tick count in GravityStore decides whether an
 * entity is inverted, and a transient gravity attribute modifier flips the pull. A weak per-entity
 * map tracks upward travel so that landing on a ceiling deals fall damage. startInversion and
 * stopInversion set the ticks and the modifier, refresh dimensions and, on the server only, sync
 * tracking clients. trackInvertedFall takes a per-tick sample; it sets a static flag around its
 * own causeFallDamage call, which isFallCancelBypassed exposes so other code can tell these calls
 * apart.
 */
package com.example.examplemod;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public final class GravityManager {

    public static final int DURATION_TICKS = 100;
    private static final ResourceLocation GRAVITY_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("antygravity", "inverted_gravity");
    /**
     * Weak keys let state drop once an entity is no longer referenced elsewhere; the map is not
     * synchronized.
     */
    private static final Map<LivingEntity, InvertedFallState> FALL_STATES = new WeakHashMap<>();

    /**
     * immune skips the first landing after inversion starts; NaN in lastY means there is no
     * previous sample to diff against.
     */
    private static final class InvertedFallState {
        boolean immune;
        double distance;
        double lastY = Double.NaN;
    }

    private static boolean bypassFallCancel = false;
    /**
     * Lower bound of invertStrength, so inverted gravity never drops below a quarter.
     */
    private static final double MIN_UP_FACTOR = 0.25;

    private GravityManager() {}

    public static boolean isInverted(LivingEntity entity) {
        return GravityStore.getTicks(entity) > 0;
    }

    public static boolean isFallCancelBypassed() { return bypassFallCancel; }

    public static boolean hasGravityImmunity(LivingEntity entity) {
        return ModItems.isWearingHeavyBoots(entity)
                || GravityAnchorBlockEntity.isProtected(entity)
                || inZone(entity, GravityStructureEffect.DISABLE);
    }

    public static boolean inZone(LivingEntity entity, GravityStructureEffect effect) {
        return GravityStructureManager.anyInRange(Compat.level(entity), entity.getX(), entity.getY(), entity.getZ(), effect);
    }

    public static void resetInvertedFall(LivingEntity entity) {
        InvertedFallState state = FALL_STATES.computeIfAbsent(entity, e -> new InvertedFallState());
        state.distance = 0.0D;
        state.lastY = entity.getY();
    }

    public static void trackInvertedFall(LivingEntity livingEntity, boolean groundNearby) {
        InvertedFallState state = FALL_STATES.computeIfAbsent(livingEntity, e -> new InvertedFallState());
        double currentY = livingEntity.getY();

        // Only upward steps between 0 and 6 blocks per sample count as falling, so large jumps
        // such as teleports are ignored; the first sample after a start (NaN) adds nothing.
        if (!Double.isNaN(state.lastY) && !groundNearby) {
            double delta = currentY - state.lastY;
            if (delta > 0.0D && delta < 6.0D) {
                state.distance += delta;
            }
        }

        // Water, lava, climbing, elytra flight or creative flight cancel the accumulated fall.
        if (livingEntity.isInWater() || livingEntity.isInLava() || livingEntity.onClimbable() || livingEntity.isFallFlying()
                || livingEntity instanceof Player player && player.getAbilities().flying) {
            state.distance = 0.0D;
        }

        // A landing is settled when ground is near and vertical velocity is not negative; totals
        // of 0.05 or less are cleared without damage.
        if (groundNearby && livingEntity.getDeltaMovement().y >= 0.0D) {
            double fallDistance = state.distance;
            if (fallDistance > 0.05D) {
                // Immunity is used up by the first qualifying landing; inside a SAFE_LANDING zone
                // the landing is also free.
                if (state.immune || inZone(livingEntity, GravityStructureEffect.SAFE_LANDING)) {
                    state.immune = false;
                } else {
                    // The finally block clears the flag even if causeFallDamage throws, so later
                    // cancels are not skipped.
                    bypassFallCancel = true;
                    try {
                        livingEntity.causeFallDamage((float) fallDistance, 1.0F, livingEntity.damageSources().fall());
                    } finally {
                        bypassFallCancel = false;
                    }
                }
            }
            state.distance = 0.0D;
        }

        state.lastY = currentY;
    }

    public static void startInversion(LivingEntity entity, int ticks) {
        startInversion(entity, ticks, true);
    }

    public static void startInversion(LivingEntity entity, int ticks, boolean animate) {
        // Only a fresh start resets fall state and syncs; calling again while inverted just
        // refreshes the ticks and the modifier.
        boolean wasInverted = isInverted(entity);
        GravityStore.setTicks(entity, ticks);
        applyModifier(entity, true);

        if (!wasInverted) {
            InvertedFallState state = FALL_STATES.computeIfAbsent(entity, e -> new InvertedFallState());
            state.immune = true;
            state.distance = 0.0D;
            state.lastY = Double.NaN;
            entity.refreshDimensions();
            sync(entity, true, animate);
        }
    }

    public static void stopInversion(LivingEntity entity) {
        GravityStore.setTicks(entity, 0);
        FALL_STATES.remove(entity);
        applyModifier(entity, false);
        entity.refreshDimensions();
        sync(entity, false, true);
    }

    public static double invertStrength(LivingEntity entity) {
        int level = ModEnchantments.leadFeetLevel(entity);
        // Each lead-feet level removes 3/16: level 2 gives 0.625 and level 4 gives exactly 0.25;
        // higher levels are clamped to MIN_UP_FACTOR.
        double flatten = 1.0D - level * (3.0D / 16.0D);
        return flatten < MIN_UP_FACTOR ? MIN_UP_FACTOR : flatten;
    }

    public static double invertedFallDistance(LivingEntity entity) {
        InvertedFallState state = FALL_STATES.get(entity);
        return state == null ? 0.0D : state.distance;
    }

    public static void applyModifier(LivingEntity entity, boolean enable) {
        AttributeInstance gravity = entity.getAttribute(Attributes.GRAVITY);
        if (gravity == null) {
            return;
        }

        // Removing first keeps repeated calls from stacking and picks up a changed strength. With
        // ADD_MULTIPLIED_TOTAL, -(1+s) scales gravity by -s, so s=1 fully reverses it and s=0.25
        // gives a quarter-strength upward pull.
        gravity.removeModifier(GRAVITY_MODIFIER_ID);
        if (enable) {
            gravity.addOrUpdateTransientModifier(new AttributeModifier(
                    GRAVITY_MODIFIER_ID,
                    -(1.0D + invertStrength(entity)),
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }

    private static void sync(LivingEntity entity, boolean inverted, boolean animate) {
        // Packets go out only from the server level; on the client this does nothing.
        if (Compat.level(entity) instanceof ServerLevel) {
            Network.sendToTracking(entity, inverted, animate);
        }
    }
}
