// Stand-in for Minecraft's BlockRenderDispatcher: gives each block state its model and the renderer that draws it.
package net.minecraft.client.renderer.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();
    private final Map<BlockState, BakedModel> models = new HashMap<>();

    /** See-through blocks draw in the translucent layer, others in the solid one. */
    public BakedModel getBlockModel(BlockState state) {
        return models.computeIfAbsent(state, s -> new BakedModel(List.of(
                s.getBlock().properties().canOcclude() ? RenderType.solid() : RenderType.translucent())));
    }

    public ModelBlockRenderer getModelRenderer() { return modelRenderer; }
}
