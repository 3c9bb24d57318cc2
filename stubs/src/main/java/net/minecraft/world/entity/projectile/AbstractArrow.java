// Stand-in for Minecraft's AbstractArrow: a shot arrow that hurts the entity it hits or sticks in the block it hits until that block changes.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    private boolean inGround;
    private BlockPos stuckPos;
    private BlockState stuckState;
    private static final double BASE_DAMAGE = 2.0;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickup, ItemStack weapon) {
        this(type, level);
        setOwner(owner);
        setPos(owner.getX(), owner.getY() + owner.getEyeHeight() - 0.1, owner.getZ());
    }

    /** Flies until stuck in a block; falls again when that block changes. */
    @Override
    public void tick() {
        if (inGround && level().getBlockState(stuckPos) != stuckState) inGround = false;
        if (!inGround) super.tick();
    }

    /** Hurts by speed times base damage (rounded up), then doPostHurtEffects on a living one. */
    @Override
    protected void onHitEntity(EntityHitResult hit) {
        Entity target = hit.getEntity();
        float damage = (float) Math.ceil(Math.sqrt(getDeltaMovement().lengthSqr()) * BASE_DAMAGE);
        if (level() instanceof ServerLevel server
                && target.hurtServer(server, damageSources().arrow(this, getOwner()), damage)
                && target instanceof LivingEntity living) {
            doPostHurtEffects(living);
        }
        discard();
    }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        inGround = true;
        stuckPos = hit.getBlockPos();
        stuckState = level().getBlockState(stuckPos);
        setDeltaMovement(Vec3.ZERO);
    }

    protected void doPostHurtEffects(LivingEntity target) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) { tag.putBoolean("inGround", inGround); }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) { inGround = tag.getBoolean("inGround"); }
}
