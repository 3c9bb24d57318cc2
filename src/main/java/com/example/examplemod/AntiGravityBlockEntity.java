/*
 * An entity that carries a block state, rises while its float ticks last, then falls and puts
 * itself back as a block, or drops as an item if it cannot. The block state, start position and
 * rising flag are synced to clients through entity data. Every tick runs the movement physics on
 * both sides. Phase changes, block placement and item drops happen only on the server, and clients
 * see the result through the synced rising flag. Saving stores the block state, float ticks and
 * age, and loading derives the rising flag again from the float ticks.
 */
package com.example.examplemod;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class AntiGravityBlockEntity extends Entity {

    /**
     * Acceleration added each tick, upward while rising and downward while falling; with the 0.98
     * drag, speed levels off near 1.96 blocks per tick, since v = (v + 0.04) * 0.98 gives v =
     * 1.96.
     */
    private static final double GRAVITY = 0.04D;

    // Zsynchronizowany blockstate i pozycja startowa (pozycja startowa daje seed modelu przy renderowaniu).
    private static final EntityDataAccessor<Optional<BlockState>> DATA_BLOCK_STATE =
            SynchedEntityData.defineId(AntiGravityBlockEntity.class, EntityDataSerializers.OPTIONAL_BLOCK_STATE);
    private static final EntityDataAccessor<BlockPos> DATA_START_POS =
            SynchedEntityData.defineId(AntiGravityBlockEntity.class, EntityDataSerializers.BLOCK_POS);
    /**
     * Defaults to true, but only the server sets it to false; clients use it only to choose which
     * way to accelerate.
     */
    private static final EntityDataAccessor<Boolean> DATA_RISING =
            SynchedEntityData.defineId(AntiGravityBlockEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Decremented only on the server during the rising phase; what is left becomes the delay
     * before a block stuck to a ceiling falls.
     */
    private int floatTicks;       // ile jeszcze wznosic sie zanim spadnie
    /**
     * Counted on both sides; the server removes the entity, with a drop, once it passes 24000
     * ticks.
     */
    public int time;              // wiek encji (do limitu czasu)

    public AntiGravityBlockEntity(EntityType<? extends AntiGravityBlockEntity> type, Level level) {
        super(type, level);
    }

    /** Tworzy latajacy blok na danej pozycji z danym stanem i czasem unoszenia. */
    public AntiGravityBlockEntity(Level level, double x, double y, double z, BlockState state, int floatTicks) {
        // Goes through the registered-type constructor so that the synced data is defined before
        // the set calls below.
        this(ModEntities.ANTYGRAWITACYJNY_BLOK.get(), level);
        this.blocksBuilding = true;
        this.setPos(x, y, z);
        this.setDeltaMovement(Vec3.ZERO);
        // Setting the previous position equal to the current one stops the first frame from
        // interpolating from the origin.
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.floatTicks = floatTicks;
        this.entityData.set(DATA_BLOCK_STATE, Optional.of(state));
        // Zero or negative float ticks start the entity directly in the falling phase.
        this.entityData.set(DATA_RISING, floatTicks > 0);
        // The block containing the spawn point, for example (3.5, 64.0, -2.5) gives (3, 64, -3).
        this.entityData.set(DATA_START_POS, this.blockPosition());
    }

    public BlockState getBlockState() {
        // An empty state falls back to default sand, so an entity created without a state is not
        // air and is not discarded in tick.
        return this.entityData.get(DATA_BLOCK_STATE).orElse(Blocks.SAND.defaultBlockState());
    }

    public BlockPos getStartPos() {
        return this.entityData.get(DATA_START_POS);
    }

    public boolean isRising() {
        return this.entityData.get(DATA_RISING);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_BLOCK_STATE, Optional.empty());
        builder.define(DATA_START_POS, BlockPos.ZERO);
        builder.define(DATA_RISING, true);
    }

    @Override
    public void tick() {
        if (this.getBlockState().isAir()) {
            // pusty blok -> nie ma czego pokazac ani stawiac
            this.discard();
            return;
        }
        this.time++;
        boolean rising = this.isRising();

        if (!this.isNoGravity()) {
            // w gore przy wznoszeniu, w dol przy spadaniu
            this.setDeltaMovement(this.getDeltaMovement().add(0.0D, rising ? GRAVITY : -GRAVITY, 0.0D));
        }

        // Read before move, because a collision changes the velocity; a positive value marks a hit
        // from below into a ceiling.
        double vyBefore = this.getDeltaMovement().y;
        this.move(MoverType.SELF, this.getDeltaMovement());

        // Clients only simulate the motion; the outcome is decided here and reaches them through
        // the rising flag.
        if (!Compat.level(this).isClientSide) {
            if (rising) {
                if (BlockGravityManager.isBlockGravityProtected(Compat.level(this), this.blockPosition())) {
                    // chroniona pozycja: przestan sie wznosic
                    this.floatTicks = 0;
                    this.entityData.set(DATA_RISING, false);
                } else if (--this.floatTicks <= 0) {
                    // koniec wznoszenia -> zacznij spadac
                    this.entityData.set(DATA_RISING, false);
                } else if (this.verticalCollision && vyBefore > 0.0D) {
                    // trafila w sufit/belke -> "klei sie" do niej jako blok
                    this.stickToCeiling();
                }
            } else {
                // Falling entities either land on the ground or drop once they are 16 blocks below
                // the world's minimum height.
                if (Compat.onGround(this)) {
                    this.land();
                } else if (this.getY() < Compat.level(this).getMinY() - 16) {
                    this.dropAndDiscard();
                }
            }
            // Lifetime cap in either phase, checked after the phase logic.
            if (this.time > 24000) {
                this.dropAndDiscard();
            }
        }
        // Drag is applied after moving, on both sides, so client and server damp the motion the
        // same way.
        this.setDeltaMovement(this.getDeltaMovement().scale(0.98D));
    }

    /**
     * Tries the entity's own block, then the block below it, and places the state with full
     * updates. The fall time is the current game time plus the remaining float ticks, for example
     * 1000 + 15 = 1015, with a minimum of one tick. The cast to ServerLevel relies on this being
     * called only from the server branch.
     */
    private void stickToCeiling() {
        BlockPos pos = this.blockPosition();
        if (!Compat.replaceable(Compat.level(this).getBlockState(pos))) {
            pos = pos.below();
        }
        BlockState state = this.getBlockState();
        if (Compat.replaceable(Compat.level(this).getBlockState(pos))
                && Compat.level(this).setBlock(pos, state, Block.UPDATE_ALL)) {
            // zarejestruj przyklejony blok: opadnie po pozostalych floatTicks
            long fallTime = Compat.level(this).getGameTime() + Math.max(this.floatTicks, 1);
            BlockGravityManager.registerStuck((ServerLevel) Compat.level(this), pos, state, fallTime);
            this.discard();
        } else {
            this.dropAndDiscard();
        }
    }

    private void land() {
        BlockPos pos = this.blockPosition();
        BlockState current = Compat.level(this).getBlockState(pos);
        // The bounce (horizontal 0.7, vertical reversed and halved) is applied before the checks,
        // so an entity waiting on a moving piston keeps bouncing.
        this.setDeltaMovement(this.getDeltaMovement().multiply(0.7D, -0.5D, 0.7D));
        if (current.is(Blocks.MOVING_PISTON)) {
            return; // czekaj, az blok z tloka zniknie
        }
        BlockState state = this.getBlockState();
        // Placement needs a replaceable target, a state that can survive there and a successful
        // setBlock; otherwise the block becomes an item drop.
        if (Compat.replaceable(current) && state.canSurvive(Compat.level(this), pos)
                && Compat.level(this).setBlock(pos, state, Block.UPDATE_ALL)) {
            this.discard();
        } else {
            this.dropAndDiscard();
        }
    }

    private void dropAndDiscard() {
        // The item drop respects the doEntityDrops game rule, but the entity is discarded in
        // either case.
        if (Compat.level(this) instanceof ServerLevel serverLevel
                && serverLevel.getGameRules().getBoolean(GameRules.RULE_DOENTITYDROPS)) {
            this.spawnAtLocation(serverLevel, this.getBlockState().getBlock());
        }
        this.discard();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean isAttackable() {
        return false;
    }

    @Override
    public boolean isPickable() {
        // Stays targetable by the crosshair until removed, even though it ignores damage.
        return !this.isRemoved();
    }

    @Override
    public boolean displayFireAnimation() {
        return false;
    }

    @Override
    protected MovementEmission getMovementEmission() {
        return MovementEmission.NONE;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // The rising flag is not written, because loading derives it from FloatTicks.
        tag.put("BlockState", NbtUtils.writeBlockState(this.getBlockState()));
        tag.putInt("FloatTicks", this.floatTicks);
        tag.putInt("Time", this.time);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // Resolves the block through the level's block registry.
        BlockState state = NbtUtils.readBlockState(
                Compat.level(this).registryAccess().lookupOrThrow(Registries.BLOCK), tag.getCompound("BlockState"));
        this.entityData.set(DATA_BLOCK_STATE, Optional.of(state));
        this.floatTicks = tag.getInt("FloatTicks");
        this.time = tag.getInt("Time");
        this.entityData.set(DATA_RISING, this.floatTicks > 0);
    }
}
