package com.example.examplemod;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Rejestr aktywnych Struktur Grawitacyjnych w każdym wymiarze: pozycja rdzenia → efekt i tier.
 * Promień działania zależy od tieru.
 */
public final class GravityStructureManager {

    /** Promień działania w blokach dla danego tieru; 0 dla nieznanego tieru. */
    public static int radiusForTier(int tier) {
        // Tier 0 or any tier above 4 gives radius 0, which matches only the exact centre of the
        // core block.
        return switch (tier) {
            case 1 -> 26;
            case 2 -> 40;
            case 3 -> 50;
            case 4 -> 60;
            default -> 0;
        };
    }

    private GravityStructureManager() {}

    private record Active(GravityStructureEffect effect, int tier) {
        int radius() { return GravityStructureManager.radiusForTier(tier); }
    }

    /**
     * This map is static, plain and unsynchronised, and shared by every level under one dimension
     * key. All calls must come from one thread.
     */
    private static final Map<ResourceKey<Level>, Map<BlockPos, Active>> STRUCTURES = new HashMap<>();

    public static void register(Level level, BlockPos core, GravityStructureEffect effect, int tier) {
        STRUCTURES.computeIfAbsent(level.dimension(), k -> new HashMap<>())
                .put(core.immutable(), new Active(effect, tier));
    }

    public static void unregister(Level level, BlockPos core) {
        Map<BlockPos, Active> map = STRUCTURES.get(level.dimension());
        if (map != null) {
            map.remove(core);
            // Empty dimension maps are dropped so that lookups return early.
            if (map.isEmpty()) STRUCTURES.remove(level.dimension());
        }
    }

    /** Czy którakolwiek struktura w wymiarze obejmuje daną pozycję i ma tryb {@code effect}.
     *  Na kliencie zawsze false. */
    public static boolean anyInRange(Level level, double x, double y, double z, GravityStructureEffect effect) {
        // Only the server ever registers structures.
        if (level.isClientSide) return false;
        Map<BlockPos, Active> map = STRUCTURES.get(level.dimension());
        if (map == null || map.isEmpty()) return false;
        for (Map.Entry<BlockPos, Active> entry : map.entrySet()) {
            Active active = entry.getValue();
            if (active.effect() != effect) continue;
            int radius = active.radius();
            // The check compares squared distances from the core block's centre. At tier 1,
            // anything within 26 blocks passes, because its squared distance is at most 676.
            if (entry.getKey().distToCenterSqr(x, y, z) <= (double) radius * radius) return true;
        }
        return false;
    }

    /** Czyści cały rejestr. */
    public static void clearAll() {
        STRUCTURES.clear();
    }
}
