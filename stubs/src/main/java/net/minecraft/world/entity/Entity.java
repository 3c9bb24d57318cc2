// Stand-in for Minecraft's Entity: position, motion, block collision, synced and saved data.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityEvent;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.getAndIncrement();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private EntityDimensions dimensions;
    private Pose pose = Pose.STANDING;
    private boolean onGround;
    private boolean removed;
    private boolean noGravity;
    private boolean shiftKeyDown;
    private CompoundTag persistentData;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;

    public double xo, yo, zo;
    public double xOld, yOld, zOld;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public boolean hasImpulse;
    public boolean hurtMarked;
    public boolean blocksBuilding;
    public boolean noPhysics;
    public float fallDistance;
    public float moveDist;
    public int tickCount;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        this.bb = dimensions.makeBoundingBox(0, 0, 0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public abstract boolean hurtServer(ServerLevel level, DamageSource source, float amount);

    /**
     * Does nothing here; Minecraft's Entity.tick runs baseTick for fire, fluid and other per-tick
     * upkeep.
     */
    public void tick() {}

    // ---- identity and world ----

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public RandomSource getRandom() { return random; }

    public SynchedEntityData getEntityData() { return entityData; }

    public DamageSources damageSources() { return level.damageSources(); }

    public boolean isRemoved() { return removed; }

    public boolean isAlive() { return !removed; }

    public void discard() {
        removed = true;
        level.onEntityRemoved(this);
    }

    // ---- position and motion ----

    public double getX() { return position.x; }

    public double getY() { return position.y; }

    public double getZ() { return position.z; }

    public Vec3 position() { return position; }

    public BlockPos blockPosition() { return BlockPos.containing(position.x, position.y, position.z); }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        bb = dimensions.makeBoundingBox(x, y, z);
    }

    public void setOldPosAndRot() {
        xo = xOld = position.x;
        yo = yOld = position.y;
        zo = zOld = position.z;
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }

    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    public AABB getBoundingBox() { return bb; }

    public boolean onGround() { return onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public void resetFallDistance() { fallDistance = 0; }

    public boolean isNoGravity() { return noGravity; }

    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    public boolean isCrouching() { return pose == Pose.CROUCHING; }

    public boolean isSuppressingBounce() { return isShiftKeyDown(); }

    public boolean isSpectator() { return false; }

    /**
     * Always false here; Minecraft's Entity reports water and lava from the fluids the entity
     * touches.
     */
    public boolean isInWater() { return false; }

    public boolean isInLava() { return false; }

    public boolean canBeCollidedWith() { return false; }

    public boolean isAttackable() { return true; }

    public boolean isPickable() { return false; }

    /**
     * Always true here; Minecraft shows the fire animation only while the entity is on fire and
     * not a spectator.
     */
    public boolean displayFireAnimation() { return true; }

    private Component customName;
    private boolean customNameVisible;

    public boolean hasCustomName() { return customName != null; }

    public boolean isCustomNameVisible() { return customNameVisible; }

    public void setCustomName(Component name) { customName = name; }

    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }

    private float yRot, xRot;

    /** Yaw and pitch in degrees. */
    public float getYRot() { return yRot; }

    public float getXRot() { return xRot; }

    /** The custom name, else the type's translated name, e.g. entity.minecraft.zombie. */
    public Component getDisplayName() {
        if (customName != null) return customName;
        ResourceLocation id = type.key().location();
        return Component.translatable("entity." + id.getNamespace() + "." + id.getPath());
    }

    public double distanceToSqr(Vec3 v) { return position.distanceToSqr(v); }

    protected MovementEmission getMovementEmission() { return MovementEmission.ALL; }

    public enum MovementEmission { NONE, ALL }

    // ---- pose and size ----

    public Pose getPose() { return pose; }

    public void setPose(Pose pose) {
        if (this.pose == pose) return;
        this.pose = pose;
        refreshDimensions();
    }

    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }

    public float getEyeHeight() { return dimensions.eyeHeight(); }

    public void refreshDimensions() {
        EntityEvent.Size event = NeoForge.EVENT_BUS.post(new EntityEvent.Size(this, getDimensions(pose)));
        dimensions = event.getNewSize();
        bb = dimensions.makeBoundingBox(position.x, position.y, position.z);
    }

    // ---- movement with block collision ----

    /** The block the entity stands on. */
    protected BlockPos getOnPos() { return BlockPos.containing(getX(), getY() - 0.2, getZ()); }

    protected float maxUpStep() { return 0.0F; }

    protected Vec3 maybeBackOffFromEdge(Vec3 movement, MoverType type) { return movement; }

    public void move(MoverType type, Vec3 movement) {
        if (noPhysics) {
            setPos(getX() + movement.x, getY() + movement.y, getZ() + movement.z);
            return;
        }
        movement = maybeBackOffFromEdge(movement, type);
        Vec3 done = collide(movement);
        if (done.lengthSqr() > 1.0E-7) setPos(getX() + done.x, getY() + done.y, getZ() + done.z);
        boolean blockedX = Math.abs(movement.x - done.x) > 1.0E-5;
        boolean blockedZ = Math.abs(movement.z - done.z) > 1.0E-5;
        horizontalCollision = blockedX || blockedZ;
        verticalCollision = movement.y != done.y;
        onGround = verticalCollision && movement.y < 0.0;
        if (onGround) moveDist += (float) Math.sqrt(done.horizontalDistanceSqr());
        BlockPos below = getOnPos();
        BlockState belowState = level.getBlockState(below);
        if (onGround) {
            if (fallDistance > 0.0F) belowState.getBlock().fallOn(level, belowState, below, this, fallDistance);
            resetFallDistance();
        } else if (done.y < 0.0) {
            fallDistance -= (float) done.y;
        }
        if (horizontalCollision) {
            Vec3 v = getDeltaMovement();
            setDeltaMovement(blockedX ? 0.0 : v.x, v.y, blockedZ ? 0.0 : v.z);
        }
        // Unlike Minecraft, no block speed factor is applied after the move, so blocks such as
        // soul sand do not slow motion here.
        if (verticalCollision) belowState.getBlock().updateEntityMovementAfterFallOn(level, this);
    }

    /** The movement that fits between blocks, stepping up ledges when on the ground. */
    protected Vec3 collide(Vec3 movement) {
        AABB box = getBoundingBox();
        List<VoxelShape> entityShapes = level.getEntityCollisions(this, box.expandTowards(movement.x, movement.y, movement.z));
        Vec3 done = collideBoundingBox(this, movement, box, level, entityShapes);
        boolean blockedHorizontally = movement.x != done.x || movement.z != done.z;
        boolean standing = onGround || (movement.y < 0 && done.y != movement.y);
        float step = maxUpStep();
        if (step > 0 && standing && blockedHorizontally) {
            Vec3 lift = collideBoundingBox(this, new Vec3(0, step, 0), box, level, entityShapes);
            Vec3 across = collideBoundingBox(this, new Vec3(movement.x, 0, movement.z), box.move(lift), level, entityShapes);
            Vec3 raised = lift.add(across);
            Vec3 drop = collideBoundingBox(this, new Vec3(0, -lift.y + Math.min(0, movement.y), 0), box.move(raised), level, entityShapes);
            if (across.horizontalDistanceSqr() > done.horizontalDistanceSqr()) return raised.add(drop);
        }
        return done;
    }

    /** Clips movement of box against blocks and entity shapes: y, then x and z. */
    public static Vec3 collideBoundingBox(Entity entity, Vec3 movement, AABB box, Level level, List<VoxelShape> entityShapes) {
        List<VoxelShape> shapes = new ArrayList<>(entityShapes);
        shapes.addAll(level.getBlockCollisions(entity, box.expandTowards(movement.x, movement.y, movement.z)));
        double y = clip(shapes, 1, box, movement.y);
        box = box.move(0, y, 0);
        // X is always clipped before z here; Minecraft clips whichever horizontal axis has the
        // larger movement first.
        double x = clip(shapes, 0, box, movement.x);
        box = box.move(x, 0, 0);
        double z = clip(shapes, 2, box, movement.z);
        return new Vec3(x, y, z);
    }

    private static double clip(List<VoxelShape> shapes, int axis, AABB box, double wanted) {
        for (VoxelShape s : shapes) wanted = s.collide(axis, box, wanted);
        return wanted;
    }

    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) { return false; }

    // ---- persistent data, attachments, save and load ----

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public boolean hasData(AttachmentType<?> type) { return attachments.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.createDefault());
    }

    public <T> T getData(java.util.function.Supplier<AttachmentType<T>> type) { return getData(type.get()); }

    public boolean hasData(java.util.function.Supplier<? extends AttachmentType<?>> type) { return hasData(type.get()); }

    public <T> void setData(java.util.function.Supplier<AttachmentType<T>> type, T value) { attachments.put(type.get(), value); }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Position and motion are saved as comma-joined strings for parse to read back, not as the
        // list tags Minecraft writes, and fields such as rotation and fall distance are not saved.
        tag.putString("Pos", getX() + "," + getY() + "," + getZ());
        tag.putString("Motion", deltaMovement.x + "," + deltaMovement.y + "," + deltaMovement.z);
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        double[] p = parse(tag.getString("Pos"));
        double[] m = parse(tag.getString("Motion"));
        setPos(p[0], p[1], p[2]);
        setDeltaMovement(m[0], m[1], m[2]);
        if (tag.contains("NeoForgeData")) persistentData = tag.getCompound("NeoForgeData").copy();
        readAdditionalSaveData(tag);
    }

    private static double[] parse(String triple) {
        String[] parts = triple.split(",");
        return new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2])};
    }

    // ---- drops ----

    public ItemEntity spawnAtLocation(ServerLevel level, ItemLike item) {
        // Unlike Minecraft, the drop gets no default pickup delay and an empty stack is still
        // spawned.
        ItemEntity drop = new ItemEntity(level, getX(), getY(), getZ(), new ItemStack(item));
        level.addFreshEntity(drop);
        return drop;
    }
}
