/*
 * Lists the structure effects, each paired with a minimum tier and an RGB colour. byName maps
 * saved names back to constants and falls back to NONE for unknown, empty or null input. key
 * builds a lowercase translation key such as gui.antygravity.effect.safe_landing.
 */
package com.example.examplemod;

import java.util.Locale;

/**
 * Efekt Struktury Grawitacyjnej wraz z minimalnym tierem i kolorem.
 */
public enum GravityStructureEffect {
    NONE(1, 0x9E5CFF),
    DISABLE(1, 0xC9B6E8),
    SAFE_LANDING(1, 0x8FD8FF),
    INVERSION(2, 0xFF7AD9),
    FILTRATION(3, 0xFFD36B);

    private final int minLevel;
    private final int color;

    GravityStructureEffect(int minLevel, int color) {
        this.minLevel = minLevel;
        this.color = color;
    }

    /** Minimalny tier wymagany przez efekt. */
    public int minLevel() { return minLevel; }

    public int color() { return color; }
    public String key() { return "gui.antygravity.effect." + name().toLowerCase(Locale.ROOT); }

    public static GravityStructureEffect byName(String name) {
        for (GravityStructureEffect e : values()) {
            if (e.name().equals(name)) return e;
        }
        return NONE;
    }
}
