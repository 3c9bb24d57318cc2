/*
 * Registers one neutral mob effect and exposes it as a Holder for potion definitions. The nested
 * subclass exists only to reach the MobEffect constructor.
 */
package com.example.examplemod;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEffects {

    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "antygravity");

    /**
     * 0xA85CF0 is the effect's RGB colour.
     */
    public static final DeferredHolder<MobEffect, MobEffect> ANTYGRAWITACJA =
            EFFECTS.register("antygrawitacja",
                    () -> new AntygrawitacjaMobEffect(MobEffectCategory.NEUTRAL, 0xA85CF0));

    /**
     * A DeferredHolder is already a Holder, so callers such as ModPotions can reference the effect
     * without resolving it first.
     */
    public static Holder<MobEffect> antygrawitacja() {
        return ANTYGRAWITACJA;
    }

    /**
     * The subclass is needed because the MobEffect constructor is protected; it adds no behaviour
     * of its own.
     */
    public static class AntygrawitacjaMobEffect extends MobEffect {
        protected AntygrawitacjaMobEffect(MobEffectCategory category, int color) {
            super(category, color);
        }
    }
}
