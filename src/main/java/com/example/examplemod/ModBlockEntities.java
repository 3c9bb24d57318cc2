/*
 * Registers three block entity types under the antygravity namespace, each bound to exactly one
 * block from ModBlocks. Each registration lambda runs only when the deferred register fires, so
 * the ModBlocks suppliers it calls must be resolvable by then. The private build helper gives
 * every type the same shape: a factory plus a one-element set of valid blocks.
 */
package com.example.examplemod;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "antygravity");

    public static final Supplier<BlockEntityType<GravityAnchorBlockEntity>> GRAVITY_ANCHOR =
            BLOCK_ENTITIES.register("gravity_anchor",
                    () -> build(GravityAnchorBlockEntity::new, ModBlocks.GRAVITY_ANCHOR.get()));

    public static final Supplier<BlockEntityType<GravityObserverBlockEntity>> GRAVITY_OBSERVER =
            BLOCK_ENTITIES.register("gravity_observer",
                    () -> build(GravityObserverBlockEntity::new, ModBlocks.GRAVITY_OBSERVER.get()));

    /**
     * The structure entity is bound to the anchor core block rather than a block of its own name,
     * so placed anchor cores are what create it.
     */
    public static final Supplier<BlockEntityType<GravityStructureBlockEntity>> GRAVITY_STRUCTURE =
            BLOCK_ENTITIES.register("gravity_structure",
                    () -> build(GravityStructureBlockEntity::new, ModBlocks.GRAVITY_ANCHOR_CORE.get()));

    private static <T extends BlockEntity> BlockEntityType<T> build(
            BlockEntityType.BlockEntitySupplier<T> factory, Block block) {
        // Set.of with one block makes the type valid for that block only; Set.of throws if the
        // block is null.
        return new BlockEntityType<>(factory, Set.of(block));
    }
}
