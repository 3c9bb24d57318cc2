// Stand-in for NeoForge's PayloadRegistrar: records payload types with their codec and handler.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, String version,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> clientHandler) {
    }

    public static final Map<ResourceLocation, Registration<?>> PLAY_TO_CLIENT = new LinkedHashMap<>();

    private final String version;

    /**
     * The version is only recorded; no negotiation with a remote side happens, unlike in NeoForge.
     */
    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (PLAY_TO_CLIENT.containsKey(type.id())) throw new IllegalStateException("Payload registered twice: " + type.id());
        PLAY_TO_CLIENT.put(type.id(), new Registration<>(type, version, codec, handler));
        return this;
    }
}
