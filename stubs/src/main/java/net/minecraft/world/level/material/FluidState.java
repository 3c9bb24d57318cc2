// Stand-in for Minecraft's FluidState: the fluid in a block; the stand-in world holds no fluids.
package net.minecraft.world.level.material;

public record FluidState(boolean isEmpty) {
    public static final FluidState EMPTY = new FluidState(true);
}
