// Stand-in for Minecraft's AreaEffectCloud: a lingering cloud that gives its potion's effects to living entities inside it.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;

public class AreaEffectCloud extends Entity {
    private float radius = 3.0F;
    private float radiusOnUse;
    private float radiusPerTick;
    private int waitTime = 20;
    private int duration = 600;
    private int age;
    private LivingEntity owner;
    private PotionContents potionContents = PotionContents.EMPTY;
    /** Entity id -> age at which it may be affected again. */
    private final Map<Integer, Integer> victims = new HashMap<>();

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
    }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.AREA_EFFECT_CLOUD, level);
        setPos(x, y, z);
    }

    public float getRadius() { return radius; }

    public void setRadius(float radius) { this.radius = radius; }

    public void setRadiusOnUse(float radiusOnUse) { this.radiusOnUse = radiusOnUse; }

    public void setRadiusPerTick(float radiusPerTick) { this.radiusPerTick = radiusPerTick; }

    public void setWaitTime(int waitTime) { this.waitTime = waitTime; }

    public int getDuration() { return duration; }

    public void setOwner(LivingEntity owner) { this.owner = owner; }

    public void setPotionContents(PotionContents contents) { this.potionContents = contents; }

    /** Every 5 ticks gives nearby living entities a quarter of each effect, shrinking as it goes. */
    @Override
    public void tick() {
        if (level().isClientSide) return;
        age++;
        if (age >= waitTime + duration) { discard(); return; }
        if (age < waitTime) return;
        radius += radiusPerTick;
        if (radius < 0.5F) { discard(); return; }
        if (age % 5 != 0) return;
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(radius, 0.5, radius))) {
            double dx = e.getX() - getX(), dz = e.getZ() - getZ();
            if (dx * dx + dz * dz > radius * radius || !e.isAffectedByPotions() || victims.getOrDefault(e.getId(), 0) > age) continue;
            victims.put(e.getId(), age + 20);
            for (MobEffectInstance i : potionContents.getAllEffects()) {
                // Each effect is added with a quarter of its duration; Minecraft applies instant
                // effects at once instead.
                e.addEffect(new MobEffectInstance(i.getEffect(), i.getDuration() / 4, i.getAmplifier(), i.isAmbient(), i.isVisible()));
            }
            radius += radiusOnUse;
            if (radius < 0.5F) { discard(); return; }
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Saves only these four values, with radius as a string; Minecraft writes radius as a
        // float and also saves the potion contents, owner and radius changes.
        tag.putInt("Age", age);
        tag.putInt("Duration", duration);
        tag.putInt("WaitTime", waitTime);
        tag.putString("Radius", Float.toString(radius));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getInt("Age");
        duration = tag.getInt("Duration");
        waitTime = tag.getInt("WaitTime");
        radius = Float.parseFloat(tag.getString("Radius"));
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
}
