/*
 * Registers the mod's items, including a block item for each placeable block and custom arrow and
 * boot items. Block items read ModBlocks suppliers inside their lambdas, so the block register
 * must have fired before these resolve. props stamps the registry id, and each call passes the
 * same string as its registration. isWearingHeavyBoots is the shared check other code can use to
 * detect the boots in the feet slot.
 */
package com.example.examplemod;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.world.item.equipment.Equippable;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, "antygravity");

    /**
     * Declared as Supplier<Item>, so callers see the arrow only as an Item even though the
     * concrete class is the arrow subclass.
     */
    public static final Supplier<Item> STRZALA_ANTYGRAWITACYJNA =
            ITEMS.register("strzala_antygrawitacyjna",
                    () -> new StrzalaAntygrawitacyjnaItem(props("strzala_antygrawitacyjna")));

    public static final Supplier<Item> GRAVITIUM =
            ITEMS.register("gravitium", () -> new Item(props("gravitium")));

    /**
     * Each block item reuses its block's registry name, so the item and block ids match.
     */
    public static final Supplier<BlockItem> GRAVITIUM_BLOCK =
            ITEMS.register("gravitium_block",
                    () -> new BlockItem(ModBlocks.GRAVITIUM_BLOCK.get(), props("gravitium_block")));

    public static final Supplier<BlockItem> GRAVITIUM_SLAB =
            ITEMS.register("gravitium_slab",
                    () -> new BlockItem(ModBlocks.GRAVITIUM_SLAB.get(), props("gravitium_slab")));

    public static final Supplier<BlockItem> GRAVITY_CONSOLE =
            ITEMS.register("gravity_console",
                    () -> new BlockItem(ModBlocks.GRAVITY_CONSOLE.get(), props("gravity_console")));

    public static final Supplier<BlockItem> GRAVITY_ANCHOR_CORE =
            ITEMS.register("gravity_anchor_core",
                    () -> new BlockItem(ModBlocks.GRAVITY_ANCHOR_CORE.get(), props("gravity_anchor_core")));

    /**
     * The boots are a plain Item; what makes them wearable is the equippable component that
     * makeBoots attaches.
     */
    public static final Supplier<Item> HEAVY_BOOTS =
            ITEMS.register("heavy_boots", () -> makeBoots(props("heavy_boots")));

    public static final Supplier<BlockItem> GRAVITY_ANCHOR =
            ITEMS.register("gravity_anchor",
                    () -> new BlockItem(ModBlocks.GRAVITY_ANCHOR.get(), props("gravity_anchor")));

    public static final Supplier<BlockItem> ANTYGRAVITY_TNT =
            ITEMS.register("antygravity_tnt",
                    () -> new BlockItem(ModBlocks.ANTYGRAVITY_TNT.get(), props("antygravity_tnt")));

    public static final Supplier<BlockItem> GRAVITY_OBSERVER =
            ITEMS.register("gravity_observer",
                    () -> new BlockItem(ModBlocks.GRAVITY_OBSERVER.get(), props("gravity_observer")));

    /**
     * Compares item identity only, so damage and enchantments do not matter. An empty feet slot
     * holds an empty stack, which can never match the boots item, so the result is false.
     */
    public static boolean isWearingHeavyBoots(LivingEntity entity) {
        ItemStack boots = entity.getItemBySlot(EquipmentSlot.FEET);
        return boots.getItem() == HEAVY_BOOTS.get();
    }

    /**
     * The equippable component restricts wearing to the feet slot and plays the BOOTS_EQUIP sound.
     * The asset key under EquipmentAssets.ROOT_ID selects the worn model named
     * antygravity:heavy_boots.
     */
    private static Item makeBoots(Item.Properties props) {
        return new Item(props.component(DataComponents.EQUIPPABLE,
                Equippable.builder(EquipmentSlot.FEET)
                        .setEquipSound(ModSounds.holder(ModSounds.BOOTS_EQUIP))
                        .setAsset(ResourceKey.create(EquipmentAssets.ROOT_ID,
                                ResourceLocation.fromNamespaceAndPath("antygravity", "heavy_boots")))
                        .build()));
    }

    static final String BOOTS_ARMOR_TEX = "antygravity:textures/models/armor/heavy_boots_layer_1.png";

    /**
     * For example, props("gravitium") gives the id antygravity:gravitium, which must equal the
     * name passed to register.
     */
    static Item.Properties props(String name) {
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM,
                ResourceLocation.fromNamespaceAndPath("antygravity", name)));
    }
}
