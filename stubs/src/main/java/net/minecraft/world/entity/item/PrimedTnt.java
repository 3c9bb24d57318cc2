// Stand-in for Minecraft's PrimedTnt: a lit TNT with a fuse and the block state it shows.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class PrimedTnt extends Entity {
    private static final EntityDataAccessor<Integer> DATA_FUSE = SynchedEntityData.defineId(PrimedTnt.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<BlockState> DATA_BLOCK_STATE = SynchedEntityData.defineId(PrimedTnt.class, EntityDataSerializers.BLOCK_STATE);

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
        this.blocksBuilding = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_FUSE, 80);
        // Shows air by default, unlike Minecraft, whose default is the TNT block state.
        builder.define(DATA_BLOCK_STATE, Blocks.AIR.defaultBlockState());
    }

    public int getFuse() { return entityData.get(DATA_FUSE); }

    public void setFuse(int fuse) { entityData.set(DATA_FUSE, fuse); }

    public BlockState getBlockState() { return entityData.get(DATA_BLOCK_STATE); }

    public void setBlockState(BlockState state) { entityData.set(DATA_BLOCK_STATE, state); }

    /** Plain TNT falls and explodes with power 4 when the fuse runs out. */
    @Override
    public void tick() {
        if (!isNoGravity()) setDeltaMovement(getDeltaMovement().add(0.0, -0.04, 0.0));
        move(MoverType.SELF, getDeltaMovement());
        // Keeps 0.98 of the motion even on the ground, unlike Minecraft, which there also damps it
        // by 0.7 sideways and bounces it back up at -0.5 times its fall.
        setDeltaMovement(getDeltaMovement().scale(0.98));
        int fuse = getFuse() - 1;
        setFuse(fuse);
        if (fuse <= 0) {
            discard();
            if (!level().isClientSide) level().explode(this, getX(), getY() + 0.0625, getZ(), 4.0F, Level.ExplosionInteraction.TNT);
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) { tag.putInt("fuse", getFuse()); }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) { setFuse(tag.getInt("fuse")); }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
}
