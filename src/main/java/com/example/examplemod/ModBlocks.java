/*
 * Registers every block under the antygravity namespace through one deferred register. Each block
 * is built lazily from props, which stamps the registry id that must match the name given to
 * register. Blocks backed by entities or items elsewhere, such as the anchor and the anchor core,
 * are looked up through these suppliers, so they must be registered before those dependants
 * resolve. Hardness and blast resistance are set per block: 1200 resistance appears on the anchor
 * and the gravitium family, while the TNT breaks instantly at strength 0.
 */
package com.example.examplemod;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(Registries.BLOCK, "antygravity");

    /**
     * strength(3.0f, 1200.0f) sets hardness 3 and blast resistance 1200. noOcclusion stops
     * neighbouring faces from being culled against this block.
     */
    public static final Supplier<GravityAnchorBlock> GRAVITY_ANCHOR =
            BLOCKS.register("gravity_anchor",
                    () -> new GravityAnchorBlock(props("gravity_anchor").strength(3.0f, 1200.0f)
                            .sound(ModSounds.ANCHOR).requiresCorrectToolForDrops().noOcclusion()));

    /**
     * Strength 0 with a single argument sets both hardness and resistance to 0, so it breaks
     * instantly and offers no blast resistance.
     */
    public static final Supplier<AntiGravityTntBlock> ANTYGRAVITY_TNT =
            BLOCKS.register("antygravity_tnt",
                    () -> new AntiGravityTntBlock(props("antygravity_tnt")
                            .strength(0.0f).sound(SoundType.GRASS)));

    public static final Supplier<GravityObserverBlock> GRAVITY_OBSERVER =
            BLOCKS.register("gravity_observer",
                    () -> new GravityObserverBlock(props("gravity_observer").strength(3.0f)
                            .sound(SoundType.COPPER).requiresCorrectToolForDrops()));

    /**
     * friction 0.8 is a little above the default block friction of 0.6, so entities slide slightly
     * further on it.
     */
    public static final Supplier<PressureTrampolineBlock> PRESSURE_TRAMPOLINE =
            BLOCKS.register("pressure_trampoline",
                    () -> new PressureTrampolineBlock(props("pressure_trampoline").strength(0.5f)
                            .sound(SoundType.SLIME_BLOCK).friction(0.8f)));

    public static final Supplier<Block> GRAVITIUM_BLOCK =
            BLOCKS.register("gravitium_block",
                    () -> new Block(props("gravitium_block").strength(4.0f, 1200.0f)
                            .sound(ModSounds.GRAVITIUM).requiresCorrectToolForDrops()));

    /**
     * The slab shares the full block's hardness, resistance and sound, so both mine and resist
     * explosions the same way.
     */
    public static final Supplier<SlabBlock> GRAVITIUM_SLAB =
            BLOCKS.register("gravitium_slab",
                    () -> new SlabBlock(props("gravitium_slab").strength(4.0f, 1200.0f)
                            .sound(ModSounds.GRAVITIUM).requiresCorrectToolForDrops()));

    public static final Supplier<Block> GRAVITY_CONSOLE =
            BLOCKS.register("gravity_console",
                    () -> new Block(props("gravity_console").strength(4.0f, 1200.0f)
                            .sound(ModSounds.GRAVITIUM).requiresCorrectToolForDrops()));

    /**
     * The lightLevel lambda ignores the state and returns 10 for every state. noOcclusion keeps
     * neighbours visible through it.
     */
    public static final Supplier<GravityAnchorCoreBlock> GRAVITY_ANCHOR_CORE =
            BLOCKS.register("gravity_anchor_core",
                    () -> new GravityAnchorCoreBlock(props("gravity_anchor_core")
                            .strength(4.0f, 1200.0f).sound(ModSounds.GRAVITIUM)
                            .requiresCorrectToolForDrops().noOcclusion()
                            .lightLevel(s -> 10)));

    /**
     * Each caller passes the same string it registers under, so the id set here and the registry
     * name agree. For example, props("gravity_console") yields the key
     * antygravity:gravity_console.
     */
    static BlockBehaviour.Properties props(String name) {
        return Compat.blockProps().setId(ResourceKey.create(Registries.BLOCK,
                ResourceLocation.fromNamespaceAndPath("antygravity", name)));
    }
}
