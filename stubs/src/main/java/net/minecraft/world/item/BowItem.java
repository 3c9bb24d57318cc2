// Stand-in for Minecraft's BowItem: shoots the arrow its ammunition makes.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }

    /** Shoots one arrow at full draw (speed 3), using up the ammo unless creative. */
    public AbstractArrow shoot(Level level, LivingEntity shooter, ItemStack weapon, ItemStack ammo, Vec3 direction) {
        ArrowItem arrowItem = ammo.getItem() instanceof ArrowItem a ? a : (ArrowItem) Items.ARROW;
        AbstractArrow arrow = arrowItem.createArrow(level, ammo, shooter, weapon);
        arrow.shoot(direction.x, direction.y, direction.z, 3.0F);
        level.addFreshEntity(arrow);
        if (!(shooter instanceof Player p && p.getAbilities().instabuild)) ammo.shrink(1);
        return arrow;
    }
}
