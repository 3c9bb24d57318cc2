// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's server connection, with the flight kick.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public ServerPlayer player;
    private boolean clientIsFloating;
    private int aboveGroundTickCount;
    public boolean disconnected;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** What a movement packet reports: in the air with nothing below. */
    public void setClientFloating(boolean floating) {
        clientIsFloating = floating;
    }

    public void tick() {
        if (clientIsFloating && !player.getAbilities().mayfly) {
            if (++aboveGroundTickCount > 80) disconnected = true;
        } else {
            aboveGroundTickCount = 0;
        }
    }
}
