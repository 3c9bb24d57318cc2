// Stand-in for Minecraft's TagKey: a named set of registry entries.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation location, Set<T> members) {
    public boolean contains(T value) { return members.contains(value); }
}
