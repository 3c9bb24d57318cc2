// Stand-in for Minecraft's LootPool: a number of rolls, each picking one weighted entry.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    private final String name;
    private final NumberProvider rolls;
    private final List<LootPoolEntryContainer> entries;

    private LootPool(String name, NumberProvider rolls, List<LootPoolEntryContainer> entries) {
        this.name = name;
        this.rolls = rolls;
        this.entries = entries;
    }

    public static Builder lootPool() { return new Builder(); }

    public void addRandomItems(Consumer<ItemStack> out, RandomSource random) {
        int total = 0;
        for (LootPoolEntryContainer e : entries) total += e.getWeight();
        // Rolls come only from the rolls provider, and every pool always rolls; Minecraft adds
        // bonus rolls scaled by luck and first tests the pool's conditions, which this stub lacks.
        for (int n = rolls.getInt(random); n > 0 && total > 0; n--) {
            int pick = random.nextInt(total);
            for (LootPoolEntryContainer e : entries) {
                pick -= e.getWeight();
                if (pick < 0) {
                    e.createItemStacks(out, random);
                    break;
                }
            }
        }
    }

    public static class Builder {
        private String name;
        private NumberProvider rolls = r -> 1;
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();

        public Builder name(String name) { this.name = name; return this; }

        public Builder setRolls(NumberProvider rolls) { this.rolls = rolls; return this; }

        public Builder add(LootPoolEntryContainer.Builder entry) { entries.add(entry.build()); return this; }

        public LootPool build() { return new LootPool(name, rolls, List.copyOf(entries)); }
    }
}
