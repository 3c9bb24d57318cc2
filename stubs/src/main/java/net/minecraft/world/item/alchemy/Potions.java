// Stand-in for Minecraft's Potions: the vanilla potions the mod brews from.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public final class Potions {
    public static final Holder<Potion> AWKWARD =
            BuiltInRegistries.<Potion>get(Registries.POTION).register(ResourceLocation.withDefaultNamespace("awkward"), new Potion("awkward"));
}
