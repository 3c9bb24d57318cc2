// Stand-in for NeoForge's PacketDistributor: sends payloads from the server to the one local client.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** One per recipient; received is the client's decoded copy, or null if none. */
    public record Delivery(ServerPlayer to, CustomPacketPayload payload, CustomPacketPayload received) {
    }

    public static final List<Delivery> DELIVERED = new ArrayList<>();

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        send(player, payload);
    }

    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload) {
        Set<ServerPlayer> to = new LinkedHashSet<>();
        if (entity instanceof ServerPlayer self) to.add(self);
        // Every player in the level counts here, not only the players tracking the entity as in
        // NeoForge.
        if (entity.level() instanceof ServerLevel level) to.addAll(level.players());
        for (ServerPlayer p : to) send(p, payload);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void send(ServerPlayer to, CustomPacketPayload payload) {
        PayloadRegistrar.Registration reg = PayloadRegistrar.PLAY_TO_CLIENT.get(payload.type().id());
        if (reg == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        ByteBuf bytes = Unpooled.buffer();
        reg.codec().encode(new RegistryFriendlyByteBuf(bytes), payload);
        Minecraft mc = Minecraft.getInstance();
        Player local = mc.player;
        if (local == null || local.getId() != to.getId() || mc.level == null) {
            DELIVERED.add(new Delivery(to, payload, null));
            return;
        }
        CustomPacketPayload received = (CustomPacketPayload) reg.codec().decode(new RegistryFriendlyByteBuf(bytes));
        DELIVERED.add(new Delivery(to, payload, received));
        // The handler runs at once, and enqueueWork runs its task inline, unlike NeoForge, which
        // hands the work to the main thread.
        reg.clientHandler().handle(received, (IPayloadContext) Runnable::run);
    }
}
