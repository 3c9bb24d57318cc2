// Stand-in for Minecraft's BuiltInRegistries: the game's static registries, made on first use.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class BuiltInRegistries {
    private static final Map<ResourceLocation, Registry<?>> REGISTRIES = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> Registry<T> get(ResourceKey<? extends Registry<? extends T>> key) {
        // Any unknown key makes an empty registry; Minecraft's set is fixed.
        return (Registry<T>) REGISTRIES.computeIfAbsent(key.location(), k -> new Registry<>((ResourceKey) key));
    }
}
