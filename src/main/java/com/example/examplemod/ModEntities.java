/*
 * Registers two entity types through one deferred register and a shared builder. Both are
 * MISC-category entities sized 0.98 by 0.98, built with a resource key that must match the name
 * given to register. They differ only in how often the server sends position updates.
 */
package com.example.examplemod;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "antygravity");

    /**
     * An update interval of 20 ticks means position sync happens once per second.
     */
    public static final Supplier<EntityType<AntiGravityBlockEntity>> ANTYGRAWITACYJNY_BLOK =
            ENTITY_TYPES.register("antygrawitacyjny_blok",
                    () -> build("antygrawitacyjny_blok", AntiGravityBlockEntity::new, 0.98f, 0.98f, 20));

    /**
     * An update interval of 10 ticks means syncing twice as often as the block entity.
     */
    public static final Supplier<EntityType<AntiGravityTntEntity>> ANTYGRAVITY_TNT =
            ENTITY_TYPES.register("antygravity_tnt",
                    () -> build("antygravity_tnt", AntiGravityTntEntity::new, 0.98f, 0.98f, 10));

    /**
     * The name argument must equal the register name, because build() stamps it into the type's
     * resource key. clientTrackingRange 10 is counted in chunks.
     */
    private static <T extends Entity> EntityType<T> build(String name,
                                                          EntityType.EntityFactory<T> factory,
                                                          float width, float height,
                                                          int updateInterval) {
        return EntityType.Builder.of(factory, MobCategory.MISC)
                .sized(width, height)
                .clientTrackingRange(10)
                .updateInterval(updateInterval)
                .build(ResourceKey.create(Registries.ENTITY_TYPE,
                        ResourceLocation.fromNamespaceAndPath("antygravity", name)));
    }
}
