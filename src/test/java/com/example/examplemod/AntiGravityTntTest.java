/*
 * Tests anti-gravity TNT on a fresh server per test. The block is placed at BlockPos.ZERO, and a
 * player holding an item uses it on that block. The tests cover which items ignite it and what
 * they cost, then the primed entity's rise with a single ceiling bump and its explosion. The last
 * test checks the client renderer, which keeps the model's top fixed while it swells.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** Anti-gravity TNT and its renderer. */
class AntiGravityTntTest extends GameTestBase {
    private final BlockPos at = BlockPos.ZERO;

    private boolean use(Player p, ItemStack stack) {
        p.setItemSlot(EquipmentSlot.MAINHAND, stack);
        return p.useItemOn(InteractionHand.MAIN_HAND, at);
    }

    private void placeTnt() {
        level.setBlock(at, ModBlocks.ANTYGRAVITY_TNT.get().defaultBlockState(), 3);
    }

    private List<Entity> tnts() {
        return level.getAllEntities().stream().filter(e -> e instanceof AntiGravityTntEntity).toList();
    }

    @Test // Flint and steel or fire charge (used up unless creative) primes it; not other blocks, items, the client
    void ignition() {
        // Order matters here. Flint on stone, then a TNT item placing a block above, then a client
        // use that must not ignite, then the server ignition that removes the block. The two fire
        // charges come last, first in survival and then in creative. Final counts: flint stays 1,
        // fire drops from 2 to 1 because only the survival use spends a charge, and 3 TNT entities
        // exist.
        var p = server.login(9, 0, 9);
        ItemStack flint = new ItemStack(Items.FLINT_AND_STEEL), fire = new ItemStack(Items.FIRE_CHARGE, 2);
        level.setBlock(at, Blocks.STONE.defaultBlockState(), 3);
        assertTrue(use(p, flint));
        placeTnt();
        assertTrue(use(p, new ItemStack(ModItems.ANTYGRAVITY_TNT.get())));
        assertTrue(level.getBlockState(at.above()).is(ModBlocks.ANTYGRAVITY_TNT.get()));
        var mc = Minecraft.getInstance();
        assertFalse(use(mc.player, flint));
        assertTrue(mc.level.getBlockState(at).is(ModBlocks.ANTYGRAVITY_TNT.get()));
        assertFalse(use(p, flint));
        assertTrue(level.getBlockState(at).isAir());
        AntiGravityTntEntity e = (AntiGravityTntEntity) tnts().get(0);
        // The entity spawns at the block's horizontal centre and its bottom face: (0 + 0.5, 0, 0 +
        // 0.5).
        assertEquals(new Vec3(0.5, 0, 0.5), e.position());
        assertEquals(80, e.getFuse());
        for (boolean creative : new boolean[] {false, true}) {
            placeTnt();
            p.getAbilities().instabuild = creative;
            assertFalse(use(p, fire));
        }
        assertEquals(List.of(1, 1, 3), List.of(flint.getCount(), fire.getCount(), tnts().size()));
    }

    @Test // Rises, bumps the ceiling once, explodes (power 4, TNT) 80 ticks on at the top of its box
    void risesBumpsOnceAndExplodes() {
        // A stone ceiling at y 4 over a 7 by 7 area directly above the TNT, so the rising entity
        // must hit it.
        fill(-3, 4, -3, 3, 4, 3, Blocks.STONE);
        placeTnt();
        use(server.login(9, 0, 9), new ItemStack(Items.FLINT_AND_STEEL));
        Entity e = tnts().get(0);
        // 79 ticks is one short of the 80-tick fuse, so there should be no explosion yet; the
        // single tick below sets it off.
        tick(79);
        var bumps = level.sounds.stream().filter(s -> s.sound() == ModSounds.TNT_BUMP.get()).toList();
        assertEquals(1, bumps.size());
        // Exactly one bump, played at y 4, the ceiling's underside.
        assertEquals(4, bumps.get(0).pos().y, 1e-6);
        assertTrue(level.explosions.isEmpty());
        tick(1);
        var x = level.explosions.get(0);
        assertEquals(List.of(e, 4F, Level.ExplosionInteraction.TNT), List.of(x.source(), x.power(), x.interaction()));
        // The explosion sits 1/16 of a block (0.0625) below the ceiling at y 4.
        assertEquals(4 - 0.0625, x.pos().y, 1e-6);
        assertTrue(e.isRemoved());
    }

    @Test // The model is lowered by renderDrop: its top stays at HEIGHT as it swells
    void rendererLowersModel() {
        var mc = Minecraft.getInstance();
        var e = new AntiGravityTntEntity(ModEntities.ANTYGRAVITY_TNT.get(), mc.level);
        e.setBlockState(ModBlocks.ANTYGRAVITY_TNT.get().defaultBlockState());
        for (int fuse : new int[] {80, 0}) {
            e.setFuse(fuse);
            var out = new MultiBufferSource.BufferSource();
            // Each fuse value is drawn with a fresh buffer so the vertex heights of the two
            // renders do not mix.
            mc.getEntityRenderDispatcher().render(e, 1, new PoseStack(), out, 0);
            var ys = out.vertices.values().stream().flatMap(List::stream).mapToDouble(v -> v.y).summaryStatistics();
            // The top stays at 0.98 for both fuses while the bottom moves from -0.02 to -0.32 at
            // fuse 0, so the height grows from 1.00 to 1.30 by extending downward only.
            assertEquals(0.98, ys.getMax(), 1e-5);
            assertEquals(fuse > 0 ? -0.02 : -0.32, ys.getMin(), 1e-5);
        }
    }
}
