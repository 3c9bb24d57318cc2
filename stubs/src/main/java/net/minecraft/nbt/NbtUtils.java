// Stand-in for Minecraft's NbtUtils: writes and reads a block state as a tag.
package net.minecraft.nbt;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
    /** {Name: block id, Properties: {name: value}}. */
    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", state.getBlock().getId().toString());
        CompoundTag props = new CompoundTag();
        // Each value is written with its toString, while Minecraft writes the name the property
        // gives that value; the two agree only where toString matches that name.
        state.getValues().forEach((p, v) -> props.putString(p.getName(), v.toString()));
        if (!props.isEmpty()) tag.put("Properties", props);
        return tag;
    }

    /** The state a tag names; air when the block is unknown. */
    public static BlockState readBlockState(Registry<Block> blocks, CompoundTag tag) {
        Block block = blocks.getValue(ResourceLocation.parse(tag.getString("Name")));
        if (block == null) return Blocks.AIR.defaultBlockState();
        BlockState state = block.defaultBlockState();
        CompoundTag props = tag.getCompound("Properties");
        for (String name : props.getAllKeys()) {
            Property<?> p = block.getStateDefinition().getProperty(name);
            if (p != null) state = with(state, p, props.getString(name));
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> p, String text) {
        return state.setValue(p, p.parse(text));
    }
}
