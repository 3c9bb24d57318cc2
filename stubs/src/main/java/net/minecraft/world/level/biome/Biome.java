// Stand-in for Minecraft's Biome: the stand-in's worlds are all one plain biome.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

public final class Biome {
    public static final Holder<Biome> PLAINS = Holder.direct(new Biome());

    private Biome() {}
}
