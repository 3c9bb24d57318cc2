package com.example.examplemod;

import net.minecraft.world.entity.LivingEntity;

/**
 * Stan odwróconej grawitacji bytu oparty na data attachmencie INVERTED_TICKS
 * (liczba ticków; 0, gdy attachmentu brak).
 */
public final class GravityStore {

    private GravityStore() {}

    /**
     * An entity without the attachment reads as 0.
     */
    public static int getTicks(LivingEntity entity) {
        return entity.hasData(ModAttachments.INVERTED_TICKS) ? entity.getData(ModAttachments.INVERTED_TICKS) : 0;
    }

    /**
     * The value is always written, even when it is 0.
     */
    public static void setTicks(LivingEntity entity, int ticks) {
        entity.setData(ModAttachments.INVERTED_TICKS, ticks);
    }
}
