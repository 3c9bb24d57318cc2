// Stand-in for Minecraft's ThrownPotion: a thrown splash or lingering potion that breaks on impact.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class ThrownPotion extends Projectile {
    private ItemStack item = new ItemStack(Items.SPLASH_POTION);

    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) {
        super(type, level);
    }

    public ThrownPotion(Level level, LivingEntity owner, ItemStack item) {
        this(EntityType.POTION, level);
        setOwner(owner);
        setPos(owner.getX(), owner.getY() + owner.getEyeHeight() - 0.1, owner.getZ());
        setItem(item);
    }

    public ItemStack getItem() { return item; }

    public void setItem(ItemStack stack) { item = stack.copy(); }

    @Override
    protected void onHit(HitResult hit) {
        super.onHit(hit);
        discard();
    }
}
