/*
 * Carries one entity's inverted-gravity flag and an animate flag from server to client.
 * STREAM_CODEC writes the id as a var-int and then both booleans, and handleOnClient hands the
 * decoded values to ClientPacketHandler.
 */
package com.example.examplemod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Serwer → klient: stan odwrócenia grawitacji bytu o danym id wraz z flagą animacji.
 */
public record GravitySyncPayload(int entityId, boolean inverted, boolean animate) implements CustomPacketPayload {

    public static final Type<GravitySyncPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("antygravity", "gravity_sync"));

    /**
     * The order of fields here defines the wire format, so writer and reader must keep the same
     * order of id, inverted, animate.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, GravitySyncPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, GravitySyncPayload::entityId,
                    ByteBufCodecs.BOOL, GravitySyncPayload::inverted,
                    ByteBufCodecs.BOOL, GravitySyncPayload::animate,
                    GravitySyncPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleOnClient(GravitySyncPayload payload, IPayloadContext context) {
        // enqueueWork runs the update on the client's main thread instead of the network thread,
        // where game state should not be touched.
        context.enqueueWork(
                () -> ClientPacketHandler.handleGravitySync(payload.entityId(), payload.inverted(), payload.animate())
        );
    }
}
