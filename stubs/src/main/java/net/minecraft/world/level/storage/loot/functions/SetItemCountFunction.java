// Stand-in for Minecraft's SetItemCountFunction: sets a loot stack's count from a number provider.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public final class SetItemCountFunction {
    public static LootItemFunction.Builder setCount(NumberProvider count) {
        return () -> (stack, random) -> {
            stack.setCount(count.getInt(random));
            return stack;
        };
    }
}
