// Stand-in for Minecraft's MobEffectCategory: the kind of an effect (the mod uses neutral only).
package net.minecraft.world.effect;

public enum MobEffectCategory { NEUTRAL }
