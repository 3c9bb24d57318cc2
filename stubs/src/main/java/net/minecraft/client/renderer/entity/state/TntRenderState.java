// Stand-in for Minecraft's TntRenderState: the primed TNT's block and its fuse left at this frame.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.level.block.state.BlockState;

public class TntRenderState extends EntityRenderState {
    public float fuseRemainingInTicks;
    public BlockState blockState;
}
