// Stand-in for Minecraft's BakedModel: a block state's model; in the stand-in every block is a textured full cube.
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public class BakedModel {
    private final List<RenderType> renderTypes;

    public BakedModel(List<RenderType> renderTypes) { this.renderTypes = renderTypes; }

    public List<RenderType> getRenderTypes(BlockState state, RandomSource random, ModelData data) { return renderTypes; }
}
