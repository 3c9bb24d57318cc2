// Stand-in for Minecraft's loot pool entries: a weighted choice that gives stacks, changed by functions.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;

public abstract class LootPoolEntryContainer {
    private final int weight;
    private final List<LootItemFunction> functions;

    protected LootPoolEntryContainer(int weight, List<LootItemFunction> functions) {
        this.weight = weight;
        this.functions = functions;
    }

    /**
     * Weight is returned as set; Minecraft adds quality times luck, floors it, and never goes
     * below zero.
     */
    public int getWeight() { return weight; }

    /** The stack this entry gives before functions, or EMPTY for none. */
    protected abstract ItemStack createBaseStack();

    public void createItemStacks(Consumer<ItemStack> out, RandomSource random) {
        ItemStack stack = createBaseStack();
        for (LootItemFunction f : functions) stack = f.apply(stack, random);
        if (!stack.isEmpty()) out.accept(stack);
    }

    public abstract static class Builder {
        protected int weight = 1;
        protected final List<LootItemFunction> functions = new ArrayList<>();

        public Builder setWeight(int weight) { this.weight = weight; return this; }

        public Builder apply(LootItemFunction.Builder function) { functions.add(function.build()); return this; }

        public abstract LootPoolEntryContainer build();
    }
}
