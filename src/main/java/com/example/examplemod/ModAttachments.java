/*
 * Registers the mod's data attachment types under the antygravity namespace. INVERTED_TICKS holds
 * one integer tick count per holder and reads as 0 until set. No serializer is given to the
 * builder, so the value is not saved with its holder.
 */
package com.example.examplemod;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Data attachments modu.
 */
public class ModAttachments {

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "antygravity");

    /** Liczba ticków odwróconej grawitacji; domyślnie 0. */
    public static final Supplier<AttachmentType<Integer>> INVERTED_TICKS =
            ATTACHMENTS.register("inverted_ticks",
                    () -> AttachmentType.<Integer>builder(() -> 0)
                            .build());
}
