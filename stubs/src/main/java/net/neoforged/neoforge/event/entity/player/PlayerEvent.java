// Stand-in for NeoForge's PlayerEvent: player lifecycle events (login, respawn, clone, dimension change, tracking).
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

public abstract class PlayerEvent extends LivingEvent {
    private final Player player;

    protected PlayerEvent(Player player) {
        super(player);
        this.player = player;
    }

    @Override
    public Player getEntity() { return player; }

    public static class StartTracking extends PlayerEvent {
        private final Entity target;

        public StartTracking(Player player, Entity target) {
            super(player);
            this.target = target;
        }

        public Entity getTarget() { return target; }
    }

    public static class Clone extends PlayerEvent {
        /**
         * Unlike NeoForge's Clone, this one has no original player and no death flag.
         */
        public Clone(Player newPlayer) { super(newPlayer); }
    }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(Player player) { super(player); }
    }

    public static class PlayerRespawnEvent extends PlayerEvent {
        public PlayerRespawnEvent(Player player) { super(player); }
    }

    public static class PlayerChangedDimensionEvent extends PlayerEvent {
        /**
         * Gives no from or to dimension, unlike NeoForge's version.
         */
        public PlayerChangedDimensionEvent(Player player) { super(player); }
    }
}
