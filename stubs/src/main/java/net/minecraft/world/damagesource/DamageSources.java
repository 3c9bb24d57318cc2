// Stand-in for Minecraft's DamageSources: makes the damage sources the mod and stand-in use.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource fall() { return new DamageSource("fall", null, null); }

    public DamageSource playerAttack(Player player) { return new DamageSource("player", player, player); }

    public DamageSource arrow(Entity arrow, Entity owner) { return new DamageSource("arrow", arrow, owner); }
}
