// Stand-in for Minecraft's Container: a fixed number of item slots.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    /** Empties the slot and returns what was there. */
    ItemStack removeItemNoUpdate(int slot);

    default void setChanged() {
    }
}
