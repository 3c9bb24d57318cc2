/*
 * Tracks flip progress per entity id on the client as a two-slot array of previous and current
 * values between 0 and 1. Entries are created by onSync (at 0 when animated, 1 otherwise) or
 * lazily by progress() when an inverted entity is first queried. tick() steps each entry a tenth
 * toward 1 while its entity is alive and inverted, otherwise toward 0, removing it once back at 0.
 */
package com.example.examplemod;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Client-side smooth vertical flip progress for all living entities (players, mobs, animals).
 */
public final class ClientFlipAnimator {
    private static final float TRANSITION_TICKS = 10.0F;
    /**
     * Slot 0 holds last tick's value and slot 1 the current one, for partial-tick interpolation.
     */
    private static final Int2ObjectMap<float[]> PROGRESS = new Int2ObjectOpenHashMap<>();

    private ClientFlipAnimator() {}

    public static void tick() {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            // With no level loaded all tracking is dropped, since the ids belonged to the old
            // level.
            PROGRESS.clear();
            return;
        }

        ObjectIterator<Int2ObjectMap.Entry<float[]>> iterator = PROGRESS.int2ObjectEntrySet().iterator();
        while (iterator.hasNext()) {
            Int2ObjectMap.Entry<float[]> entry = iterator.next();
            float[] p = entry.getValue();
            p[0] = p[1];

            Entity entity = level.getEntity(entry.getIntKey());
            // Entities that are gone, dead or no longer inverted get target 0 and fade out.
            boolean target = entity instanceof LivingEntity living
                    && living.isAlive()
                    && GravityManager.isInverted(living);

            p[1] = Mth.approach(p[1], target ? 1.0F : 0.0F, 1.0F / TRANSITION_TICKS);
            if (p[1] <= 0.0F && !target) {
                iterator.remove();
            }
        }
    }

    public static float progress(LivingEntity entity, float partialTick) {
        float[] p = PROGRESS.get(entity.getId());
        if (p == null) {
            if (GravityManager.isInverted(entity)) {
                // The first query of an inverted entity starts tracking at 0, so this frame draws
                // it unflipped and the flip then animates over ten ticks.
                PROGRESS.put(entity.getId(), new float[] {0.0F, 0.0F});
            }
            return 0.0F;
        }
        float raw = Mth.lerp(partialTick, p[0], p[1]);
        // Smoothstep: a raw 0.25 gives 0.15625, and a raw 0.5 gives 0.5.
        return raw * raw * (3.0F - 2.0F * raw);
    }

    /**
     * Called when the server tells us an entity's gravity changed. Starts tracking a newly
     * inverted entity; without animation it starts fully flipped.
     */
    public static void onSync(int entityId, boolean inverted, boolean animate) {
        // Only starts tracking; existing entries and un-inversion are left to tick(), which fades
        // them out.
        if (inverted && !PROGRESS.containsKey(entityId)) {
            float start = animate ? 0.0F : 1.0F;
            PROGRESS.put(entityId, new float[] {start, start});
        }
    }
}
