/*
 * Checks that booting the mod fills every registry and wiring point it uses. Entries under the
 * antygravity namespace are counted per registry against exact numbers. The sync payload must be
 * registered for play to client and the listed event classes must be subscribed. The entity and
 * block-entity renderer dispatchers must return the mod's renderers.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** The loader constructs the mod and everything it registers is there. */
class ModBootTest extends GameTestBase {
    @Test
    void bootFillsEveryRegisterAndSubscriber() {
        // Counts are exact, so adding or removing a registration in any listed registry fails the
        // test, with that registry's key as the message.
        Map<ResourceKey<?>, Long> expected = Map.of(Registries.BLOCK, 8L, Registries.ITEM, 10L, Registries.ENTITY_TYPE, 2L,
                Registries.BLOCK_ENTITY_TYPE, 3L, Registries.MENU, 1L, Registries.SOUND_EVENT, 29L, Registries.MOB_EFFECT, 1L,
                Registries.POTION, 3L, Registries.CREATIVE_MODE_TAB, 1L, NeoForgeRegistries.ATTACHMENT_TYPES.key(), 1L);
        // The raw ResourceKey cast lets one lambda query registries of different element types.
        // Only ids starting with antygravity: are counted, so vanilla entries do not affect the
        // result.
        expected.forEach((key, count) -> assertEquals(count, BuiltInRegistries.get((ResourceKey) key).keySet().stream()
                .filter(id -> id.toString().startsWith("antygravity:")).count(), key.toString()));
        assertTrue(PayloadRegistrar.PLAY_TO_CLIENT.containsKey(GravitySyncPayload.TYPE.id()));
        // containsAll allows extra subscribers; only these classes, including the nested mod-bus
        // class, must be present.
        assertTrue(StandInLoader.subscribers().containsAll(java.util.List.of(CommonEvents.class, BlockGravityManager.class,
                LootEvents.class, ModPotions.class, ClientEvents.class, ClientModBusEvents.class,
                ClientRenderEventsNeo1214.class, ClientRenderEventsNeo1214.ModBusEvents.class)));

        Minecraft mc = Minecraft.getInstance();
        // Renderers are looked up for freshly built, unspawned objects, so this checks the
        // registration for each type rather than any entity in the world.
        assertInstanceOf(AntiGravityTntRendererNeo.class, mc.getEntityRenderDispatcher()
                .getRenderer(new AntiGravityTntEntity(ModEntities.ANTYGRAVITY_TNT.get(), mc.level)));
        assertInstanceOf(AntiGravityBlockRenderer.class, mc.getEntityRenderDispatcher()
                .getRenderer(new AntiGravityBlockEntity(ModEntities.ANTYGRAWITACYJNY_BLOK.get(), mc.level)));
        Block core = ModBlocks.GRAVITY_ANCHOR_CORE.get();
        assertInstanceOf(GravityAnchorCoreRenderer.class, mc.getBlockEntityRenderDispatcher()
                .getRenderer(new GravityStructureBlockEntity(BlockPos.ZERO, core.defaultBlockState())));
    }
}
