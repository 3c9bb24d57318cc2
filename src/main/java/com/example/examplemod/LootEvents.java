/*
 * Listens for loot tables as they load and adds one extra pool to the End City treasure chest
 * table only, leaving every other table unchanged.
 */
package com.example.examplemod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.EmptyLootItem;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.LootTableLoadEvent;

/**
 * Dokłada gravitium do skrzyń skarbca Miasta Endu.
 */
@EventBusSubscriber(modid = "antygravity")
public class LootEvents {

    /** Tabela łupów skarbca Miasta Endu. */
    private static final ResourceLocation END_CITY_TREASURE =
            Compat.mcRl("chests/end_city_treasure");

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        // Comparing against the fixed id means every other vanilla or mod table returns here
        // untouched.
        if (!END_CITY_TREASURE.equals(event.getName())) return;

        // Each chest rolls this pool one or two times. Each roll picks gravitium with weight 4 out
        // of 5, an 80% chance, dropping 2 to 6 items, and otherwise picks the empty entry.
        event.getTable().addPool(LootPool.lootPool()
                .name("antygravity_gravitium")
                .setRolls(UniformGenerator.between(1f, 2f))
                .add(LootItem.lootTableItem(ModItems.GRAVITIUM.get())
                        .setWeight(4)
                        .apply(SetItemCountFunction.setCount(UniformGenerator.between(2f, 6f))))
                .add(EmptyLootItem.emptyItem().setWeight(1))
                .build());
    }
}
