// Stand-in for Minecraft's LootTable: pools rolled together to give items.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    private final List<LootPool> pools = new ArrayList<>();

    public void addPool(LootPool pool) { pools.add(pool); }

    public List<ItemStack> getRandomItems(RandomSource random) {
        List<ItemStack> out = new ArrayList<>();
        // Stacks pass unsplit; Minecraft splits any above max size.
        for (LootPool p : pools) p.addRandomItems(out::add, random);
        return out;
    }
}
