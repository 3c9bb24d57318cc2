// Stand-in for Minecraft's ServerLevel: the server's level; mirrors its blocks and entities to the client level.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Block changes, block entity update tags and new entities are put straight into the client level
 * of the same dimension while the client shows it, instead of being sent as packets.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, server.registryAccess());
        this.server = server;
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!super.setBlock(pos, state, flags)) return false;
        ClientLevel client = server.clientLevel(dimension());
        if (client != null) client.setBlock(pos, state, flags);
        return true;
    }

    /** Hands the block entity's update tag to the client level's block entity at pos. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        ClientLevel client = server.clientLevel(dimension());
        BlockEntity be = getBlockEntity(pos);
        if (client == null || be == null) return;
        BlockEntity clientBe = client.getBlockEntity(pos);
        if (clientBe != null) clientBe.handleUpdateTag(be.getUpdateTag(registryAccess()), registryAccess());
    }

    /** Adds the entity, gives the client its copy, and starts tracking. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        super.addFreshEntity(entity);
        ClientLevel client = server.clientLevel(dimension());
        if (client != null && !(entity instanceof ServerPlayer)) {
            Entity copy = entity.getType().create(client);
            if (copy != null) {
                copy.setId(entity.getId());
                copy.setPos(entity.getX(), entity.getY(), entity.getZ());
                copy.setOldPosAndRot();
                copy.getEntityData().copyFrom(entity.getEntityData());
                client.addFreshEntity(copy);
            }
        }
        // Tracking starts for every pair of player and entity in the level, with none of the
        // view-distance limit that Minecraft applies.
        if (entity instanceof ServerPlayer player) {
            for (Entity other : getAllEntities()) {
                if (other != player) NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, other));
            }
        } else {
            for (ServerPlayer player : players()) NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
        }
        // This returns true whatever the base level answered, while Minecraft returns false when
        // the entity was not added.
        return true;
    }
}
