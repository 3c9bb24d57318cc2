/*
 * Builds the mod's single creative tab and fills it with every item the mod adds. The arrow
 * appears once as a plain item and four more times as stacks whose custom data carries a mode and
 * a potion id. The keys for that data come from BlockGravityManager, so these stacks match
 * whatever reads those constants there. Potions are listed as vanilla potion items filled with the
 * mod's potion holders. The displayItems lambda runs each time the tab contents are built, so
 * every call creates fresh stacks.
 */
package com.example.examplemod;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "antygravity");

    /**
     * The tab's icon supplier and its contents both read ModItems suppliers, which are resolved
     * only when the tab is shown, not when this field is initialised.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> GLOWNA =
            TABS.register("antygravity",
                    () -> CreativeModeTab.builder()
                            .title(Component.translatable("creativetab.antygravity.antygravity"))
                            .icon(() -> new ItemStack(ModItems.STRZALA_ANTYGRAWITACYJNA.get()))
                            .displayItems((parameters, output) -> {
                                output.accept(ModItems.STRZALA_ANTYGRAWITACYJNA.get());
                                // These four stacks are all the same item and differ only in
                                // custom data, which is what lets the tab list them as separate
                                // entries. The pairs are splash and lingering, each with the
                                // normal and the long potion id.
                                output.accept(upgradedArrow("splash", "antygravity:antygrawitacja"));
                                output.accept(upgradedArrow("splash", "antygravity:dluga_antygrawitacja"));
                                output.accept(upgradedArrow("lingering", "antygravity:antygrawitacja"));
                                output.accept(upgradedArrow("lingering", "antygravity:dluga_antygrawitacja"));
                                output.accept(ModItems.HEAVY_BOOTS.get());
                                output.accept(ModItems.GRAVITY_ANCHOR.get());
                                output.accept(ModItems.ANTYGRAVITY_TNT.get());
                                output.accept(ModItems.GRAVITY_OBSERVER.get());
                                output.accept(ModItems.GRAVITIUM.get());
                                output.accept(ModItems.GRAVITIUM_BLOCK.get());
                                output.accept(ModItems.GRAVITIUM_SLAB.get());
                                output.accept(ModItems.GRAVITY_CONSOLE.get());
                                output.accept(ModItems.GRAVITY_ANCHOR_CORE.get());
                                // Drinkable stacks are listed for both potions. For the throwable
                                // forms below, only the normal-duration potion is listed, not the
                                // long one.
                                output.accept(PotionContents.createItemStack(Items.POTION, ModPotions.ANTYGRAWITACJA));
                                output.accept(PotionContents.createItemStack(Items.POTION, ModPotions.DLUGA_ANTYGRAWITACJA));
                                output.accept(PotionContents.createItemStack(Items.SPLASH_POTION, ModPotions.ANTYGRAWITACJA));
                                output.accept(PotionContents.createItemStack(Items.LINGERING_POTION, ModPotions.ANTYGRAWITACJA));
                            })
                            .build());

    /**
     * Mode is "splash" or "lingering" as used above. The stack is fresh, so setting CUSTOM_DATA
     * overwrites nothing.
     */
    private static ItemStack upgradedArrow(String mode, String potionId) {
        ItemStack s = new ItemStack(ModItems.STRZALA_ANTYGRAWITACYJNA.get());
        CompoundTag t = new CompoundTag();
        // Keys come from BlockGravityManager rather than literals, so renaming them there also
        // changes what these stacks carry.
        t.putString(BlockGravityManager.TAG_MODE, mode);
        t.putString(BlockGravityManager.TAG_POTION, potionId);
        s.set(DataComponents.CUSTOM_DATA, CustomData.of(t));
        return s;
    }
}
