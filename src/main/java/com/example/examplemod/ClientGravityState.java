package com.example.examplemod;

import net.minecraft.util.Mth;

/**
 * Client-side state for the local player's gravity inversion. Drives the smooth
 * upside-down camera roll and the mirrored strafe input.
 */
public final class ClientGravityState {
    private static final float TRANSITION_TICKS = 10.0f;

    private static boolean inverted = false;
    private static float rollProgress = 0.0f;
    private static float prevRollProgress = 0.0f;

    private ClientGravityState() {}

    /** Set when the local player's gravity state is synced. */
    public static void setInverted(boolean value, boolean animate) {
        inverted = value;
        // Without animation, progress jumps to the end. prev is matched so interpolation doesn't
        // show a partial roll.
        if (!animate) {
            rollProgress = value ? 1.0f : 0.0f;
            prevRollProgress = rollProgress;
        }
    }

    public static boolean isInverted() {
        return inverted;
    }

    public static void tick() {
        prevRollProgress = rollProgress;
        float target = inverted ? 1.0f : 0.0f;
        rollProgress = Mth.approach(rollProgress, target, 1.0f / TRANSITION_TICKS);
    }

    /** Camera roll in degrees interpolated for the current partial tick. */
    public static float getRollDegrees(float partialTick) {
        float progress = Mth.lerp(partialTick, prevRollProgress, rollProgress);
        progress = progress * progress * (3.0f - 2.0f * progress); // smoothstep
        // 0 means upright and 180 means fully upside down.
        return progress * 180.0f;
    }

    /** Whether strafe input should be mirrored for the local player right now. */
    public static boolean controlsInverted() {
        // Switches at halfway, which after smoothstep is exactly 90° of roll. It uses the tick
        // value, not the interpolated one.
        return rollProgress > 0.5f;
    }
}
