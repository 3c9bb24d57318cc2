/*
 * Tests the gravity structure end to end on a fresh server. build places the multiblock around the
 * core position C. The tests cover validation, tier and effect state and their save and load, the
 * console menu's buttons and costs, the screen's drawing and click sounds, and the core's client
 * animation and renderer. Helpers open the console by using the player's main hand on it, press
 * menu buttons through the client game mode, and put item stacks straight into menu slots.
 */
package com.example.examplemod;

import static com.example.examplemod.GravityStructureEffect.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The gravity structure, its console menu and screen, the core's client animation and renderer. */
class GravityStructureTest extends GameTestBase {
    /**
     * C is the core's position. The console sits two blocks below it and two toward -z, at the tip
     * of one floor arm.
     */
    static final BlockPos C = new BlockPos(0, 10, 0), CONSOLE = C.offset(0, -2, -2);
    final Minecraft mc = Minecraft.getInstance();
    ServerPlayer p;
    GravityConsoleMenu m;

    /**
     * Coordinates are offsets from C; flag 3 both updates neighbours and sends the change to
     * clients.
     */
    void put(int x, int y, int z, Block b) { level.setBlock(C.offset(x, y, z), b.defaultBlockState(), 3); }

    /** The multiblock around C: Gravitium floor and roof with arms, slabs, glass axes, the console on one arm. */
    void build() {
        Block g = ModBlocks.GRAVITIUM_BLOCK.get();
        for (int y = -2; y <= 3; y++) for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) {
            int a = Math.abs(x) + Math.abs(z), n = Math.max(Math.abs(x), Math.abs(z));
            // Per offset, with a = |x| + |z| and n = max(|x|, |z|): at y -2 and 2, Gravitium
            // covers the centre 3 by 3 (n ≤ 1) plus the four arm tips at distance 2. At y 3
            // Gravitium covers only the centre and its four neighbours (a ≤ 1). At y -1, 0 and 1,
            // purple glass goes on the four cells next to the axis (a = 1). At y -1 slabs also
            // fill the diagonal corners (a = 2, n = 1). For example, (2, -2, 0) gets Gravitium and
            // (2, -2, 2) stays empty.
            Block b = y == -2 || y == 2 ? (n <= 1 || a == 2 ? g : null) : y == 3 ? (a <= 1 ? g : null)
                    : a == 1 ? Blocks.PURPLE_STAINED_GLASS : y == -1 && a == 2 && n == 1 ? ModBlocks.GRAVITIUM_SLAB.get() : null;
            if (b != null) put(x, y, z, b);
        }
        // The console replaces the Gravitium at the -z arm tip of the floor layer.
        put(0, -2, -2, ModBlocks.GRAVITY_CONSOLE.get());
        put(0, 0, 0, ModBlocks.GRAVITY_ANCHOR_CORE.get());
    }

    /**
     * Reads the block entity at C from whichever level is passed, server or client.
     */
    GravityStructureBlockEntity core(Level l) { return (GravityStructureBlockEntity) l.getBlockEntity(C); }

    void open() {
        p.useItemOn(InteractionHand.MAIN_HAND, CONSOLE);
        // m stays null when the use did not open a console menu, for example while the structure
        // has not validated yet.
        m = p.containerMenu instanceof GravityConsoleMenu menu ? menu : null;
    }

    /**
     * Twenty ticks let the core validate before the player logs in above the roof and opens the
     * console.
     */
    void openBuilt() { build(); tick(20); p = server.login(0.5, 14, 0.5); open(); }

    /**
     * Button ids used in these tests: 0 to 3 select an effect, 50 activates the selected one and
     * 100 upgrades the tier.
     */
    void click(int id) { mc.gameMode.handleInventoryButtonClick(m.containerId, id); }

    void slot(int i, Item item, int n) { m.slots.get(i).set(new ItemStack(item, n)); }

    /**
     * Builds the text through the translation keys, so the assertions follow the language file and
     * not literal strings.
     */
    String tr(String key, Object... args) { return Component.translatable("gui.antygravity.console." + key, args).getString(); }

    String msg() { return p.messages.get(p.messages.size() - 1).getString(); }

    /**
     * Asks GravityStructureManager whether a zone with that effect covers the point dx blocks
     * along x at height 10 and z 0.
     */
    boolean zone(GravityStructureEffect e, double dx) { return GravityStructureManager.anyInRange(level, dx, 10, 0, e); }

    long count(java.util.List<?> l, Object o) { return l.stream().filter(x -> x.toString().contains(o.toString())).count(); }

    @Test
    void structureValidatesBreaksAndKeepsStateOverSaveAndLoad() {
        build();
        tick(20);
        GravityStructureBlockEntity be = core(level);
        assertTrue(be.isValid());
        assertEquals(1, be.getTier());
        // Tier 1 reaches 26 blocks along x but not 27; after raising it to tier 2, an inversion
        // zone reaches at least 40.
        assertTrue(zone(NONE, 26) && !zone(NONE, 27));
        be.setTier(2);
        be.setEffect(INVERSION);
        assertTrue(zone(INVERSION, 40));
        // A fresh block entity loaded from the saved tag gets back tier 2 and INVERSION, so both
        // values are saved.
        GravityStructureBlockEntity loaded = new GravityStructureBlockEntity(C, be.getBlockState());
        loaded.loadWithComponents(be.saveWithoutMetadata(level.registryAccess()), level.registryAccess());
        assertEquals(2, loaded.getTier());
        assertEquals(INVERSION, loaded.getEffect());
        // Offset (0, 1, 1) is one of the glass blocks beside the axis. Removing it invalidates the
        // structure, and after 20 ticks the tier drops to 0, the effect resets and the zone is
        // gone.
        level.removeBlock(C.offset(0, 1, 1), false);
        tick(20);
        assertFalse(be.isValid());
        assertEquals(0, be.getTier());
        assertEquals(NONE, be.getEffect());
        assertFalse(zone(INVERSION, 0));
    }

    @Test
    void consoleOpensOnlyForValidStructureAndRunsItsButtons() {
        build();
        p = server.login(0.5, 14, 0.5);
        open();
        // With no ticks run yet the core has not validated, so the console refuses and sends the
        // incomplete message.
        assertNull(m);
        assertEquals(tr("msg.incomplete"), msg());
        tick(20);
        open();
        assertInstanceOf(GravityConsoleScreen.class, mc.screen);
        p.getInventory().setItem(0, new ItemStack(Items.PHANTOM_MEMBRANE));
        p.getInventory().setItem(1, new ItemStack(ModItems.GRAVITIUM_BLOCK.get(), 10));
        p.getInventory().setItem(2, new ItemStack(Items.ENDER_PEARL, 4));
        click(1);
        for (int i = 30; i < 33; i++) m.quickMoveStack(p, i);
        // Quick-moving menu slots 30 to 32 sends the membrane into console slot 0 and all ten
        // Gravitium blocks into slot 1.
        assertTrue(m.countIn(0, Items.PHANTOM_MEMBRANE) == 1 && m.countIn(1, ModItems.GRAVITIUM_BLOCK.get()) == 10);
        click(50);
        assertEquals(SAFE_LANDING, core(level).getEffect());
        click(100);
        assertEquals(2, core(level).getTier());
        // After activating and upgrading, neither the membrane in slot 0 nor the four pearls in
        // slot 2 remain.
        assertEquals(0, m.countIn(0, Items.PHANTOM_MEMBRANE) + m.countIn(2, Items.ENDER_PEARL));
        p.closeContainer();
        assertNull(mc.screen);
        // Closing the menu gives leftovers back to the player; the count 2 matches the 10
        // Gravitium minus the 8 that the tier 1 to 2 upgrade costs in the cost table below.
        assertEquals(2, p.getInventory().getItem(0).getCount());
    }

    @Test
    void screenDrawsFromTheMenuAndSendsClicks() {
        openBuilt();
        GravityConsoleScreen s = (GravityConsoleScreen) mc.screen;
        int x = s.getGuiLeft(), y = s.getGuiTop();
        GuiGraphics g = new GuiGraphics();
        s.render(g, x + 15, y + 25, 0);
        assertEquals(1, g.blits.stream().filter(b -> b.u() == 150).count());
        assertEquals(3, g.blits.stream().filter(b -> b.u() == 158).count());
        // Expected texts for an idle tier-1 structure: no active effect, the selection hint, a
        // range of 26 blocks and the empty upgrade counters 0/8 and 0/4.
        for (String t : new String[]{tr("none"), tr("hint.select"), "26 blocks", "0/8", "0/4"})
            assertEquals(1, count(g.strings, t), t);
        // With the mouse at (15, 25) inside the GUI, the first tooltip line is the DISABLE entry's
        // name.
        assertEquals(Component.translatable(DISABLE.key()).getString(), g.tooltips.get(0).lines().get(0).getString());
        s.mouseClicked(x + 40, y + 25, 0);
        // Two clicks 25 pixels apart along the row: the first plays the select sound, the second
        // the deny sound, and the menu's selection ends at index 2.
        s.mouseClicked(x + 65, y + 25, 0);
        assertEquals(2, ((GravityConsoleMenu) p.containerMenu).getSelected());
        SoundEvent[] heard = mc.getSoundManager().played.stream().map(i -> i.sound()).toArray(SoundEvent[]::new);
        assertArrayEquals(new SoundEvent[]{ModSounds.CONSOLE_SELECT.get(), ModSounds.CONSOLE_DENY.get()}, heard);
    }

    @Test
    void coreOpensOnTheClientAndItsRendererDrawsPodGlowAndFlames() {
        build();
        // Eighty ticks let the core validate and finish its opening animation on the client.
        tick(80);
        GravityStructureBlockEntity c = core(mc.level);
        assertEquals(1f, c.openProgress);
        assertTrue(c.shellSpin > c.shellSpinO);
        assertEquals(1, count(mc.level.sounds, ModSounds.CORE_UNLOCK.get()));
        assertEquals(32, count(mc.level.particles, ParticleTypes.END_ROD));
        assertTrue(count(mc.level.particles, ParticleTypes.PORTAL) > 0);
        core(level).setTier(2);
        tick(1);
        assertEquals(1f, c.pulse);
        // The opening emitted 32 END_ROD particles, and the tier change adds another 32 while
        // setting pulse to 1.
        assertEquals(64, count(mc.level.particles, ParticleTypes.END_ROD));
        MultiBufferSource.BufferSource buf = new MultiBufferSource.BufferSource();
        mc.getBlockEntityRenderDispatcher().render(c, 0, new PoseStack(), buf);
        // Buffers come out in draw order, with two cutout passes around one energy_swirl pass; the
        // third buffer holds 32 vertices.
        assertEquals(java.util.List.of("entity_cutout_no_cull", "energy_swirl", "entity_cutout_no_cull"),
                buf.vertices.keySet().stream().map(t -> t.name()).toList());
        assertEquals(32, buf.vertices.values().stream().toList().get(2).size());
        level.removeBlock(CONSOLE, false);
        // Removing the console breaks the structure, and within 40 ticks the client plays the lock
        // sound exactly once.
        tick(40);
        assertEquals(1, count(mc.level.sounds, ModSounds.CORE_LOCK.get()));
    }

    @Test
    void structureNeedsExactlyOneConsole() {
        build();
        // A second console at the +z arm tip makes the structure invalid. Replacing both consoles
        // with Gravitium leaves none, which is invalid too.
        put(0, -2, 2, ModBlocks.GRAVITY_CONSOLE.get());
        tick(20);
        assertFalse(core(level).isValid());
        put(0, -2, 2, ModBlocks.GRAVITIUM_BLOCK.get());
        put(0, -2, -2, ModBlocks.GRAVITIUM_BLOCK.get());
        tick(20);
        assertFalse(core(level).isValid());
    }

    @Test
    void effectsAreGatedByTierUpgradesCostPerTierAndActiveEffectIsRefused() {
        openBuilt();
        Item[] cat = {Items.SHULKER_SHELL, Items.PHANTOM_MEMBRANE, Items.END_CRYSTAL, Items.NETHER_STAR};
        Item[] special = {Items.ENDER_PEARL, Items.HEART_OF_THE_SEA, Items.NETHER_STAR};
        // cat[e] is the catalyst item effect e takes in slot 0. special[t - 1] and cost[t - 1] =
        // {Gravitium count, special count} are the price of going from tier t to t + 1.
        int[][] cost = {{8, 4}, {16, 1}, {32, 1}};
        Item g = ModItems.GRAVITIUM_BLOCK.get();
        for (int t = 1; t <= 4; t++) {
            for (int e = 0; e < 4; e++) {
                click(e);
                slot(0, cat[e], 1);
                click(50);
                // Effects 0 to 3 need at least tier 1, 1, 2 and 3 in turn; below that, the locked
                // hint names the minimum tier in Roman numerals.
                boolean ok = t >= new int[]{1, 1, 2, 3}[e];
                assertEquals(ok ? tr("msg.activated", Component.translatable(m.EFFECTS[e].key())) : tr("hint.locked", m.roman(m.EFFECTS[e].minLevel())), msg());
                // Activating the already active effect again is refused with the "already" hint.
                if (ok) { click(50); assertEquals(tr("hint.already"), msg()); }
            }
            if (t == 4) break;
            int[] c = cost[t - 1];
            // Three tries per upgrade: at k = 0 the Gravitium is one short, at k = 1 the special
            // item is one short, and only k = 2, with the exact cost, upgrades. For example, tier
            // 1 to 2 needs 8 Gravitium and 4 pearls, so k = 0 puts in 7 Gravitium.
            for (int k = 0; k < 3; k++) {
                slot(1, g, c[0] - (k == 0 ? 1 : 0));
                slot(2, special[t - 1], c[1] - (k == 1 ? 1 : 0));
                click(100);
                assertEquals(k < 2 ? tr("upgrade.missing") : tr("msg.upgraded", m.roman(t + 1)), msg());
            }
        }
        // Once tier 4 is reached the loop stops, and the upgrade button reports the maximum
        // instead.
        click(100);
        assertEquals(tr("upgrade.max"), msg());
    }
}
