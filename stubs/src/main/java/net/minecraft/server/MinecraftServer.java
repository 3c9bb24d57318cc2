// Stand-in for Minecraft's integrated server: its levels, players, registries and tick, with the client beside it.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTables;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/**
 * Only the overworld and the nether are created, while Minecraft also has the end. The client is
 * kept in step by copying state straight from server objects instead of sending packets, and the
 * first player to log in becomes the client's player.
 */
public class MinecraftServer {
    private static MinecraftServer running;

    private final Registry<Enchantment> enchantments = Enchantment.loadRegistry();
    private final HolderLookup.Provider registryAccess = this::lookup;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private ServerPlayer localPlayer;

    private MinecraftServer() {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
    }

    /** Boots the game once, then starts a fresh server with an empty world. */
    public static MinecraftServer start() {
        StandInLoader.boot();
        if (running != null) running.stop();
        MinecraftServer server = new MinecraftServer();
        running = server;
        Minecraft.getInstance().level = new ClientLevel(Level.OVERWORLD, server.registryAccess);
        LootTables.loadAll();
        PotionBrewing.bootstrap();
        return server;
    }

    public static MinecraftServer getRunning() { return running; }

    @SuppressWarnings("unchecked")
    private <T> Registry<T> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return key.equals(Registries.ENCHANTMENT) ? (Registry<T>) enchantments : BuiltInRegistries.get(key);
    }

    public HolderLookup.Provider registryAccess() { return registryAccess; }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public List<ServerPlayer> getPlayers() { return players; }

    /** The client level that shows dimension, when the client is in it. */
    public ClientLevel clientLevel(ResourceKey<Level> dimension) {
        ClientLevel level = Minecraft.getInstance().level;
        return running == this && level != null && level.dimension().equals(dimension) ? level : null;
    }

    /** A player joins the overworld; the first one is the client's own player. */
    public ServerPlayer login(double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(this, overworld());
        player.setPos(x, y, z);
        return login(player);
    }

    /** A player, as loaded from its save, joins the overworld. */
    public ServerPlayer login(ServerPlayer player) {
        players.add(player);
        if (localPlayer == null) bindLocal(player);
        overworld().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    private void bindLocal(ServerPlayer player) {
        localPlayer = player;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) mc.player.discard();
        LocalPlayer local = new LocalPlayer(mc.level);
        local.setId(player.getId());
        local.setPos(player.getX(), player.getY(), player.getZ());
        mc.player = local;
        mc.level.addFreshEntity(local);
    }

    /** A dead player comes back as a new player cloned from the old one. */
    public ServerPlayer respawn(ServerPlayer old) {
        ServerPlayer player = new ServerPlayer(this, overworld());
        player.setPos(old.getX(), old.getY(), old.getZ());
        players.set(players.indexOf(old), player);
        old.discard();
        if (old == localPlayer) bindLocal(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player));
        overworld().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    public void changeDimension(ServerPlayer player, ResourceKey<Level> to) {
        player.level().onEntityRemoved(player);
        ServerLevel target = getLevel(to);
        player.setLevel(target);
        target.addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
    }

    /** One game tick: server levels, connections, then the client, whose copies take the server's state. */
    public void tickServer() {
        for (ServerLevel level : levels.values()) level.tick();
        for (ServerPlayer player : new ArrayList<>(players)) player.connection.tick();
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        mc.tick();
        ServerLevel shown = getLevel(mc.level.dimension());
        // Only the dimension the client shows is copied, and only position, movement, ground,
        // sneaking, pose and synced data. Anything else on a client copy can drift from the
        // server, and a copy whose server entity is gone is discarded.
        for (Entity copy : mc.level.getAllEntities()) {
            Entity source = shown.getEntity(copy.getId());
            if (source == null) {
                copy.discard();
                continue;
            }
            copy.setPos(source.getX(), source.getY(), source.getZ());
            copy.setDeltaMovement(source.getDeltaMovement());
            copy.setOnGround(source.onGround());
            copy.setShiftKeyDown(source.isShiftKeyDown());
            copy.setPose(source.getPose());
            copy.getEntityData().copyFrom(source.getEntityData());
        }
    }

    public void tickServer(int ticks) {
        for (int i = 0; i < ticks; i++) tickServer();
    }

    /** Stops the server: posts ServerStoppedEvent and empties the client. */
    public void stop() {
        if (running != this) return;
        running = null;
        // Only ServerStoppedEvent is posted, while NeoForge also posts ServerStoppingEvent first.
        // Nothing is saved.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
        Minecraft mc = Minecraft.getInstance();
        mc.level = null;
        mc.player = null;
        mc.screen = null;
    }
}
