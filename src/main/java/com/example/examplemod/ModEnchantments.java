/*
 * Reads the levels of two enchantments that are identified only by resource keys. The enchantments
 * themselves are looked up in the level's registry on each call, so a key absent from that
 * registry counts as level 0. Both public methods route through levelOf.
 */
package com.example.examplemod;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

public final class ModEnchantments {
    private ModEnchantments() {}

    /**
     * Only keys are held here. The Enchantment objects are fetched per call from the level's
     * registry access.
     */
    public static final ResourceKey<Enchantment> LEAD_FEET =
            ResourceKey.create(Registries.ENCHANTMENT,
                    ResourceLocation.fromNamespaceAndPath("antygravity", "lead_feet"));
    public static final ResourceKey<Enchantment> GRAVITATIONAL_STRIKE =
            ResourceKey.create(Registries.ENCHANTMENT,
                    ResourceLocation.fromNamespaceAndPath("antygravity", "gravitational_strike"));

    /**
     * Returns 0 for an empty stack, and also when the key is missing from the enchantment
     * registry. Otherwise it returns the stack's level for that enchantment, for example 2 on
     * boots carrying lead_feet II. lookupOrThrow throws only if the enchantment registry itself is
     * absent.
     */
    private static int levelOf(ResourceKey<Enchantment> key, ItemStack stack, Level level) {
        if (stack.isEmpty()) return 0;
        Holder<Enchantment> holder = level.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT).get(key).orElse(null);
        return holder == null ? 0 : EnchantmentHelper.getItemEnchantmentLevel(holder, stack);
    }

    /**
     * Checks only the feet slot, so enchanted boots held in a hand count as 0.
     */
    public static int leadFeetLevel(LivingEntity entity) {
        return levelOf(LEAD_FEET, entity.getItemBySlot(EquipmentSlot.FEET), entity.level());
    }

    public static int gravStrikeLevel(ItemStack weapon, Level level) {
        return levelOf(GRAVITATIONAL_STRIKE, weapon, level);
    }
}
