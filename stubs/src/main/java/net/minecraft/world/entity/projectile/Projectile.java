// Stand-in for Minecraft's Projectile: an owned entity that flies by its motion and reports the first thing its path hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public Entity getOwner() { return owner; }

    public void setOwner(Entity owner) { this.owner = owner; }

    protected double getDefaultGravity() { return 0.05; }

    /** Sets the motion to the given direction at the given speed. */
    public void shoot(double x, double y, double z, float velocity) {
        // Takes no inaccuracy and adds no random spread, unlike Minecraft's shoot, which also
        // turns the projectile to face its new flight direction.
        double len = Math.sqrt(x * x + y * y + z * z);
        setDeltaMovement(new Vec3(x, y, z).scale(velocity / len));
    }

    /** Flies one step; on the server a hit posts ProjectileImpactEvent, then, not cancelled, hits. */
    @Override
    public void tick() {
        super.tick();
        setOldPosAndRot();
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        HitResult hit = level().isClientSide ? null : findHit(from, to);
        Vec3 end = hit == null ? to : hit.getLocation();
        setPos(end.x, end.y, end.z);
        if (hit != null && !NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit)).isCanceled()) onHit(hit);
        // Keeps 0.99 of the motion every tick, even in water, unlike Minecraft, where projectiles
        // slow down much more while in water.
        if (!isRemoved() && !isNoGravity()) setDeltaMovement(getDeltaMovement().scale(0.99).add(0, -getDefaultGravity(), 0));
    }

    /** The nearest block box or living entity (not the owner) the segment from..to enters. */
    private HitResult findHit(Vec3 from, Vec3 to) {
        AABB sweep = new AABB(from, to);
        HitResult best = null;
        double bestT = Double.MAX_VALUE;
        for (int x = (int) Math.floor(sweep.minX); x <= (int) Math.floor(sweep.maxX); x++) {
            for (int y = (int) Math.floor(sweep.minY); y <= (int) Math.floor(sweep.maxY); y++) {
                for (int z = (int) Math.floor(sweep.minZ); z <= (int) Math.floor(sweep.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    for (AABB box : level().getBlockState(pos).getCollisionShape(level(), pos).move(x, y, z).toAabbs()) {
                        double t = enter(box, from, to);
                        if (t >= 0 && t < bestT) {
                            bestT = t;
                            best = new BlockHitResult(lerp(from, to, t), pos);
                        }
                    }
                }
            }
        }
        // Tests only living entities, unlike Minecraft, where any entity that canHitEntity
        // accepts, living or not, can be struck.
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, sweep.inflate(1.0))) {
            if (e == owner || !e.isAlive()) continue;
            double t = enter(e.getBoundingBox().inflate(0.3), from, to);
            if (t >= 0 && t < bestT) {
                bestT = t;
                best = new EntityHitResult(e, lerp(from, to, t));
            }
        }
        return best;
    }

    private static Vec3 lerp(Vec3 a, Vec3 b, double t) { return a.add(b.subtract(a).scale(t)); }

    /** Fraction 0..1 of the segment where it enters the box, or -1 when it misses. */
    private static double enter(AABB b, Vec3 from, Vec3 to) {
        double[] f = {from.x, from.y, from.z};
        double[] d = {to.x - from.x, to.y - from.y, to.z - from.z};
        double[] lo = {b.minX, b.minY, b.minZ};
        double[] hi = {b.maxX, b.maxY, b.maxZ};
        double tMin = 0, tMax = 1;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-12) {
                if (f[i] < lo[i] || f[i] > hi[i]) return -1;
                continue;
            }
            double t1 = (lo[i] - f[i]) / d[i], t2 = (hi[i] - f[i]) / d[i];
            tMin = Math.max(tMin, Math.min(t1, t2));
            tMax = Math.min(tMax, Math.max(t1, t2));
            if (tMin > tMax) return -1;
        }
        return tMin;
    }

    protected void onHit(HitResult hit) {
        if (hit instanceof EntityHitResult e) onHitEntity(e);
        else if (hit instanceof BlockHitResult b) onHitBlock(b);
    }

    protected void onHitEntity(EntityHitResult hit) {}

    protected void onHitBlock(BlockHitResult hit) {}

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {}

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {}

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
}
