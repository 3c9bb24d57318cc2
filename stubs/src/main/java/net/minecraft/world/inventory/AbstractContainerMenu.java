// Stand-in for Minecraft's AbstractContainerMenu: slots and data slots of an open menu, kept in step with its client copy.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    /** The client's copy of this server menu. */
    public AbstractContainerMenu clientMenu;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        dataSlots.add(data);
    }

    public ItemStack getCarried() { return carried; }

    /** Copies every slot stack and data slot value to the client copy. */
    public void broadcastChanges() {
        // Writes straight into the client copy, unlike Minecraft, which sends only the changed
        // slots and data values to the client through the menu's synchronizer.
        if (clientMenu == null) return;
        for (int i = 0; i < slots.size() && i < clientMenu.slots.size(); i++) {
            clientMenu.slots.get(i).set(slots.get(i).getItem().copy());
        }
        for (int d = 0; d < dataSlots.size() && d < clientMenu.dataSlots.size(); d++) {
            ContainerData from = dataSlots.get(d), to = clientMenu.dataSlots.get(d);
            for (int j = 0; j < from.getCount(); j++) to.set(j, from.get(j));
        }
        clientMenu.carried = carried.copy();
    }

    public boolean clickMenuButton(Player player, int id) { return false; }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
                && pos.distToCenterSqr(player.getX(), player.getY(), player.getZ()) <= 64.0, true);
    }

    /** Closing: whatever the cursor holds goes back to the player. */
    public void removed(Player player) {
        if (!carried.isEmpty()) {
            giveBack(player, carried);
            carried = ItemStack.EMPTY;
        }
    }

    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.removeItemNoUpdate(i);
            if (!stack.isEmpty()) giveBack(player, stack);
        }
    }

    private static void giveBack(Player player, ItemStack stack) {
        if (!player.getInventory().add(stack)) {
            // Spawns the item at the player's feet with no motion or pickup delay, unlike
            // Minecraft, whose player.drop throws it from eye height and delays its pickup.
            player.level().addFreshEntity(new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), stack));
        }
    }

    /** Moves the stack into slots [start, end): matching stacks first, then empty ones. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean fromEnd) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(fromEnd ? end - 1 - k : start + k);
                ItemStack there = slot.getItem();
                int limit = slot.getMaxStackSize(stack);
                if (pass == 0 && !there.isEmpty() && ItemStack.isSameItemSameComponents(stack, there)) {
                    int n = Math.min(stack.getCount(), limit - there.getCount());
                    if (n > 0) {
                        there.grow(n);
                        stack.shrink(n);
                        slot.setChanged();
                        moved = true;
                    }
                } else if (pass == 1 && there.isEmpty() && slot.mayPlace(stack)) {
                    slot.set(stack.split(Math.min(stack.getCount(), limit)));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
