package com.example.examplemod;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Compatibility layer of the mod: wraps Minecraft and NeoForge calls whose names or signatures
 * differ between versions, so the rest of the mod calls these helpers instead.
 */
public final class Compat {

	/**
	 * Static helpers only; not instantiable.
	 */
	private Compat() {
	}

	// The level the entity is in.
	public static Level level(Entity entity) {
		return entity.level();
	}

	// Whether the entity is on the ground.
	public static boolean onGround(Entity entity) {
		return entity.onGround();
	}

	// Block position containing the given coordinates.
	public static BlockPos blockPos(double x, double y, double z) {
		// Each coordinate is floored: (1.7, -0.2, 3.0) gives (1, -1, 3).
		return BlockPos.containing(x, y, z);
	}

	// Reset the fall distance.
	public static void resetFall(Entity entity) {
		entity.resetFallDistance();
	}

	// Whether the block can be replaced.
	public static boolean replaceable(BlockState state) {
		return state.canBeReplaced();
	}

	// Translatable component with optional arguments.
	public static MutableComponent translatable(String key, Object... args) {
		return Component.translatable(key, args);
	}

	// Applies an RGB text colour to the component.
	public static MutableComponent rgb(MutableComponent component, int rgb) {
		return component.withStyle(s -> s.withColor(TextColor.fromRgb(rgb)));
	}

	/** Plain text component. */
	public static MutableComponent literal(String text) {
		return Component.literal(text);
	}

	// Resource locations in the minecraft namespace and in the mod's own namespace.
	public static ResourceLocation mcRl(String path) {
		return ResourceLocation.withDefaultNamespace(path);
	}

	public static ResourceLocation modRl(String path) {
		return ResourceLocation.fromNamespaceAndPath("antygravity", path);
	}

	/** Default block properties. */
	public static BlockBehaviour.Properties blockProps() {
		return BlockBehaviour.Properties.of();
	}

	// Opens the console menu on the server; the core position is written to the buffer for the client.
	public static void openConsole(ServerPlayer player, BlockPos corePos) {
		// The server menu is bound to corePos.
		MenuProvider provider = new SimpleMenuProvider(
				(id, inv, p) -> GravityConsoleMenu.forServer(id, inv, corePos),
				translatable("block.antygravity.gravity_console"));
		// The same position is written to the open buffer, so the client menu refers to the same
		// core.
		player.openMenu(provider, buf -> buf.writeBlockPos(corePos));
	}

	/** TNT explosion caused by the given source entity. */
	public static void explodeTnt(Entity source, Level level, double x, double y, double z, float power) {
		// TNT interaction, so block damage follows the TNT explosion rules.
		level.explode(source, x, y, z, power, Level.ExplosionInteraction.TNT);
	}
}
