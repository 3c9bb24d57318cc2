// The stand-in host's start: boots the integrated game with the mods, prints what they registered, runs 20 ticks.
package net.neoforged.fml.loading;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class StandInMain {
    public static void main(String[] args) {
        // Booting first puts the mixins in before the server's classes load.
        StandInLoader.boot();
        MinecraftServer server = MinecraftServer.start();
        System.out.println("Mods: " + StandInLoader.mods().keySet());
        for (ResourceKey<? extends Registry<?>> key : java.util.List.of(Registries.BLOCK, Registries.ITEM, Registries.ENTITY_TYPE,
                Registries.BLOCK_ENTITY_TYPE, Registries.MENU, Registries.SOUND_EVENT, Registries.MOB_EFFECT, Registries.POTION,
                Registries.CREATIVE_MODE_TAB, NeoForgeRegistries.ATTACHMENT_TYPES.key())) {
            Registry<?> registry = BuiltInRegistries.get(key);
            java.util.List<ResourceLocation> ids = registry.keySet().stream()
                    .filter(id -> StandInLoader.mods().containsKey(id.getNamespace())).toList();
            System.out.println(key.location().getPath() + " (" + ids.size() + "): " + ids);
        }
        System.out.println("Subscribers: " + StandInLoader.subscribers().stream().map(Class::getSimpleName).toList());
        server.login(0.5, 0, 0.5);
        server.tickServer(20);
        System.out.println("Ticked 20 times; game time " + server.overworld().getGameTime());
        server.stop();
    }
}
