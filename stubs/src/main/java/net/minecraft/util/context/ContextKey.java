// Stand-in for Minecraft's ContextKey: a named, typed key for values kept in a context map.
package net.minecraft.util.context;

import net.minecraft.resources.ResourceLocation;

public final class ContextKey<T> {
    private final ResourceLocation name;

    public ContextKey(ResourceLocation name) { this.name = name; }

    @Override
    public String toString() { return "<" + name + ">"; }
}
