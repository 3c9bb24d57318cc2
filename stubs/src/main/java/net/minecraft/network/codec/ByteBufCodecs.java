// Stand-in for Minecraft's ByteBufCodecs: the primitive stream codecs.
package net.minecraft.network.codec;

import net.minecraft.network.FriendlyByteBuf;

/**
 * These codecs take FriendlyByteBuf, while Minecraft's take a plain netty ByteBuf.
 */
public interface ByteBufCodecs {
    StreamCodec<FriendlyByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        public Integer decode(FriendlyByteBuf buf) { return buf.readVarInt(); }

        public void encode(FriendlyByteBuf buf, Integer value) { buf.writeVarInt(value); }
    };

    StreamCodec<FriendlyByteBuf, Boolean> BOOL = new StreamCodec<>() {
        public Boolean decode(FriendlyByteBuf buf) { return buf.readBoolean(); }

        public void encode(FriendlyByteBuf buf, Boolean value) { buf.writeBoolean(value); }
    };
}
