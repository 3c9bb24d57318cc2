package com.example.examplemod;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Network payloads. Currently only GravitySyncPayload. */
public class Network {

    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // "2" is the protocol version. Client and server must register the same string, so change
        // it whenever the payload layout changes.
        PayloadRegistrar r = event.registrar("2");
        r.playToClient(GravitySyncPayload.TYPE, GravitySyncPayload.STREAM_CODEC,
                (payload, ctx) -> GravitySyncPayload.handleOnClient(payload, ctx));
    }

    /** Send the entity's gravity state to everyone tracking it and to the entity itself. */
    public static void sendToTracking(LivingEntity entity, boolean inverted, boolean animate) {
        // The payload carries the server-side entity id. "Self" includes the entity only if it is
        // a player.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(entity, new GravitySyncPayload(entity.getId(), inverted, animate));
    }

    /** Send to only one player. */
    public static void sendToPlayer(ServerPlayer player, int entityId, boolean inverted, boolean animate) {
        // entityId need not be the receiving player's own id.
        PacketDistributor.sendToPlayer(player, new GravitySyncPayload(entityId, inverted, animate));
    }
}
