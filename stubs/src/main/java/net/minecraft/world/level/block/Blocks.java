// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and its tests use.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    public static final Block AIR = register("air", Properties.of().air().noCollission().replaceable());
    public static final Block STONE = register("stone", Properties.of().strength(1.5F, 6.0F));
    public static final Block DIRT = register("dirt", Properties.of().strength(0.5F));
    public static final Block SAND = register("sand", Properties.of().strength(0.5F));
    public static final Block LADDER = register("ladder", Properties.of().strength(0.4F).noCollission());
    public static final Block PURPLE_STAINED_GLASS = register("purple_stained_glass", Properties.of().strength(0.3F).noOcclusion());
    public static final Block MOVING_PISTON = register("moving_piston", Properties.of().strength(-1.0F).noOcclusion());

    private static Block register(String name, Properties props) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        // Each block is a plain Block here; Minecraft makes air, ladder, stained glass and moving
        // piston from their own block subclasses.
        Block block = new Block(props.setId(ResourceKey.create(Registries.BLOCK, id)));
        BuiltInRegistries.get(Registries.BLOCK).register(id, block);
        return block;
    }
}
