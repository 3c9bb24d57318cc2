// Stand-in for Minecraft's SoundType: the break, step, place, hit and fall sounds of a block.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType STONE = vanilla("stone");
    public static final SoundType GRASS = vanilla("grass");
    public static final SoundType COPPER = vanilla("copper");
    public static final SoundType SLIME_BLOCK = vanilla("slime_block");

    public final float volume;
    public final float pitch;
    private final Supplier<SoundEvent> breakSound, stepSound, placeSound, hitSound, fallSound;

    /**
     * Takes a supplier for each sound, as NeoForge's DeferredSoundType does, whereas Minecraft's
     * own SoundType constructor takes the SoundEvents themselves.
     */
    public SoundType(float volume, float pitch, Supplier<SoundEvent> breakSound, Supplier<SoundEvent> stepSound,
                     Supplier<SoundEvent> placeSound, Supplier<SoundEvent> hitSound, Supplier<SoundEvent> fallSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    private static SoundType vanilla(String name) {
        Supplier<SoundEvent>[] s = new Supplier[5];
        String[] kinds = {"break", "step", "place", "hit", "fall"};
        for (int i = 0; i < 5; i++) {
            SoundEvent e = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block." + name + "." + kinds[i]));
            s[i] = () -> e;
        }
        return new SoundType(1.0F, 1.0F, s[0], s[1], s[2], s[3], s[4]);
    }
}
