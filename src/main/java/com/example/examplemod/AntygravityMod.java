/*
 * Hooks each of the mod's registries and its network payload registration onto the mod event bus
 * passed to the constructor.
 */
package com.example.examplemod;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/**
 * Główna klasa moda: podpina wszystkie rejestry i ładunki sieciowe do szyny moda.
 */
@Mod("antygravity")
public class AntygravityMod {

    public AntygravityMod(IEventBus modBus) {
        ModAttachments.ATTACHMENTS.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModEffects.EFFECTS.register(modBus);
        ModPotions.POTIONS.register(modBus);
        ModEntities.ENTITY_TYPES.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModCreativeTabs.TABS.register(modBus);
        // The payload registration is added as a listener on the same bus rather than called here,
        // so it runs when the bus fires that event.
        modBus.addListener(Network::registerPayloads);
    }
}
