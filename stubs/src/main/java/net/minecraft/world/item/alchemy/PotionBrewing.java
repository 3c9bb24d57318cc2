// Stand-in for Minecraft's PotionBrewing: the potion mixes a brewing stand knows, filled by RegisterBrewingRecipesEvent.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;

public final class PotionBrewing {
    private static PotionBrewing current = new PotionBrewing(List.of());
    private final List<Mix> mixes;

    private PotionBrewing(List<Mix> mixes) {
        this.mixes = mixes;
    }

    /** Posts RegisterBrewingRecipesEvent on the game bus and keeps the mixes it collected. */
    public static PotionBrewing bootstrap() {
        Builder builder = new Builder();
        NeoForge.EVENT_BUS.post(new RegisterBrewingRecipesEvent(builder));
        current = builder.build();
        return current;
    }

    /** The brewing built by the last bootstrap. */
    public static PotionBrewing current() { return current; }

    /** The brewed stack (same container item, new potion), or EMPTY when no mix fits. */
    public ItemStack mix(ItemStack ingredient, ItemStack potion) {
        Mix m = find(ingredient, potion);
        return m == null ? ItemStack.EMPTY : PotionContents.createItemStack(potion.getItem(), m.to);
    }

    private Mix find(ItemStack ingredient, ItemStack potion) {
        PotionContents contents = potion.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
        for (Mix m : mixes) {
            if (ingredient.is(m.ingredient) && contents.is(m.from)) return m;
        }
        return null;
    }

    private record Mix(Holder<Potion> from, Item ingredient, Holder<Potion> to) {}

    public static final class Builder {
        private final List<Mix> mixes = new ArrayList<>();

        public void addMix(Holder<Potion> from, Item ingredient, Holder<Potion> to) { mixes.add(new Mix(from, ingredient, to)); }

        public PotionBrewing build() { return new PotionBrewing(List.copyOf(mixes)); }
    }
}
