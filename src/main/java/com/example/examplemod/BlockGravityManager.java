/*
 * Turns anti-gravity potion impacts into scheduled block launches, kept per dimension. Server-side
 * impacts qualify in two ways: a thrown splash or lingering bottle holding either anti-gravity
 * potion, or an arrow carrying the persistent-data mode tag. Each qualifying impact goes to
 * liftBlocksAt, which traces an irregular circular outline around the hit and queues a
 * PendingLaunch for every liftable block in each column. On each post level tick, processScheduled
 * turns due launches into AntiGravityBlockEntity instances and drops blocks queued through
 * registerStuck, lowest first. All pending work lives in the static LEVELS map, which is trimmed
 * per dimension when empty and cleared entirely when the server stops.
 */
package com.example.examplemod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Applies the block-levitation potion effect to terrain.
 *
 * Impact behaviour depends on the potion type:
 *   - lingering → a deep column (up to 30 layers) is lifted.
 *   - splash    → a shallow lift (3 to 4 layers).
 * Lifting is spread over time: each layer is scheduled with a staggered
 * launch time, from the top layer downward.
 *
 * Scheduled launches and stuck blocks are advanced by the server level-tick
 * events.
 */
@EventBusSubscriber(modid = "antygravity")
public final class BlockGravityManager {
    private BlockGravityManager() {}

    /**
     * Mean radius, in blocks, of the lifted outline; liftBlocks adds two sine wobbles to it and,
     * for deep lifts, shrinks it layer by layer.
     */
    private static final double BASE_RADIUS = 3.0;
    /** NBT marker put on arrows tipped with an upgraded effect. */
    public static final String TAG_MODE = "AntygravityBlockPotion";
    /** NBT key holding the effect-/potion-id of an upgraded arrow. */
    public static final String TAG_POTION = "AntygravityBlockPotionId";

    /**
     * A block queued to become a levitating entity at game time launchTime, floating for
     * floatTicks once launched.
     */
    private record PendingLaunch(BlockPos pos, long launchTime, int floatTicks) {}

    /**
     * A block queued to drop at game time fallTime; it is dropped only if the world still holds
     * exactly this state at pos.
     */
    private record StuckBlock(BlockPos pos, BlockState state, long fallTime) {}

    /**
     * Queued work for one dimension; both lists are filled by server-side calls and drained in
     * processScheduled.
     */
    private static final class LevelData {
        final List<PendingLaunch> launches = new ArrayList<>();
        final List<StuckBlock> stuck = new ArrayList<>();
    }

    /**
     * Keyed by dimension so each ServerLevel's tick drains only its own queues; entries left empty
     * are removed at the end of that dimension's next tick.
     */
    private static final Map<ResourceKey<Level>, LevelData> LEVELS = new HashMap<>();

    /**
     * Routes impacts by projectile type; projectiles that are neither thrown potions nor arrows
     * are ignored.
     */
    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (event.getProjectile() instanceof ThrownPotion thrown) {
            handleThrownPotion(thrown, event);
        } else if (event.getProjectile() instanceof AbstractArrow arrow) {
            handleUpgradedArrow(arrow, event);
        }
    }

    // ---- Thrown potions (splash / lingering) ----

    private static void handleThrownPotion(ThrownPotion thrown, ProjectileImpactEvent event) {
        // Client-side impacts return here, so terrain is only changed and scheduled on the server.
        if (!(Compat.level(thrown) instanceof ServerLevel level)) return;
        ItemStack stack = thrown.getItem();
        boolean lingering = stack.is(Items.LINGERING_POTION);
        // Only splash and lingering bottles qualify; lingering selects the deep 30-layer lift.
        if (!lingering && !stack.is(Items.SPLASH_POTION)) return;

        PotionContents contents = stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
        // Potions without contents read as EMPTY and fail both checks.
        if (!contents.is(ModPotions.ANTYGRAWITACJA) && !contents.is(ModPotions.DLUGA_ANTYGRAWITACJA)) return;

        // The long variant changes only the duration read in effectDuration.
        boolean dluga = contents.is(ModPotions.DLUGA_ANTYGRAWITACJA);
        Vec3 hit = event.getRayTraceResult().getLocation();
        liftBlocksAt(level, hit, dluga, lingering);
    }

    // ---- Arrows tipped with the upgraded effect ----

    private static void handleUpgradedArrow(AbstractArrow arrow, ProjectileImpactEvent event) {
        if (!(Compat.level(arrow) instanceof ServerLevel level)) return;
        CompoundTag data = arrow.getPersistentData();
        String mode = data.getString(TAG_MODE);
        if (mode.isEmpty()) return;
        // Any mode other than "lingering" is treated as splash.
        boolean lingering = "lingering".equals(mode);
        // The stored id is matched by suffix, so only an id ending in the long potion's path
        // selects the long duration.
        boolean dluga = data.getString(TAG_POTION).endsWith("dluga_antygrawitacja");
        // Removing both tags before lifting makes the arrow one-shot: a later impact of the same
        // arrow finds no mode and returns.
        data.remove(TAG_MODE);
        data.remove(TAG_POTION);

        Vec3 hit = event.getRayTraceResult().getLocation();
        liftBlocksAt(level, hit, dluga, lingering);
        // Besides lifting terrain, the arrow applies the potion to entities itself: a cloud for
        // lingering, a distance-scaled dose for splash.
        if (lingering) {
            spawnLingeringCloud(level, hit, dluga, arrow.getOwner());
        } else {
            applySplashToEntities(level, hit, dluga);
        }
    }

    /** Lifts the terrain around an impact point; lingering impacts lift a deeper column. */
    private static void liftBlocksAt(ServerLevel level, Vec3 hit, boolean dluga, boolean lingering) {
        int duration = effectDuration(dluga);
        // Splash depth is 3 or 4 layers, since nextInt(2) yields 0 or 1.
        int maxDepth = lingering ? 30 : 3 + level.random.nextInt(2);
        liftBlocks(level, Compat.blockPos(hit.x, hit.y, hit.z), maxDepth, duration);
    }

    private static List<MobEffectInstance> potionEffects(boolean dluga) {
        return (dluga ? ModPotions.DLUGA_ANTYGRAWITACJA : ModPotions.ANTYGRAWITACJA).get().getEffects();
    }

    /**
     * Duration in ticks of the anti-gravity effect inside the chosen potion; it falls back to 100
     * when no such effect is listed, and the last matching entry wins if several match.
     */
    private static int effectDuration(boolean dluga) {
        int duration = 100;
        for (MobEffectInstance instance : potionEffects(dluga)) {
            if (instance.getEffect().value() == ModEffects.ANTYGRAWITACJA.get()) {
                duration = instance.getDuration();
            }
        }
        return duration;
    }

    private static void applySplashToEntities(ServerLevel level, Vec3 hit, boolean dluga) {
        // The box reaches 4 blocks horizontally and 2 vertically; the distance check below narrows
        // it to a sphere of radius 4.
        AABB box = new AABB(hit, hit).inflate(4.0, 2.0, 4.0);
        for (LivingEntity living : level.getEntitiesOfClass(LivingEntity.class, box)) {
            if (!living.isAffectedByPotions()) continue;
            double distSq = living.distanceToSqr(hit);
            if (distSq >= 16.0) continue;
            // Linear falloff: at 2 blocks the factor is 0.5, so a 200-tick effect becomes 100
            // ticks; right at the hit it is nearly full.
            double factor = 1.0 - Math.sqrt(distSq) / 4.0;
            for (MobEffectInstance instance : potionEffects(dluga)) {
                // Rounds to the nearest tick and never gives less than 4 ticks, even near the
                // edge.
                int duration = Math.max(4, (int) (instance.getDuration() * factor + 0.5));
                living.addEffect(new MobEffectInstance(instance.getEffect(), duration, instance.getAmplifier(),
                        instance.isAmbient(), instance.isVisible()));
            }
        }
    }

    private static void spawnLingeringCloud(ServerLevel level, Vec3 hit, boolean dluga, Entity owner) {
        AreaEffectCloud cloud = new AreaEffectCloud(level, hit.x, hit.y, hit.z);
        if (owner instanceof LivingEntity livingOwner) {
            cloud.setOwner(livingOwner);
        }
        // The cloud starts 3 blocks wide, loses 0.5 for each entity it affects, waits 10 ticks
        // before acting, and shrinks linearly so its radius reaches zero when its own duration
        // runs out.
        cloud.setRadius(3.0F);
        cloud.setRadiusOnUse(-0.5F);
        cloud.setWaitTime(10);
        cloud.setRadiusPerTick(-cloud.getRadius() / cloud.getDuration());
        cloud.setPotionContents(new PotionContents(
                dluga ? ModPotions.DLUGA_ANTYGRAWITACJA : ModPotions.ANTYGRAWITACJA));
        level.addFreshEntity(cloud);
    }

    // ---- Block lifting ----

    private static void liftBlocks(ServerLevel level, BlockPos center, int maxDepth, int durationTicks) {
        RandomSource rand = level.random;
        long now = level.getGameTime();
        // Ticks between layers, scaled so every layer launches and falls within the duration,
        // clamped to 2..20. With the 100-tick default and 30 layers, (100-60)/60 is 0 and step
        // becomes 2; with 1860 ticks it would be 30, capped at 20.
        int step = Mth.clamp((durationTicks - 60) / (2 * maxDepth), 2, 20);

        // Random wobble of the outline: two sine terms with different frequency and phase, each
        // shifted per layer so deeper layers twist, giving each impact a different crater shape.
        double amp1 = 0.5 + rand.nextDouble() * 0.7;    // 0.5..1.2
        double amp2 = 0.3 + rand.nextDouble() * 0.5;    // 0.3..0.8
        int freq1 = 2 + rand.nextInt(2);                // 2..3
        int freq2 = 4 + rand.nextInt(2);                // 4..5
        double phase1 = rand.nextDouble() * Math.PI * 2;
        double phase2 = rand.nextDouble() * Math.PI * 2;
        double layerShift1 = (rand.nextDouble() - 0.5) * 1.2;
        double layerShift2 = (rand.nextDouble() - 0.5) * 1.6;
        // Only deep lifts narrow, by 0.04 blocks per layer, so layer 29 is 1.16 blocks narrower
        // than the surface.
        double taper = maxDepth > 8 ? 0.04 : 0.0;

        // The entry is created before scanning, so a lift that finds nothing leaves an empty entry
        // that the next tick removes.
        LevelData data = LEVELS.computeIfAbsent(level.dimension(), k -> new LevelData());

        // Covers the largest possible radius: the sines add at most amp1 + amp2 and taper only
        // subtracts, so the scan reaches 4 or 5 blocks out.
        int scanRadius = (int) Math.ceil(BASE_RADIUS + amp1 + amp2);
        for (int dx = -scanRadius; dx <= scanRadius; dx++) {
            for (int dz = -scanRadius; dz <= scanRadius; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                // The angle around the centre feeds the sine terms, which makes the outline
                // irregular.
                double theta = Math.atan2(dz, dx);
                int x = center.getX() + dx;
                int z = center.getZ() + dz;
                // Each column finds its own top within the search window, so the lift follows
                // sloped ground.
                int surfaceY = findSurface(level, x, z, center.getY());
                if (surfaceY == Integer.MIN_VALUE) continue;

                // Layer 0 is the surface block; higher layer numbers go downward.
                for (int layer = 0; layer < maxDepth; layer++) {
                    double radius = BASE_RADIUS
                            + amp1 * Math.sin(freq1 * theta + phase1 + layer * layerShift1)
                            + amp2 * Math.sin(freq2 * theta + phase2 + layer * layerShift2)
                            - layer * taper;
                    // This is break, not continue: once a layer falls outside the outline, nothing
                    // beneath it in this column is lifted.
                    if (dist > radius) break;

                    BlockPos pos = new BlockPos(x, surfaceY - layer, z);
                    BlockState state = level.getBlockState(pos);
                    // A column stops at the first air, fluid, block entity, unbreakable or
                    // collision-less block, so nothing below such a gap is lifted.
                    if (!isLiftable(level, pos, state)) break;
                    if (isBlockGravityProtected(level, pos)) break;

                    // Deeper layers launch later (layer*step plus up to step-1 ticks of jitter)
                    // but fall earlier, so a column rises top first and comes down bottom first.
                    long launchAt = now + (long) layer * step + rand.nextInt(step);
                    long fallAt = now + durationTicks - (long) (layer + 1) * step + rand.nextInt(step);
                    // Float time is never below 40 ticks, which also covers a fall time earlier
                    // than the launch time: with 100 ticks, step 2 and layer 29, launch is about
                    // now+58 and fall about now+40, giving 40.
                    int floatTicks = (int) Math.max(40, fallAt - launchAt);
                    data.launches.add(new PendingLaunch(pos, launchAt, floatTicks));
                }
            }
        }
    }

    /**
     * Scans the 12 blocks from 3 above to 8 below the impact, top down, and returns the first
     * liftable y; Integer.MIN_VALUE means the column has nothing to lift.
     */
    private static int findSurface(ServerLevel level, int x, int z, int impactY) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int y = impactY + 3; y >= impactY - 8; y--) {
            cursor.set(x, y, z);
            if (isLiftable(level, cursor, level.getBlockState(cursor))) {
                return y;
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * True if the block is protected by a Gravity Anchor or lies in range of a
     * gravity structure with the DISABLE effect. Lifting skips such blocks.
     */
    public static boolean isBlockGravityProtected(Level level, BlockPos pos) {
        // The structure range test uses the block's centre point.
        return GravityAnchorBlockEntity.isProtected(level, pos)
                || GravityStructureManager.anyInRange(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                        GravityStructureEffect.DISABLE);
    }

    /**
     * Liftable means not air, no fluid, no block entity, breakable (a negative destroy speed marks
     * unbreakable blocks), not a moving piston and with a non-empty collision shape; the same test
     * runs when scheduling and again at launch.
     */
    private static boolean isLiftable(Level level, BlockPos pos, BlockState state) {
        return !state.isAir()
                && state.getFluidState().isEmpty()
                && !state.hasBlockEntity()
                && state.getDestroySpeed(level, pos) >= 0.0F
                && !state.is(Blocks.MOVING_PISTON)
                && !state.getCollisionShape(level, pos).isEmpty();
    }

    /** Schedules a stuck block to be dropped as a falling entity once its fall time arrives. */
    public static void registerStuck(ServerLevel level, BlockPos pos, BlockState state, long fallTime) {
        // immutable() stops a later change to a mutable pos argument from moving the queued entry.
        LEVELS.computeIfAbsent(level.dimension(), k -> new LevelData()).stuck
                .add(new StuckBlock(pos.immutable(), state, fallTime));
    }

    // ---- Tick processing ----

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Client levels are skipped because all queues live on the server.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        processScheduled(level);
    }

    private static void processScheduled(ServerLevel level) {
        // No entry means nothing is queued for this dimension.
        LevelData data = LEVELS.get(level.dimension());
        if (data == null) return;
        long now = level.getGameTime();

        if (!data.launches.isEmpty()) {
            Iterator<PendingLaunch> it = data.launches.iterator();
            while (it.hasNext()) {
                PendingLaunch launch = it.next();
                // Entries not yet due stay queued; due ones are removed before any check, so a
                // launch whose chunk is unloaded or whose block changed is dropped rather than
                // retried.
                if (launch.launchTime() > now) continue;
                it.remove();
                if (!level.hasChunkAt(launch.pos())) continue;
                BlockState state = level.getBlockState(launch.pos());
                if (!isLiftable(level, launch.pos(), state)) continue;
                // Blocks that became protected since scheduling stay in place.
                if (isBlockGravityProtected(level, launch.pos())) continue;

                // The block is removed before the entity spawns at its bottom centre, carrying the
                // old state and float time.
                level.removeBlock(launch.pos(), false);
                level.addFreshEntity(new AntiGravityBlockEntity(level,
                        launch.pos().getX() + 0.5, launch.pos().getY(), launch.pos().getZ() + 0.5,
                        state, launch.floatTicks()));
            }
        }

        if (!data.stuck.isEmpty()) {
            // Due blocks are collected first so they can be sorted before any is removed from the
            // world.
            List<StuckBlock> due = new ArrayList<>();
            Iterator<StuckBlock> it = data.stuck.iterator();
            while (it.hasNext()) {
                StuckBlock stuck = it.next();
                if (stuck.fallTime() > now) continue;
                it.remove();
                due.add(stuck);
            }
            // Bottom-up: lower blocks are released first.
            due.sort(Comparator.comparingInt(s -> s.pos().getY()));
            for (StuckBlock stuck : due) {
                // The block drops only if its chunk is loaded and the exact queued state is still
                // there; BlockState instances are shared, so != compares the state itself.
                if (!level.hasChunkAt(stuck.pos()) || level.getBlockState(stuck.pos()) != stuck.state()) continue;
                level.removeBlock(stuck.pos(), false);
                // Zero float ticks: the block drops without levitating.
                level.addFreshEntity(new AntiGravityBlockEntity(level,
                        stuck.pos().getX() + 0.5, stuck.pos().getY(), stuck.pos().getZ() + 0.5,
                        stuck.state(), 0));
            }
        }

        // Empty queues drop the dimension's entry, so an idle dimension costs one map lookup per
        // tick.
        if (data.launches.isEmpty() && data.stuck.isEmpty()) {
            LEVELS.remove(level.dimension());
        }
    }

    /**
     * The static queues and the anchor and structure registries outlive a server in the same JVM,
     * so they are cleared on stop to keep stale positions out of the next world.
     */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        LEVELS.clear();
        GravityAnchorBlockEntity.clearAll();
        GravityStructureManager.clearAll();
    }
}
