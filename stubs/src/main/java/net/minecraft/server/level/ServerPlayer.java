// Stand-in for Minecraft's ServerPlayer: a player on the integrated server, with its connection.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

/**
 * A menu's client copy and screen are opened directly on the local player, built from the same
 * extra-data bytes, instead of through packets. With no menu open, containerMenu is null here,
 * while Minecraft points it back at the player's inventory menu.
 */
public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection;

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    // ---- menus (network/menus helper) ----
    private int containerCounter;

    /** Opens the menu, and for the local player its client copy and screen. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        ByteBuf bytes = Unpooled.buffer();
        extraData.accept(new RegistryFriendlyByteBuf(bytes));
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.getId() == getId()) {
            AbstractContainerMenu client = menu.getType().create(menu.containerId, mc.player.getInventory(),
                    new RegistryFriendlyByteBuf(bytes));
            mc.player.containerMenu = client;
            menu.clientMenu = client;
            mc.setScreen(MenuScreens.create(menu.getType(), client, mc.player.getInventory(), provider.getDisplayName()));
        }
        menu.broadcastChanges();
        return OptionalInt.of(menu.containerId);
    }

    /** Closes the open menu on both sides; the player is back to the plain inventory (no menu). */
    public void closeContainer() {
        if (containerMenu == null) return;
        AbstractContainerMenu menu = containerMenu;
        containerMenu = null;
        menu.removed(this);
        Minecraft mc = Minecraft.getInstance();
        if (menu.clientMenu != null && mc.player != null && mc.player.containerMenu == menu.clientMenu) {
            mc.player.containerMenu = null;
            mc.setScreen(null);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (containerMenu == null) return;
        if (!containerMenu.stillValid(this)) closeContainer();
        else containerMenu.broadcastChanges();
    }
}
