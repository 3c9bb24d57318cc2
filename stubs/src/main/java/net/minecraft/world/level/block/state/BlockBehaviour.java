// Stand-in for Minecraft's BlockBehaviour: a block's properties (strength, sound, collision, friction, light).
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() { return properties; }

    public static class Properties {
        private ResourceKey<Block> id;
        private float destroyTime;
        private float explosionResistance;
        private SoundType soundType = SoundType.STONE;
        private boolean requiresTool;
        private boolean canOcclude = true;
        private boolean hasCollision = true;
        private boolean replaceable;
        private boolean air;
        private float friction = 0.6F;
        private ToIntFunction<BlockState> lightEmission = s -> 0;

        public static Properties of() { return new Properties(); }

        public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }

        public Properties strength(float destroy, float resistance) {
            this.destroyTime = destroy;
            // The resistance is kept as given, so moving piston's -1 stays -1; Minecraft clamps
            // explosion resistance to zero or more.
            this.explosionResistance = resistance;
            return this;
        }

        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties sound(SoundType sound) { this.soundType = sound; return this; }

        public Properties requiresCorrectToolForDrops() { this.requiresTool = true; return this; }

        public Properties noOcclusion() { this.canOcclude = false; return this; }

        public Properties noCollission() { this.hasCollision = false; this.canOcclude = false; return this; }

        public Properties replaceable() { this.replaceable = true; return this; }

        public Properties air() { this.air = true; return this; }

        public Properties friction(float friction) { this.friction = friction; return this; }

        public Properties lightLevel(ToIntFunction<BlockState> light) { this.lightEmission = light; return this; }

        public ResourceKey<Block> id() { return id; }

        public float destroyTime() { return destroyTime; }

        public boolean canOcclude() { return canOcclude; }

        public boolean hasCollision() { return hasCollision; }

        public boolean isReplaceable() { return replaceable; }

        public boolean isAir() { return air; }

        public float friction() { return friction; }
    }
}
