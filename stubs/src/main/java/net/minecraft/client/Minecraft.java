// Stand-in for Minecraft's client: its level, local player, screen and the client tick.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode = new MultiPlayerGameMode();
    public Screen screen;
    public Font font = new Font();
    public Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();
    private final SoundManager soundManager = new SoundManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(font, new BlockRenderDispatcher());
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(entityRenderDispatcher.camera);

    public static Minecraft getInstance() { return INSTANCE; }

    /**
     * Always the local player in this stub, unlike Minecraft, which keeps its own camera entity
     * that can differ from the player, for example while spectating.
     */
    public Entity getCameraEntity() { return player; }

    public SoundManager getSoundManager() { return soundManager; }

    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }

    /** Shows the screen at a 427 x 240 GUI size; null closes it. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        // Every screen gets a fixed 427 x 240 size here, unlike Minecraft, which sizes a new
        // screen from the window's scaled GUI size.
        if (screen != null) screen.init(427, 240);
    }

    /** One client tick: player input, the level's tick, then ClientTickEvent.Post. */
    public void tick() {
        if (player != null) player.input.tick();
        if (level != null) level.tick();
        // Only the Post event is posted here; NeoForge also posts ClientTickEvent.Pre at the start
        // of each client tick.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
