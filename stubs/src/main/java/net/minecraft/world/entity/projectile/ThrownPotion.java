// Stand-in for Minecraft's ThrownPotion: a thrown splash or lingering potion that breaks on impact.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class ThrownPotion extends Projectile {
    private ItemStack item = new ItemStack(Items.SPLASH_POTION);

    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) {
        super(type, level);
    }

    public ItemStack getItem() { return item; }

    public void setItem(ItemStack stack) { item = stack.copy(); }

    @Override
    protected void onHit(HitResult hit) {
        // Breaks without applying any effect or leaving a cloud, unlike Minecraft.
        super.onHit(hit);
        discard();
    }
}
