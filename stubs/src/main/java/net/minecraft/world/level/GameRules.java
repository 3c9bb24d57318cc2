// Stand-in for Minecraft's GameRules: boolean rules of a world.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final Key<Boolean> RULE_DOENTITYDROPS = new Key<>("doEntityDrops", true);

    private final Map<Key<Boolean>, Boolean> values = new HashMap<>();

    /**
     * Every rule reads its default here, since nothing writes these values; Minecraft's rules can
     * be changed.
     */
    public boolean getBoolean(Key<Boolean> key) { return values.getOrDefault(key, key.defaultValue()); }

    public record Key<T>(String name, T defaultValue) {}
}
