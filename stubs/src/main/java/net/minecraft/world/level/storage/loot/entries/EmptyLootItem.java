// Stand-in for Minecraft's EmptyLootItem: a loot entry giving nothing.
package net.minecraft.world.level.storage.loot.entries;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;

public class EmptyLootItem extends LootPoolEntryContainer {
    private EmptyLootItem(int weight, List<LootItemFunction> functions) {
        super(weight, functions);
    }

    public static Builder emptyItem() {
        return new Builder() {
            @Override
            public LootPoolEntryContainer build() { return new EmptyLootItem(weight, List.copyOf(functions)); }
        };
    }

    @Override
    protected ItemStack createBaseStack() { return ItemStack.EMPTY; }
}
