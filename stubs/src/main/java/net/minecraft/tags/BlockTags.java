// Stand-in for Minecraft's BlockTags: the block tags the mod reads.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockTags {
    public static final TagKey<Block> CLIMBABLE = new TagKey<>(ResourceLocation.withDefaultNamespace("climbable"), Set.of(Blocks.LADDER));
}
