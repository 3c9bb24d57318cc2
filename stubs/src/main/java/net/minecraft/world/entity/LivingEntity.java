// Stand-in for Minecraft's LivingEntity: health, effects, attributes, equipment, travel, jumps, falls and hurts.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health = 20.0F;
    private LivingEntity lastHurtByMob;
    /** Strafe and forward input, in -1..1. */
    public float xxa, zza;
    /** Body and head yaw in degrees. */
    public float yBodyRot, yHeadRot;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) { tag.putString("Health", Float.toString(health)); }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) health = Float.parseFloat(tag.getString("Health"));
    }

    @Override
    public void tick() {
        super.tick();
        tickEffects();
        if (isAlive()) travel(new Vec3(xxa, 0, zza));
    }

    // ---- health and hurting ----

    public float getHealth() { return health; }

    @Override
    public boolean isAlive() { return super.isAlive() && health > 0.0F; }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Subtracts the full amount at once; Minecraft also applies armour and invulnerability
        // ticks, posts damage events and handles death.
        if (!isAlive() || amount <= 0) return false;
        health = Math.max(0.0F, health - amount);
        if (source.getEntity() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            knockback(0.4, attacker.getX() - getX(), attacker.getZ() - getZ());
        }
        return true;
    }

    /** Pushes the entity away from (x, z), after LivingKnockBackEvent may change or cancel it. */
    public void knockback(double strength, double x, double z) {
        LivingKnockBackEvent event = NeoForge.EVENT_BUS.post(new LivingKnockBackEvent(this, (float) strength, x, z));
        if (event.isCanceled()) return;
        // Knockback resistance is not applied here; Minecraft scales strength by one minus that
        // attribute.
        double s = event.getStrength();
        double len = Math.sqrt(event.getRatioX() * event.getRatioX() + event.getRatioZ() * event.getRatioZ());
        if (s <= 0 || len < 1.0E-5) return;
        hasImpulse = true;
        Vec3 v = getDeltaMovement();
        double pushX = event.getRatioX() / len * s, pushZ = event.getRatioZ() / len * s;
        setDeltaMovement(v.x / 2 - pushX, onGround() ? Math.min(0.4, v.y / 2 + s) : v.y, v.z / 2 - pushZ);
    }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, distance, multiplier));
        if (event.isCanceled()) return false;
        // Uses a fixed 3-block safe distance; Minecraft reads the safe fall distance and fall
        // damage multiplier attributes and jump boost.
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        if (damage <= 0 || !(level() instanceof ServerLevel server)) return false;
        hurtServer(server, source, damage);
        return true;
    }

    // ---- effects ----

    public boolean addEffect(MobEffectInstance instance) {
        // Replaces the old instance outright; Minecraft merges the two, keeping a weaker but
        // longer effect hidden underneath.
        MobEffectInstance old = effects.get(instance.getEffect().value());
        if (old != null && old.getAmplifier() >= instance.getAmplifier() && old.getDuration() >= instance.getDuration()) return false;
        effects.put(instance.getEffect().value(), instance);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect.value()); }

    public boolean isAffectedByPotions() { return true; }

    /** Counts every effect down by one tick and drops those that ran out. */
    protected void tickEffects() {
        // Only counts down; Minecraft also runs each effect's per-tick action, such as poison
        // damage.
        for (MobEffect effect : new ArrayList<>(effects.keySet())) {
            if (!effects.get(effect).tick()) effects.remove(effect);
        }
    }

    // ---- attributes and equipment ----

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute.value(), AttributeInstance::new);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    // ---- movement ----

    @Override
    protected float maxUpStep() { return 0.6F; }

    public boolean isFallFlying() { return false; }

    /** True when the block at the feet is climbable. */
    public boolean onClimbable() {
        return !isSpectator() && level().getBlockState(blockPosition()).is(BlockTags.CLIMBABLE);
    }

    protected boolean isSuppressingSlidingDownLadder() { return isShiftKeyDown(); }

    /** On a climbable block: speeds held to 0.15, still when suppressed. */
    protected Vec3 handleOnClimbable(Vec3 motion) {
        if (!onClimbable()) return motion;
        resetFallDistance();
        double x = Math.max(-0.15, Math.min(0.15, motion.x));
        double z = Math.max(-0.15, Math.min(0.15, motion.z));
        double y = Math.max(motion.y, -0.15);
        if (y < 0.0 && isSuppressingSlidingDownLadder() && this instanceof Player) y = 0.0;
        return new Vec3(x, y, z);
    }

    /** Applies input, moves, and climbs at 0.2 when pushing against something on a climbable block. */
    protected Vec3 handleRelativeFrictionAndCalculateMovement(Vec3 travelVector, float friction) {
        // Ground speed uses a fixed 0.1 where Minecraft uses the movement speed attribute, and
        // input is added along world x and z without Minecraft's rotation by yaw.
        float speed = onGround() ? 0.1F * (0.21600002F / (friction * friction * friction)) : 0.02F;
        Vec3 v = getDeltaMovement().add(travelVector.x * speed, 0, travelVector.z * speed);
        setDeltaMovement(handleOnClimbable(v));
        move(MoverType.SELF, getDeltaMovement());
        Vec3 after = getDeltaMovement();
        if (horizontalCollision && onClimbable()) after = new Vec3(after.x, 0.2, after.z);
        return after;
    }

    /** One travel step: input and collision, then the pull of the GRAVITY attribute and drag. */
    protected void travel(Vec3 input) {
        float blockFriction = onGround() ? level().getBlockState(getOnPos()).getBlock().properties().friction() : 1.0F;
        float friction = onGround() ? blockFriction * 0.91F : 0.91F;
        Vec3 v = handleRelativeFrictionAndCalculateMovement(input, blockFriction);
        double y = v.y;
        if (!isNoGravity()) y -= getAttribute(Attributes.GRAVITY).getValue();
        setDeltaMovement(v.x * friction, y * 0.98, v.z * friction);
    }

    /** A jump from the ground; LivingJumpEvent may change the motion it set. */
    public void jumpFromGround() {
        Vec3 v = getDeltaMovement();
        // Fixed 0.42; Minecraft uses the jump strength attribute, the block jump factor and a
        // sprint boost.
        setDeltaMovement(v.x, 0.42, v.z);
        hasImpulse = true;
        NeoForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }
}
