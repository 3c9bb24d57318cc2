/*
 * Draws the client-side panel of the gravity console and turns mouse clicks into menu button
 * presses. Everything shown comes from menu state: tier, active effect ordinal, local selection,
 * and the confirm and upgrade problem messages. region() maps the cursor to an effect button,
 * confirm, upgrade or the tier area, and both clicks and drawing use it. Clicks update the
 * selection locally, play a UI sound and send the button id to the server. renderBg draws the
 * panel through drawBackground, and render then adds the custom tooltip overlay before the
 * standard slot tooltip.
 */
package com.example.examplemod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class GravityConsoleScreen extends AbstractContainerScreen<GravityConsoleMenu> {

    private static final ResourceLocation BG = Compat.modRl("textures/gui/gravity_console.png");
    private static final ResourceLocation[] EFFECT_ICONS = {
            Compat.modRl("textures/gui/effect/disable.png"),
            Compat.modRl("textures/gui/effect/safe_landing.png"),
            Compat.modRl("textures/gui/effect/inversion.png"),
            Compat.modRl("textures/gui/effect/filtration.png")
    };
    private static final ResourceLocation UPGRADE_ICON = Compat.modRl("textures/gui/effect/upgrade.png");

    /**
     * BTN is the square side of every button; all X/Y constants are offsets from leftPos/topPos,
     * not screen coordinates.
     */
    private static final int BTN = 22, BTN_Y = 21;
    private static final int[] BTN_X = {11, 36, 61, 86};
    private static final int[] CRYSTAL_X = {120, 131, 142, 153};
    private static final int CRYSTAL_Y = 22;
    private static final int TIER_CENTER_X = 140;
    private static final int CONFIRM_X = 46, CONFIRM_Y = 78;
    private static final int UPGRADE_X = 146, UPGRADE_Y = 78;
    private static final int TEXT_X = 11, STATUS_Y = 50, HINT_Y = 61, TEXT_W = 154;

    /**
     * Button sprites sit in one row of the background sheet at v=206; each S_* value is a u offset
     * BTN pixels apart (0, 22, 44, 66, 88), followed by the check, lock and crystal sprites.
     */
    private static final int SPR_Y = 206;
    private static final int S_NORMAL = 0, S_HOVER = 22, S_PRESSED = 44, S_DISABLED = 66, S_ACTIVE = 88;
    private static final int CHECK_U = 110, CHECK_OFF_U = 126, LOCK_U = 142;
    private static final int CRYSTAL_ON_U = 150, CRYSTAL_OFF_U = 158;

    /**
     * Region ids 0-3 are the effect buttons and index EFFECTS directly; these three follow them,
     * and region() returns -1 for anything else.
     */
    private static final int R_CONFIRM = 4, R_UPGRADE = 5, R_TIER = 6;

    /**
     * Plain RGB values for drawString; none carries an alpha byte.
     */
    private static final int C_LAVENDER = 0xE6BDF5;
    private static final int C_MUTED    = 0x9C8CC0;
    private static final int C_OK       = 0x8DE86E;
    private static final int C_BAD      = 0xF06A78;
    private static final int C_HAVE     = 0x1E7A1E;
    private static final int C_LACK     = 0xA02020;

    public GravityConsoleScreen(GravityConsoleMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // The panel is 176x204 and is blitted 1:1 from the 256 sheet; the inventory label sits at
        // y 111 below the console area.
        this.imageWidth = 176;
        this.imageHeight = 204;
        this.inventoryLabelY = 111;
    }

    /**
     * An effect is locked while the tier is below its minLevel, e.g. tier 1 with minLevel 2 is
     * locked and tier 2 is not.
     */
    private boolean locked(int i)    { return menu.getTier() < GravityConsoleMenu.EFFECTS[i].minLevel(); }
    private boolean active(int i)    { return menu.getEffectOrdinal() == GravityConsoleMenu.EFFECTS[i].ordinal(); }

    /**
     * Returns the first match in a fixed order: effect buttons, confirm, upgrade, then the 49x26
     * tier area at (117,20), which covers the four crystals.
     */
    private int region(double mx, double my) {
        double x = mx - leftPos, y = my - topPos;
        for (int i = 0; i < 4; i++)
            if (in(x, y, BTN_X[i], BTN_Y, BTN, BTN)) return i;
        if (in(x, y, CONFIRM_X, CONFIRM_Y, BTN, BTN)) return R_CONFIRM;
        if (in(x, y, UPGRADE_X, UPGRADE_Y, BTN, BTN)) return R_UPGRADE;
        if (in(x, y, 117, 20, 49, 26)) return R_TIER;
        return -1;
    }

    /**
     * Half-open test: a button at x 11 with width 22 covers 11 up to but not including 33, so
     * adjacent regions never both match.
     */
    private static boolean in(double x, double y, int rx, int ry, int w, int h) {
        return x >= rx && x < rx + w && y >= ry && y < ry + h;
    }

    /**
     * Without a client or game mode, neither the sound nor the button packet goes out.
     */
    private void click(int id, SoundEvent sound) {
        if (this.minecraft == null || this.minecraft.gameMode == null) return;
        uiSound(sound);
        this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, id);
    }

    private void uiSound(SoundEvent sound) {
        if (this.minecraft != null)
            this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(sound, 1.0F));
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Only the left button is handled here; other buttons and misses fall through to super so
        // slot interaction keeps working.
        if (button == 0) {
            int r = region(mx, my);
            if (r >= 0 && r < 4) {
                // The selection is set locally before the packet so the ghost catalyst and
                // tooltips change at once; a locked effect still sends its id but plays the deny
                // sound.
                menu.setSelected(r);
                click(r, locked(r) ? ModSounds.CONSOLE_DENY.get() : ModSounds.CONSOLE_SELECT.get());
                return true;
            }
            if (r == R_CONFIRM) {
                // The packet is sent only when the menu reports no problem; otherwise just the
                // deny sound plays. Returning true in both cases keeps the click from reaching the
                // slots.
                if (menu.confirmProblem() == null) click(GravityConsoleMenu.BTN_CONFIRM, ModSounds.CONSOLE_CONFIRM.get());
                else uiSound(ModSounds.CONSOLE_DENY.get());
                return true;
            }
            if (r == R_UPGRADE) {
                if (menu.upgradeProblem() == null) click(GravityConsoleMenu.BTN_UPGRADE, ModSounds.CONSOLE_CONFIRM.get());
                else uiSound(ModSounds.CONSOLE_DENY.get());
                return true;
            }
        }
        return super.mouseClicked(mx, my, button);
    }

    /**
     * Per-frame wrapper around GuiGraphics; as an inner class it reaches the screen's font for
     * text and tooltips.
     */
    private final class Gfx {
        private final GuiGraphics g;
        Gfx(GuiGraphics g) { this.g = g; }

        void blit(ResourceLocation tex, int x, int y, int u, int v, int w, int h, int texSize) {
            // texSize is passed as both texture width and height, so callers give 256 for the
            // panel sheet and 16 for the standalone icons.
            g.blit(RenderType::guiTextured, tex, x, y, u, v, w, h, texSize, texSize);
        }
        void fill(int x0, int y0, int x1, int y1, int argb) { g.fill(x0, y0, x1, y1, argb); }

        /**
         * The fill is lifted 300 on z so it covers the ghost item rendered at the same spot;
         * push/pop restores the pose for later draws.
         */
        void fillOnTop(int x0, int y0, int x1, int y1, int argb) {
            g.pose().pushPose();
            g.pose().translate(0.0F, 0.0F, 300.0F);
            g.fill(x0, y0, x1, y1, argb);
            g.pose().popPose();
        }

        void text(Component c, int x, int y, int rgb) {
            g.drawString(font, c, x, y, rgb, false);
        }

        void textClipped(Component c, int x, int y, int rgb) {
            // Wraps to TEXT_W and draws only the first line, so longer text is cut off; an empty
            // result draws nothing.
            List<FormattedCharSequence> lines = font.split(c, TEXT_W);
            if (lines.isEmpty()) return;
            g.drawString(font, lines.get(0), x, y, rgb, false);
        }

        void item(ItemStack s, int x, int y) { g.renderItem(s, x, y); }

        void tooltip(List<Component> lines, int mx, int my) {
            g.renderComponentTooltip(font, lines, mx, my);
        }
    }

    /**
     * Later draws cover earlier ones: panel, effect buttons, crystals and range, status, hint,
     * confirm, upgrade, cost counters, then ghost items.
     */
    private void drawBackground(Gfx g, int mx, int my) {
        int x = leftPos, y = topPos;
        int hov = region(mx, my);
        int sel = menu.getSelected();

        g.blit(BG, x, y, 0, 0, imageWidth, imageHeight, 256);

        for (int i = 0; i < 4; i++) {
            int bx = x + BTN_X[i], by = y + BTN_Y;
            // Sprite priority is locked, active, selected, hovered, normal; hovering the active
            // effect still shows the active sprite.
            int s = locked(i) ? S_DISABLED : active(i) ? S_ACTIVE : sel == i ? S_PRESSED : hov == i ? S_HOVER : S_NORMAL;
            g.blit(BG, bx, by, s, SPR_Y, BTN, BTN, 256);
            g.blit(EFFECT_ICONS[i], bx + 3, by + 3, 0, 0, 16, 16, 16);
            if (locked(i)) {
                // Dims the 16x16 icon with a translucent fill (alpha 0xB0), then puts the 7x9 lock
                // sprite at its lower right.
                g.fill(bx + 3, by + 3, bx + 19, by + 19, 0xB0170F2E);
                g.blit(BG, bx + 14, by + 12, LOCK_U, SPR_Y, 7, 9, 256);
            }
        }

        int tier = menu.getTier();
        // Crystal i is lit when tier > i, so tier 2 lights the first two and tier 0 lights none.
        for (int i = 0; i < 4; i++)
            g.blit(BG, x + CRYSTAL_X[i], y + CRYSTAL_Y, tier > i ? CRYSTAL_ON_U : CRYSTAL_OFF_U, SPR_Y, 7, 11, 256);
        if (tier > 0) {
            Component range = Compat.translatable("gui.antygravity.console.range_short",
                    GravityStructureManager.radiusForTier(tier));
            // Centred on TIER_CENTER_X by subtracting half the text width, 13 pixels above the
            // status line; at tier 0 no range is shown.
            g.text(range, x + TIER_CENTER_X - font.width(range) / 2, y + STATUS_Y - 13, C_LAVENDER);
        }

        int ord = menu.getEffectOrdinal();
        // An ordinal outside the enum range falls back to NONE, which shows the muted "none"
        // status.
        GravityStructureEffect cur = ord >= 0 && ord < GravityStructureEffect.values().length
                ? GravityStructureEffect.values()[ord] : GravityStructureEffect.NONE;
        Component status = cur == GravityStructureEffect.NONE
                ? Compat.translatable("gui.antygravity.console.none")
                : Compat.translatable("gui.antygravity.console.active",
                        Compat.rgb(Compat.translatable(cur.key()), cur.color()));
        g.textClipped(status, x + TEXT_X, y + STATUS_Y, cur == GravityStructureEffect.NONE ? C_MUTED : C_LAVENDER);

        MutableComponent problem = menu.confirmProblem();
        if (problem == null) {
            g.textClipped(Compat.translatable("gui.antygravity.console.hint.ready"), x + TEXT_X, y + HINT_Y, C_OK);
        } else {
            // Red only when the selected effect is locked; every other confirm problem is shown
            // muted.
            boolean bad = sel >= 0 && sel <= 3 && locked(sel);
            g.textClipped(problem, x + TEXT_X, y + HINT_Y, bad ? C_BAD : C_MUTED);
        }
        boolean canConfirm = problem == null;
        g.blit(BG, x + CONFIRM_X, y + CONFIRM_Y,
                !canConfirm ? S_DISABLED : hov == R_CONFIRM ? S_HOVER : S_NORMAL, SPR_Y, BTN, BTN, 256);
        g.blit(BG, x + CONFIRM_X + 3, y + CONFIRM_Y + 3,
                canConfirm ? CHECK_U : CHECK_OFF_U, SPR_Y, 16, 16, 256);

        // A non-null upgradeProblem gives the disabled sprite and a dark fill over the upgrade
        // icon.
        boolean canUpgrade = menu.upgradeProblem() == null;
        g.blit(BG, x + UPGRADE_X, y + UPGRADE_Y,
                !canUpgrade ? S_DISABLED : hov == R_UPGRADE ? S_HOVER : S_NORMAL, SPR_Y, BTN, BTN, 256);
        g.blit(UPGRADE_ICON, x + UPGRADE_X + 3, y + UPGRADE_Y + 3, 0, 0, 16, 16, 16);
        if (!canUpgrade) g.fill(x + UPGRADE_X + 3, y + UPGRADE_Y + 3, x + UPGRADE_X + 19, y + UPGRADE_Y + 19, 0xB0231646);

        int next = tier + 1;
        // Counters appear only for tiers 1 to 3: at tier 0 nothing shows, and at tier 4 next would
        // be 5. At tier 2 they show the costs of tier 3.
        if (tier >= 1 && next <= 4) {
            counter(g, GravityConsoleMenu.SLOT_GRAVITIUM, ModItems.GRAVITIUM_BLOCK.get(), GravityConsoleMenu.blocksForTier(next), x + GravityConsoleMenu.GRAVITIUM_X + 8, y + 100);
            counter(g, GravityConsoleMenu.SLOT_SPECIAL, GravityConsoleMenu.specialForTier(next), GravityConsoleMenu.specialCount(next), x + GravityConsoleMenu.SPECIAL_X + 8, y + 100);
        }

        // The first three menu slots are the console inputs; each empty one gets a ghost item
        // under a grey translucent cover.
        for (int si = 0; si < 3; si++) {
            Slot s = menu.slots.get(si);
            if (s.hasItem()) continue;
            ItemStack ghost = ghostFor(si);
            if (ghost.isEmpty()) continue;
            int gx = x + s.x, gy = y + s.y;
            g.item(ghost, gx, gy);
            g.fillOnTop(gx, gy, gx + 16, gy + 16, 0x998B8B8B);
        }
    }

    /**
     * The shown count is capped at need: holding 7 of 4 prints "4/4" in the "have" colour, and 2
     * of 4 prints "2/4" in the "lack" colour.
     */
    private void counter(Gfx g, int slot, Item item, int need, int cx, int y) {
        int have = menu.countIn(slot, item);
        Component c = Compat.literal(Math.min(have, need) + "/" + need);
        g.text(c, cx - font.width(c) / 2, y, have >= need ? C_HAVE : C_LACK);
    }

    /**
     * No tooltips while an item is on the cursor. A region wins over a slot, and only empty
     * console slots get a custom tooltip; filled slots use the standard one from render.
     */
    private void drawOverlay(Gfx g, int mx, int my) {
        if (!menu.getCarried().isEmpty()) return;
        List<Component> tip = null;
        int r = region(mx, my);
        if (r >= 0) tip = regionTooltip(r);
        else if (hoveredSlot != null && !hoveredSlot.hasItem()) {
            int idx = menu.slots.indexOf(hoveredSlot);
            if (idx >= 0 && idx < 3) tip = slotTooltip(idx);
        }
        if (tip != null && !tip.isEmpty()) g.tooltip(tip, mx, my);
    }

    /**
     * Suggests the catalyst of the selected effect, gravitium while the tier is below 4, or the
     * next tier's special item; EMPTY means drawBackground skips the slot.
     */
    private ItemStack ghostFor(int slotIndex) {
        if (slotIndex == GravityConsoleMenu.SLOT_CATALYST) {
            int sel = menu.getSelected();
            if (sel >= 0 && sel <= 3) return new ItemStack(GravityConsoleMenu.catalystFor(GravityConsoleMenu.EFFECTS[sel]));
        } else if (slotIndex == GravityConsoleMenu.SLOT_GRAVITIUM) {
            if (menu.getTier() < 4) return new ItemStack(ModItems.GRAVITIUM_BLOCK.get());
        } else if (slotIndex == GravityConsoleMenu.SLOT_SPECIAL) {
            int next = menu.getTier() + 1;
            if (next <= 4) return new ItemStack(GravityConsoleMenu.specialForTier(next));
        }
        return ItemStack.EMPTY;
    }

    /**
     * For an effect, the lines are its coloured name, description, catalyst and one state line
     * chosen as locked, active, selected or "click".
     */
    private List<Component> regionTooltip(int r) {
        List<Component> l = new ArrayList<>();
        int tier = menu.getTier();
        if (r < 4) {
            GravityStructureEffect e = GravityConsoleMenu.EFFECTS[r];
            l.add(Compat.rgb(Compat.translatable(e.key()), e.color()));
            l.add(Compat.translatable(e.key() + ".desc").withStyle(ChatFormatting.GRAY));
            l.add(Compat.translatable("gui.antygravity.console.catalyst",
                    new ItemStack(GravityConsoleMenu.catalystFor(e)).getHoverName()).withStyle(ChatFormatting.DARK_GRAY));
            if (locked(r))
                l.add(Compat.translatable("gui.antygravity.console.locked", GravityConsoleMenu.roman(e.minLevel()))
                        .withStyle(ChatFormatting.RED));
            else if (active(r))
                l.add(Compat.translatable("gui.antygravity.console.state.active").withStyle(ChatFormatting.GOLD));
            else if (menu.getSelected() == r)
                l.add(Compat.translatable("gui.antygravity.console.state.selected").withStyle(ChatFormatting.AQUA));
            else
                l.add(Compat.translatable("gui.antygravity.console.state.click").withStyle(ChatFormatting.DARK_GRAY));
        } else if (r == R_CONFIRM) {
            l.add(Compat.translatable("gui.antygravity.console.confirm"));
            MutableComponent p = menu.confirmProblem();
            if (p == null) l.add(Compat.translatable("gui.antygravity.console.confirm.cost").withStyle(ChatFormatting.GRAY));
            else l.add(p.withStyle(ChatFormatting.RED));
        } else if (r == R_UPGRADE) {
            int next = tier + 1;
            // Ranges and costs appear only for tiers 1 to 3, e.g. tier 1 compares the radii of
            // tiers 1 and 2; at other tiers only the upgrade problem, if any, is listed.
            if (tier >= 1 && next <= 4) {
                l.add(Compat.translatable("gui.antygravity.console.upgrade", GravityConsoleMenu.roman(next)));
                l.add(Compat.translatable("gui.antygravity.console.upgrade.range",
                        GravityStructureManager.radiusForTier(tier), GravityStructureManager.radiusForTier(next))
                        .withStyle(ChatFormatting.GRAY));
                l.add(costLine(GravityConsoleMenu.SLOT_GRAVITIUM, ModItems.GRAVITIUM_BLOCK.get(), GravityConsoleMenu.blocksForTier(next)));
                l.add(costLine(GravityConsoleMenu.SLOT_SPECIAL, GravityConsoleMenu.specialForTier(next), GravityConsoleMenu.specialCount(next)));
            } else {
                MutableComponent p = menu.upgradeProblem();
                if (p != null) l.add(p.withStyle(ChatFormatting.GRAY));
            }
        } else if (r == R_TIER) {
            l.add(Compat.translatable("gui.antygravity.console.level", GravityConsoleMenu.roman(tier)));
            if (tier > 0)
                l.add(Compat.translatable("gui.antygravity.console.range", GravityStructureManager.radiusForTier(tier))
                        .withStyle(ChatFormatting.GRAY));
        }
        return l;
    }

    /**
     * Same cap as counter: have is limited to need in the text, and the line is green only once
     * have reaches need.
     */
    private Component costLine(int slot, Item item, int need) {
        int have = menu.countIn(slot, item);
        return Compat.translatable("gui.antygravity.console.cost", need, new ItemStack(item).getHoverName(),
                Math.min(have, need), need).withStyle(have >= need ? ChatFormatting.GREEN : ChatFormatting.RED);
    }

    /**
     * Any index other than catalyst or gravitium is treated as the special slot; drawOverlay
     * passes only 0 to 2.
     */
    private List<Component> slotTooltip(int idx) {
        List<Component> l = new ArrayList<>();
        int next = menu.getTier() + 1;
        if (idx == GravityConsoleMenu.SLOT_CATALYST) {
            l.add(Compat.translatable("gui.antygravity.console.slot.catalyst"));
            int sel = menu.getSelected();
            // A negative selection means no effect is chosen yet, so the hint replaces the needed
            // catalyst.
            if (sel < 0) l.add(Compat.translatable("gui.antygravity.console.slot.catalyst.empty").withStyle(ChatFormatting.GRAY));
            else l.add(Compat.translatable("gui.antygravity.console.slot.need", 1,
                    new ItemStack(GravityConsoleMenu.catalystFor(GravityConsoleMenu.EFFECTS[sel])).getHoverName())
                    .withStyle(ChatFormatting.GRAY));
        } else if (idx == GravityConsoleMenu.SLOT_GRAVITIUM) {
            l.add(Compat.translatable("gui.antygravity.console.slot.gravitium"));
            if (next <= 4) l.add(Compat.translatable("gui.antygravity.console.slot.need",
                    GravityConsoleMenu.blocksForTier(next), new ItemStack(ModItems.GRAVITIUM_BLOCK.get()).getHoverName())
                    .withStyle(ChatFormatting.GRAY));
        } else {
            l.add(Compat.translatable("gui.antygravity.console.slot.special"));
            if (next <= 4) l.add(Compat.translatable("gui.antygravity.console.slot.need",
                    GravityConsoleMenu.specialCount(next), new ItemStack(GravityConsoleMenu.specialForTier(next)).getHoverName())
                    .withStyle(ChatFormatting.GRAY));
        }
        return l;
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        // super.render draws the background and slots; the custom overlay comes next, and
        // renderTooltip handles a hovered filled slot.
        super.render(g, mx, my, pt);
        drawOverlay(new Gfx(g), mx, my);
        this.renderTooltip(g, mx, my);
    }

    @Override
    protected void renderBg(GuiGraphics g, float pt, int mx, int my) {
        drawBackground(new Gfx(g), mx, my);
    }
}
