// Stand-in for Minecraft's MultiPlayerGameMode: hands the local player's menu actions to the integrated server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class MultiPlayerGameMode {
    /** Presses the button on the server menu if it is still open, then syncs it back. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        MinecraftServer server = MinecraftServer.getRunning();
        LocalPlayer local = Minecraft.getInstance().player;
        if (server == null || local == null) return;
        for (ServerPlayer player : server.getPlayers()) {
            if (player.getId() == local.getId() && player.containerMenu != null
                    && player.containerMenu.containerId == containerId
                    && player.containerMenu.clickMenuButton(player, buttonId)) {
                player.containerMenu.broadcastChanges();
            }
        }
    }
}
