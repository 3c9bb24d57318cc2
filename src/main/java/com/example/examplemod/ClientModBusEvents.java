/*
 * Runs once during client setup on the mod bus, binding each listed entity type and the structure
 * block-entity type to a renderer, and the console menu type to its screen.
 */
package com.example.examplemod;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * MOD-bus client setup on the NeoForge side. Registers entity and block-entity
 * renderers plus menu screens.
 */
@EventBusSubscriber(modid = "antygravity", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class ClientModBusEvents {

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Constructor references act as factories, so the game builds each renderer itself with
        // its own context.
        event.registerEntityRenderer(ModEntities.ANTYGRAWITACYJNY_BLOK.get(), AntiGravityBlockRenderer::new);
        event.registerEntityRenderer(ModEntities.ANTYGRAVITY_TNT.get(), AntiGravityTntRendererNeo::new);
        event.registerBlockEntityRenderer(ModBlockEntities.GRAVITY_STRUCTURE.get(), GravityAnchorCoreRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterScreens(RegisterMenuScreensEvent event) {
        // Opening a GRAVITY_CONSOLE menu on the client shows a GravityConsoleScreen.
        event.register(ModMenus.GRAVITY_CONSOLE.get(), GravityConsoleScreen::new);
    }
}
