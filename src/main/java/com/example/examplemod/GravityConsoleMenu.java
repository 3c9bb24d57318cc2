/*
 * Binds three unsaved input slots and the player's inventory to the core block entity at one fixed
 * position. On the server the tier and current effect are read live from the core through a
 * two-entry data view, and addDataSlots syncs them to the client. Button clicks do their work only
 * on the server: ids 0..3 store a selection, while confirm and upgrade recheck their problem
 * method, shrink the input stacks and write the result straight to the core. The problem methods
 * are public, so the client can call the same checks.
 */
package com.example.examplemod;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Menu of the gravity console. It holds three input slots that are not saved
 * and are returned to the player when the menu closes; the actions arrive as
 * menu-button clicks that change the core directly.
 *
 * Menu buttons:
 *   - 0..3  : select an effect
 *   - 50    : confirm — applies the selected effect, consuming the matching
 *             catalyst from slot 0
 *   - 100   : upgrade the tier, consuming the gravitium blocks in slot 1 and
 *             the special item in slot 2
 */
public class GravityConsoleMenu extends AbstractContainerMenu {

    /** Effect order in the selection list (selection index). */
    static final GravityStructureEffect[] EFFECTS = {
            GravityStructureEffect.DISABLE,
            GravityStructureEffect.SAFE_LANDING,
            GravityStructureEffect.INVERSION,
            GravityStructureEffect.FILTRATION,
    };

    /**
     * These are also menu slot indices 0..2, because the three input slots are added before the 36
     * player slots.
     */
    public static final int SLOT_CATALYST = 0;
    public static final int SLOT_GRAVITIUM = 1;
    public static final int SLOT_SPECIAL = 2;

    /**
     * Both ids lie outside 0..3, so clickMenuButton can tell them apart from effect selections.
     */
    public static final int BTN_CONFIRM = 50;
    public static final int BTN_UPGRADE = 100;

    static final int CATALYST_X = 20;
    static final int GRAVITIUM_X = 86;
    static final int SPECIAL_X = 118;
    static final int INPUT_Y = 81;

    /**
     * Main inventory rows are 18 pixels apart, at y 122, 140 and 158, and the hotbar sits below
     * them at 180.
     */
    static final int INV_Y = 122;
    static final int HOTBAR_Y = 180;

    /**
     * Never written to the core or saved; removed hands whatever is left back to the player.
     */
    private final SimpleContainer inputs = new SimpleContainer(3);
    private final ContainerData data;
    private final Level level;
    private final BlockPos corePos;
    /**
     * -1 means nothing is selected. Every EFFECTS[selectedEffect] lookup comes after a 0..3 range
     * check, either directly or through confirmProblem returning null.
     */
    private int selectedEffect = -1;

    /** Client factory — reads the core pos from the opening packet. */
    public GravityConsoleMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        // The client gets only the position. Its data is a plain two-value store that stays at
        // zero until the server's data slot syncs fill it.
        this(id, inv, buf.readBlockPos(), new SimpleContainerData(2));
    }

    /** Server factory — binds the data view to the core at {@code corePos}. */
    public static GravityConsoleMenu forServer(int id, Inventory inv, BlockPos corePos) {
        return new GravityConsoleMenu(id, inv, corePos, beData(Compat.level(inv.player), corePos));
    }

    /** Live view of [tier, effect-ordinal], read from the core. */
    private static ContainerData beData(Level level, BlockPos corePos) {
        return new ContainerData() {
            @Override
            public int get(int i) {
                // The block entity is looked up on every get, so a missing or replaced core reads
                // as 0. Index 0 gives the tier, and any other index gives the effect ordinal.
                if (level.getBlockEntity(corePos) instanceof GravityStructureBlockEntity be) {
                    return i == 0 ? be.getTier() : be.getEffect().ordinal();
                }
                return 0;
            }

            @Override
            public void set(int i, int v) {
                // read-only: confirm/upgrade change the core directly
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
    }

    public GravityConsoleMenu(int id, Inventory inv, BlockPos corePos, ContainerData data) {
        super(ModMenus.GRAVITY_CONSOLE.get(), id);
        this.level = Compat.level(inv.player);
        this.corePos = corePos;
        this.data = data;

        addSlot(new Slot(inputs, 0, CATALYST_X, INPUT_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // With nothing selected (-1) every stack is rejected. confirmProblem checks the
                // item type again, so a stack placed under an earlier selection won't pay for a
                // different effect.
                return selectedEffect >= 0 && selectedEffect <= 3
                        && stack.getItem() == catalystFor(EFFECTS[selectedEffect]);
            }
        });
        addSlot(new Slot(inputs, 1, GRAVITIUM_X, INPUT_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.getItem() == ModItems.GRAVITIUM_BLOCK.get();
            }
        });
        addSlot(new Slot(inputs, 2, SPECIAL_X, INPUT_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Past tier 3 the expected item is AIR, which a placed stack doesn't match.
                return stack.getItem() == specialForTier(getTier() + 1);
            }
        });

        // Row r, column c maps to container index c + r*9 + 9, which gives menu slots 3..29. The
        // hotbar's container indices 0..8 become menu slots 30..38.
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                addSlot(new Slot(inv, c + r * 9 + 9, 8 + c * 18, INV_Y + r * 18));
            }
        }
        for (int c = 0; c < 9; c++) {
            addSlot(new Slot(inv, c, 8 + c * 18, HOTBAR_Y));
        }
        // This registration is what carries tier and effect ordinal to the client-side
        // SimpleContainerData.
        addDataSlots(data);
    }

    public int getTier() {
        return data.get(0);
    }

    public int getEffectOrdinal() {
        return data.get(1);
    }

    public int getSelected() {
        return selectedEffect;
    }

    public void setSelected(int i) {
        selectedEffect = i;
    }

    public int countIn(int slot, Item item) {
        ItemStack s = inputs.getItem(slot);
        // Returns 0 when the slot holds a different item, so only the exact required item is
        // counted.
        return s.getItem() == item ? s.getCount() : 0;
    }

    static Item catalystFor(GravityStructureEffect e) {
        return switch (e) {
            case DISABLE -> Items.SHULKER_SHELL;
            case SAFE_LANDING -> Items.PHANTOM_MEMBRANE;
            case INVERSION -> Items.END_CRYSTAL;
            case FILTRATION -> Items.NETHER_STAR;
            default -> Items.AIR; // no catalyst for other effects
        };
    }

    /** Special item needed to reach the given tier. */
    static Item specialForTier(int nextTier) {
        return switch (nextTier) {
            case 2 -> Items.ENDER_PEARL;
            case 3 -> Items.HEART_OF_THE_SEA;
            case 4 -> Items.NETHER_STAR;
            default -> Items.AIR; // no special item for other tiers
        };
    }

    static int specialCount(int nextTier) {
        // Tier 2 needs four special items, and tiers 3 and 4 need one each.
        return nextTier == 2 ? 4 : 1;
    }

    static int blocksForTier(int nextTier) {
        // The gravitium block cost doubles with each tier: 8, then 16, then 32.
        return switch (nextTier) {
            case 2 -> 8;
            case 3 -> 16;
            case 4 -> 32;
            default -> 0;
        };
    }

    /** Tier I..IV numeral for messaging and problem text. */
    static String roman(int n) {
        return switch (n) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            default -> "-";
        };
    }

    /** Null when confirm would succeed; otherwise the reason. */
    public MutableComponent confirmProblem() {
        // The first failing check wins. For example, a locked effect reports "locked" even when
        // its catalyst is also missing.
        if (selectedEffect < 0 || selectedEffect > 3) {
            return Compat.translatable("gui.antygravity.console.hint.select");
        }
        GravityStructureEffect e = EFFECTS[selectedEffect];
        if (getTier() < e.minLevel()) {
            return Compat.translatable("gui.antygravity.console.hint.locked", roman(e.minLevel()));
        }
        // Choosing the effect that is already active is refused, so no catalyst is consumed in
        // that case.
        if (getEffectOrdinal() == e.ordinal()) {
            return Compat.translatable("gui.antygravity.console.hint.already");
        }
        if (countIn(SLOT_CATALYST, catalystFor(e)) < 1) {
            return Compat.translatable("gui.antygravity.console.hint.catalyst", new ItemStack(catalystFor(e)).getHoverName());
        }
        return null;
    }

    /** Null when the upgrade package is complete; otherwise the reason. */
    public MutableComponent upgradeProblem() {
        // Example: at tier 2, next is 3, which needs 16 gravitium blocks in slot 1 and one heart
        // of the sea in slot 2. At tier 4, next is 5 and the result is "max". Below tier 1 the
        // core counts as inactive.
        int next = getTier() + 1;
        if (getTier() < 1) {
            return Compat.translatable("gui.antygravity.console.upgrade.inactive");
        }
        if (next > 4) {
            return Compat.translatable("gui.antygravity.console.upgrade.max");
        }
        if (countIn(SLOT_GRAVITIUM, ModItems.GRAVITIUM_BLOCK.get()) < blocksForTier(next)
                || countIn(SLOT_SPECIAL, specialForTier(next)) < specialCount(next)) {
            return Compat.translatable("gui.antygravity.console.upgrade.missing");
        }
        return null;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (level.isClientSide) {
            return true; // the server handles the click; results sync via the data slots
        }
        // This runs before any id is handled, so with the core gone or invalid even a plain effect
        // selection is rejected.
        if (!(level.getBlockEntity(corePos) instanceof GravityStructureBlockEntity core) || !core.isValid()) {
            return false;
        }

        if (id >= 0 && id <= 3) {
            // Only the server's copy changes here. The client's own field changes through
            // setSelected.
            selectedEffect = id;
            return true;
        }

        if (id == BTN_CONFIRM) {
            MutableComponent problem = confirmProblem();
            if (problem != null) {
                player.displayClientMessage(problem.withStyle(ChatFormatting.RED), true);
                return false;
            }
            GravityStructureEffect e = EFFECTS[selectedEffect];
            ItemStack in = inputs.getItem(SLOT_CATALYST);
            // shrink reduces the stack in place; writing it back through setItem lets the
            // container register the change.
            in.shrink(1);
            inputs.setItem(SLOT_CATALYST, in);
            core.setEffect(e);
            level.playSound(null, corePos, ModSounds.CORE_EFFECT.get(), SoundSource.BLOCKS, 1f, 1f);
            player.displayClientMessage(Compat.translatable("gui.antygravity.console.msg.activated",
                    Compat.rgb(Compat.translatable(e.key()), e.color())), true);
            return true;
        }

        if (id == BTN_UPGRADE) {
            MutableComponent problem = upgradeProblem();
            if (problem != null) {
                player.displayClientMessage(problem.withStyle(ChatFormatting.RED), true);
                return false;
            }
            // Reads the tier from the core directly. On the server this is the same block entity
            // the data view reads, so next matches what upgradeProblem just checked.
            int next = core.getTier() + 1;
            ItemStack g = inputs.getItem(SLOT_GRAVITIUM);
            ItemStack s = inputs.getItem(SLOT_SPECIAL);
            g.shrink(blocksForTier(next));
            s.shrink(specialCount(next));
            inputs.setItem(SLOT_GRAVITIUM, g);
            inputs.setItem(SLOT_SPECIAL, s);
            core.setTier(next);
            // Pitch rises by 0.1 per tier. Reaching tier 2 plays at 1.05 and 1.1, and reaching
            // tier 4 plays at 1.25 and 1.3.
            level.playSound(null, corePos, ModSounds.CORE_UPGRADE.get(), SoundSource.BLOCKS, 1f, 0.85f + 0.1f * next);
            level.playSound(null, corePos, ModSounds.CORE_CHIME.get(), SoundSource.BLOCKS, 1f, 0.9f + 0.1f * next);
            player.displayClientMessage(Compat.translatable("gui.antygravity.console.msg.upgraded", roman(next))
                    .withStyle(ChatFormatting.GOLD), true);
            return true;
        }
        return false;
    }

    @Override
    public boolean stillValid(Player player) {
        // Fails once the player is out of range or the block at corePos is no longer the anchor
        // core.
        return stillValid(ContainerLevelAccess.create(level, corePos), player, ModBlocks.GRAVITY_ANCHOR_CORE.get());
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        clearContainer(player, inputs); // return unused inputs to the player
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();
            // An input slot's stack goes to menu slots 3..38, filling from the end so the hotbar
            // is tried first. A stack from the player's inventory is tried in the gravitium slot,
            // then the special slot, then the catalyst slot, each only if its mayPlace accepts it.
            if (index < 3) {
                if (!moveItemStackTo(stack, 3, slots.size(), true)) {
                    return ItemStack.EMPTY;
                }
            } else if (!(slots.get(SLOT_GRAVITIUM).mayPlace(stack)
                    && moveItemStackTo(stack, SLOT_GRAVITIUM, SLOT_GRAVITIUM + 1, false))
                    && !(slots.get(SLOT_SPECIAL).mayPlace(stack)
                    && moveItemStackTo(stack, SLOT_SPECIAL, SLOT_SPECIAL + 1, false))
                    && !(slots.get(SLOT_CATALYST).mayPlace(stack)
                    && moveItemStackTo(stack, SLOT_CATALYST, SLOT_CATALYST + 1, false))) {
                // No input slot took the stack, so nothing moved, and EMPTY tells the caller to
                // stop.
                return ItemStack.EMPTY;
            }
            // An emptied source slot is cleared. Otherwise setChanged records the partial move,
            // and the copy taken before moving is what gets returned.
            if (stack.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        return result;
    }
}
