/*
 * Checks three data-driven outputs: the brewing chain from a splash awkward potion to the long
 * anti-gravity potion, how often End City treasure chests yield Gravitium stacks and of what
 * sizes, and the exact order of the mod's main creative tab. The describe helper turns a stack
 * into one comparable string, so each assertion compares plain text.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.LootTables;

/** Brewing chain, End City loot and the creative tab. */
class BrewLootTabTest extends GameTestBase {
    private static ItemStack brew(Item ingredient, ItemStack potion) {
        return PotionBrewing.current().mix(new ItemStack(ingredient), potion);
    }

    private static String describe(ItemStack s) {
        CustomData c = s.get(DataComponents.CUSTOM_DATA);
        PotionContents p = s.get(DataComponents.POTION_CONTENTS);
        CompoundTag t = c == null ? null : c.copyTag();
        // The string is the item id, then the two block-potion strings from CUSTOM_DATA if that
        // component exists, then the potion id if the stack has potion contents, with the mod
        // namespace removed. For example, a splash bottle of the mod's potion becomes
        // "minecraft:splash_potion antygrawitacja". A tag without those keys yields empty strings,
        // because CompoundTag.getString returns "" for a missing key.
        return (s.getItem() + (t == null ? "" : " " + t.getString("AntygravityBlockPotion") + " " + t.getString("AntygravityBlockPotionId"))
                + (p == null ? "" : " " + p.potion().get().unwrapKey().get().location())).replace("antygravity:", "");
    }

    @Test
    void brewingChainGoesFromAwkwardToLongAntygrawitacja() {
        // Chorus fruit turns awkward into chorusowa, shulker shell turns that into antygrawitacja,
        // and redstone lengthens it; the bottle stays a splash potion at every step.
        ItemStack s = brew(Items.CHORUS_FRUIT, PotionContents.createItemStack(Items.SPLASH_POTION, Potions.AWKWARD));
        assertEquals("minecraft:splash_potion chorusowa", describe(s));
        s = brew(Items.SHULKER_SHELL, s);
        assertEquals("minecraft:splash_potion antygrawitacja", describe(s));
        assertEquals("minecraft:splash_potion dluga_antygrawitacja", describe(brew(Items.REDSTONE, s)));
    }

    @Test
    void endCityTreasureRollsTwoToSixGravitiumFourTimesInFive() {
        LootTable table = LootTables.get(ResourceLocation.withDefaultNamespace("chests/end_city_treasure"));
        // A fixed seed of 7 keeps the 4000 chest rolls the same on every run.
        RandomSource random = RandomSource.create(7);
        // perChest is indexed by stacks per chest (0 to 2) and perCount by stack size (0 to 6), so
        // a chest with three stacks or a stack above 6 would throw an index error and fail the
        // test.
        int[] perChest = new int[3], perCount = new int[7];
        for (int i = 0; i < 4000; i++) {
            List<ItemStack> loot = table.getRandomItems(random);
            perChest[loot.size()]++;
            for (ItemStack s : loot) {
                assertSame(ModItems.GRAVITIUM.get(), s.getItem());
                perCount[s.getCount()]++;
            }
        }
        // 1-2 rolls of weight 4/5: 0.1 of chests empty, 0.32 with two stacks.
        assertEquals(0.1, perChest[0] / 4000.0, 0.02);
        assertEquals(0.32, perChest[2] / 4000.0, 0.03);
        // Every stack holds between 2 and 6 items: no size 0 or 1 appears, and both 2 and 6 show
        // up at least once.
        assertTrue(perCount[0] + perCount[1] == 0 && perCount[2] > 0 && perCount[6] > 0);
    }

    @Test
    void creativeTabListsEveryItemInOrder() {
        CreativeModeTab tab = ModCreativeTabs.GLOWNA.get();
        // The tab's display list is filled by buildContents using the server's registries, so it
        // must run before getDisplayItems is read.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(server.registryAccess()));
        String arrow = "strzala_antygrawitacyjna", a = " antygrawitacja", l = " dluga_antygrawitacja";
        // Expected order: the arrow alone, then the arrow with splash and lingering variants of
        // the normal and long potion, then the blocks and items, then potion bottles. Only the
        // plain bottle has both normal and long versions; splash and lingering bottles appear only
        // for the normal potion.
        assertEquals(List.of(arrow, arrow + " splash" + a, arrow + " splash" + l, arrow + " lingering" + a, arrow + " lingering" + l,
                "heavy_boots", "gravity_anchor", "antygravity_tnt", "gravity_observer", "gravitium", "gravitium_block", "gravitium_slab",
                "gravity_console", "gravity_anchor_core", "minecraft:potion" + a, "minecraft:potion" + l, "minecraft:splash_potion" + a,
                "minecraft:lingering_potion" + a), tab.getDisplayItems().stream().map(BrewLootTabTest::describe).toList());
    }
}
