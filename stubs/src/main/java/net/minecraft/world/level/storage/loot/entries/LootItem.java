// Stand-in for Minecraft's LootItem: a loot entry giving one item.
package net.minecraft.world.level.storage.loot.entries;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;

public class LootItem extends LootPoolEntryContainer {
    private final Item item;

    private LootItem(Item item, int weight, List<LootItemFunction> functions) {
        super(weight, functions);
        this.item = item;
    }

    public static Builder lootTableItem(ItemLike item) {
        return new Builder() {
            @Override
            public LootPoolEntryContainer build() { return new LootItem(item.asItem(), weight, List.copyOf(functions)); }
        };
    }

    @Override
    protected ItemStack createBaseStack() { return new ItemStack(item); }
}
