/*
 * Registers three potions and a three-step brewing chain, each step feeding the next. The
 * annotated class is subscribed automatically, so the static handler runs when NeoForge fires the
 * brewing-recipe event. Effect durations are given in ticks, at 20 per second.
 */
package com.example.examplemod;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.alchemy.Potions;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@EventBusSubscriber(modid = "antygravity")
public class ModPotions {

    public static final DeferredRegister<Potion> POTIONS =
            DeferredRegister.create(Registries.POTION, "antygravity");

    /**
     * Has no effects; it serves only as the middle ingredient of the chain.
     */
    public static final DeferredHolder<Potion, Potion> CHORUSOWA =
            POTIONS.register("chorusowa",
                    () -> new Potion("chorusowa"));

    /**
     * 20 * 30 = 600 ticks, which is 30 seconds of the effect.
     */
    public static final DeferredHolder<Potion, Potion> ANTYGRAWITACJA =
            POTIONS.register("antygrawitacja",
                    () -> new Potion("antygrawitacja",
                            new MobEffectInstance(ModEffects.antygrawitacja(), 20 * 30)));

    /**
     * 20 * 90 = 1800 ticks, which is 90 seconds. It reuses the name "antygrawitacja", so it shares
     * the base potion's name-derived keys.
     */
    public static final DeferredHolder<Potion, Potion> DLUGA_ANTYGRAWITACJA =
            POTIONS.register("dluga_antygrawitacja",
                    () -> new Potion("antygrawitacja",
                            new MobEffectInstance(ModEffects.antygrawitacja(), 20 * 90)));

    /**
     * The chain runs awkward plus chorus fruit to chorusowa, then plus shulker shell to
     * antygrawitacja, then plus redstone to the long form. Each mix needs the previous potion
     * registered, and holders are passed unresolved.
     */
    @SubscribeEvent
    public static void onRegisterBrewingRecipes(RegisterBrewingRecipesEvent event) {
        PotionBrewing.Builder b = event.getBuilder();
        b.addMix(Potions.AWKWARD, Items.CHORUS_FRUIT, CHORUSOWA);
        b.addMix(CHORUSOWA, Items.SHULKER_SHELL, ANTYGRAWITACJA);
        b.addMix(ANTYGRAWITACJA, Items.REDSTONE, DLUGA_ANTYGRAWITACJA);
    }
}
