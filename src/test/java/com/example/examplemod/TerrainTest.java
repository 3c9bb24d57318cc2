/*
 * Checks terrain lifting by anti-gravity potions and arrows, floating-block entities, anchor
 * protection, clean-up at server stop and the floating-block renderer. Helpers build dirt pillars,
 * drop potions straight onto them, spawn zombies and floating blocks, and read block states in the
 * z 0 plane. Results come from which pillar cells turn to air after tick advances the server, and
 * how many mod entities exist.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** Terrain lifting, floating blocks and their renderer, anchors, and the clean-up at server stop. */
class TerrainTest extends GameTestBase {
    /**
     * Dirt 3 wide in x and z around (x, 0), from y 50 up to a top layer at y 69.
     */
    private void pillar(int x) { fill(x - 1, 50, -1, x + 1, 69, 1, Blocks.DIRT); }

    private boolean air(int x, int y) { return level.getBlockState(new BlockPos(x, y, 0)).isAir(); }

    /**
     * Flag 3 notifies neighbours and sends the change to clients.
     */
    private void set(int x, int y, Block b) { level.setBlock(new BlockPos(x, y, 0), b.defaultBlockState(), 3); }

    /**
     * Starts the potion 3 blocks above the pillar top moving straight down at speed 1, so it
     * breaks on the pillar within a few ticks.
     */
    private void potion(Item item, int x) {
        ThrownPotion p = new ThrownPotion(EntityType.POTION, level);
        p.setItem(PotionContents.createItemStack(item, ModPotions.ANTYGRAWITACJA));
        p.setPos(x + 0.5, 72, 0.5);
        p.setDeltaMovement(0, -1, 0);
        level.addFreshEntity(p);
    }

    private Zombie zombie(double x, double y) {
        Zombie z = new Zombie(EntityType.ZOMBIE, level);
        z.setPos(x, y, 0.5);
        level.addFreshEntity(z);
        return z;
    }

    private <T extends Entity> List<T> all(Class<T> c) {
        return level.getAllEntities().stream().filter(c::isInstance).map(c::cast).toList();
    }

    private AntiGravityBlockEntity floating(double x, double y, Block b, int ticks) {
        AntiGravityBlockEntity e = new AntiGravityBlockEntity(level, x, y, 0.5, b.defaultBlockState(), ticks);
        level.addFreshEntity(e);
        return e;
    }

    /**
     * The shooter is a zombie spawned at y 80 over the target x, and the arrow is aimed straight
     * down.
     */
    private void shoot(ItemStack ammo, double x) {
        ((BowItem) Items.BOW).shoot(level, zombie(x, 80), new ItemStack(Items.BOW), ammo, new Vec3(0, -1, 0));
    }

    /**
     * The splash at x 0 must clear y 69 and 67 but leave 65. The lingering potion at x 20 must
     * clear down to y 50, the whole pillar. At least 23 floating block entities remain after 190
     * ticks.
     */
    @Test
    void splashLiftsFewLayersLingeringMany() {
        pillar(0);
        pillar(20);
        potion(Items.SPLASH_POTION, 0);
        potion(Items.LINGERING_POTION, 20);
        tick(190);
        assertTrue(air(0, 69) && air(0, 67) && air(20, 50));
        assertFalse(air(0, 65));
        assertTrue(all(AntiGravityBlockEntity.class).size() >= 23);
    }

    /**
     * Stone at y 75 acts as a ceiling and stone at y 69 as a floor; the floating gravitium block
     * starts at y 70 with 30 ticks.
     */
    @Test
    void floatingBlockSticksFallsLandsOrDropsAfterReload() {
        set(0, 75, Blocks.STONE);
        set(0, 69, Blocks.STONE);
        Block g = ModBlocks.GRAVITIUM_BLOCK.get();
        AntiGravityBlockEntity saved = new AntiGravityBlockEntity(level, 0.5, 70, 0.5, g.defaultBlockState(), 30);
        AntiGravityBlockEntity loaded = ModEntities.ANTYGRAWITACYJNY_BLOK.get().create(level);
        // Round-trips the entity through saved NBT, so the later asserts hold only if its block
        // state and timer survive saving.
        loaded.load(saved.saveWithoutId(new CompoundTag()));
        level.addFreshEntity(loaded);
        // After 20 ticks the entity is gone and its block sits at y 74, stuck under the stone at
        // 75. Forty ticks later that block has come back down onto the floor, ending at y 70.
        tick(20);
        assertTrue(loaded.isRemoved());
        assertSame(g, level.getBlockState(new BlockPos(0, 74, 0)).getBlock());
        tick(40);
        assertTrue(air(0, 74));
        assertSame(g, level.getBlockState(new BlockPos(0, 70, 0)).getBlock());
        assertTrue(all(AntiGravityBlockEntity.class).isEmpty());
        // At y -70 with 0 ticks the block has nowhere to land, and the test expects it to turn
        // into its item.
        floating(0.5, -70, g, 0);
        tick(30);
        assertSame(g.asItem(), all(ItemEntity.class).get(0).getItem().getItem());
    }

    /**
     * Uses the creative tab's display items 0, 1 and 3. The first must invert the zombie it hits
     * and the second must give the effect to the zombie near the pillar at x 0. The second and
     * third lift both pillar tops, and only one area-effect cloud may exist afterwards.
     */
    @Test
    void arrowsInvertOrLiftWithTagsActingOnce() {
        CreativeModeTab tab = ModCreativeTabs.GLOWNA.get();
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(level.registryAccess()));
        List<ItemStack> arrows = tab.getDisplayItems();
        pillar(0);
        pillar(20);
        Zombie hit = zombie(8.5, 70), near = zombie(1.5, 70);
        shoot(arrows.get(0).copy(), 8.5);
        shoot(arrows.get(1).copy(), 0.5);
        shoot(arrows.get(3).copy(), 20.5);
        tick(5);
        assertTrue(GravityManager.isInverted(hit));
        assertTrue(near.hasEffect(ModEffects.antygrawitacja()));
        tick(40);
        assertTrue(air(0, 69) && air(20, 69));
        assertEquals(1, all(AreaEffectCloud.class).size());
    }

    /**
     * The anchor at (3, 66) stops the splash from lifting the pillar and inverting the zombie.
     * Once it is removed, a second splash lifts the top, and the zombie, whose 400-tick effect is
     * still running, inverts.
     */
    @Test
    void anchorProtectsUntilRemoved() {
        pillar(0);
        BlockPos anchor = new BlockPos(3, 66, 0);
        level.setBlock(anchor, ModBlocks.GRAVITY_ANCHOR.get().defaultBlockState(), 3);
        Zombie z = zombie(1.5, 70);
        z.addEffect(new MobEffectInstance(ModEffects.antygrawitacja(), 400));
        potion(Items.SPLASH_POTION, 0);
        tick(90);
        assertFalse(air(0, 69) || GravityManager.isInverted(z));
        level.removeBlock(anchor, false);
        potion(Items.SPLASH_POTION, 0);
        tick(30);
        assertTrue(air(0, 69) && GravityManager.isInverted(z));
    }

    /**
     * Before the stop, a lift is under way on the pillar at x 20, an anchor stands at (3, 66) and
     * a DISABLE zone is registered. After the restart the rebuilt pillar at 20 must keep its top
     * and a splash at x 0 must lift, so neither the old lift nor the old protection carries over.
     */
    @Test
    void serverStopClearsLaunchesAnchorsAndStructures() {
        pillar(20);
        potion(Items.SPLASH_POTION, 20);
        tick(2);
        set(3, 66, ModBlocks.GRAVITY_ANCHOR.get());
        GravityStructureManager.register(level, new BlockPos(10, 60, 0), GravityStructureEffect.DISABLE, 1);
        server.stop();
        // Replaces the test's server and level fields, so later helpers act on the new world.
        server = MinecraftServer.start();
        level = server.overworld();
        pillar(0);
        pillar(20);
        potion(Items.SPLASH_POTION, 0);
        tick(90);
        assertTrue(air(0, 69));
        assertFalse(air(20, 69));
    }

    /**
     * Rendering the client copy at partial tick 1 must give 24 solid vertices, four for each of a
     * cube's six faces. All must lie inside x 3 to 4 and between the entity's y and one block
     * above it, so the model is centred on the entity horizontally with its base at the entity's
     * feet.
     */
    @Test
    void rendererDrawsFloatingBlockModelAtEntity() {
        AntiGravityBlockEntity e = floating(3.5, 70, Blocks.STONE, 40);
        tick(1);
        Entity copy = Minecraft.getInstance().level.getEntity(e.getId());
        MultiBufferSource.BufferSource buf = new MultiBufferSource.BufferSource();
        Minecraft.getInstance().getEntityRenderDispatcher().render(copy, 1, new PoseStack(), buf, 0);
        List<MultiBufferSource.Vertex> v = buf.vertices(RenderType.solid());
        assertEquals(24, v.size());
        for (MultiBufferSource.Vertex p : v) {
            assertTrue(p.x >= 3 && p.x <= 4 && p.y >= copy.getY() - 1e-4 && p.y <= copy.getY() + 1.0001, p.toString());
        }
    }

    /**
     * An anchor at (8, 68) stands near the splashed pillar: y 69 must clear while y 67 never does
     * in any of the 90 ticks. Separately, stone placed on the 20th tick at y 74, where the
     * floating dirt sticks, must stay stone. No floating entity may remain near x 20.
     */
    @Test
    void protectedBlockEndsColumnAndChangedStuckBlockStays() {
        pillar(0);
        set(8, 68, ModBlocks.GRAVITY_ANCHOR.get());
        potion(Items.SPLASH_POTION, 0);
        set(20, 75, Blocks.STONE);
        floating(20.5, 70, Blocks.DIRT, 30);
        for (int i = 0; i < 90; i++) {
            tick(1);
            assertFalse(air(0, 67));
            if (i == 19) set(20, 74, Blocks.STONE);
        }
        assertTrue(air(0, 69));
        assertSame(Blocks.STONE, level.getBlockState(new BlockPos(20, 74, 0)).getBlock());
        assertTrue(all(AntiGravityBlockEntity.class).stream().allMatch(e -> e.getX() < 10));
    }
}
