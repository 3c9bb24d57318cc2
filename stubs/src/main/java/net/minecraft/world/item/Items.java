// Stand-in for Minecraft's Items: the vanilla items the mod and its tests name.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * All items here except ARROW and BOW are plain Items with no components, whereas Minecraft gives
 * flint and steel, the potions and ender pearls their own classes, and flint and steel its
 * durability.
 */
public final class Items {
    public static final Item AIR = register("air");
    public static final Item FLINT_AND_STEEL = register("flint_and_steel");
    public static final Item FIRE_CHARGE = register("fire_charge");
    public static final Item POTION = register("potion");
    public static final Item SPLASH_POTION = register("splash_potion");
    public static final Item LINGERING_POTION = register("lingering_potion");
    public static final Item CHORUS_FRUIT = register("chorus_fruit");
    public static final Item SHULKER_SHELL = register("shulker_shell");
    public static final Item REDSTONE = register("redstone");
    public static final Item PHANTOM_MEMBRANE = register("phantom_membrane");
    public static final Item END_CRYSTAL = register("end_crystal");
    public static final Item NETHER_STAR = register("nether_star");
    public static final Item ENDER_PEARL = register("ender_pearl");
    public static final Item HEART_OF_THE_SEA = register("heart_of_the_sea");
    public static final Item DIAMOND_SWORD = register("diamond_sword");
    public static final Item IRON_BOOTS = register("iron_boots");
    public static final Item ARROW = register("arrow", new ArrowItem(props("arrow")));
    public static final Item BOW = register("bow", new BowItem(props("bow")));

    private static Item.Properties props(String name) {
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(name)));
    }

    private static Item register(String name) { return register(name, new Item(props(name))); }

    private static Item register(String name, Item item) {
        Registry<Item> registry = BuiltInRegistries.get(Registries.ITEM);
        registry.register(ResourceLocation.withDefaultNamespace(name), item);
        return item;
    }
}
