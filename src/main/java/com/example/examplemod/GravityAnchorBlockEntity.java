package com.example.examplemod;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Blok-encja kotwicy. Załadowane kotwice są zapisane per wymiar; byt lub blok w promieniu
 * RADIUS od środka kotwicy jest chroniony przed odwróceniem grawitacji i unoszeniem.
 */
public class GravityAnchorBlockEntity extends BlockEntity {

    /** Promień ochrony w blokach, mierzony od środka bloku kotwicy. */
    public static final int RADIUS = 8;

    /** Only server-side anchors are recorded, like the gravity structures. */
    private static final Map<ResourceKey<Level>, Set<BlockPos>> ANCHORS = new HashMap<>();

    public GravityAnchorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GRAVITY_ANCHOR.get(), pos, state);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (level != null && !level.isClientSide) {
            ANCHORS.computeIfAbsent(level.dimension(), k -> new HashSet<>()).add(getBlockPos());
        }
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        if (level != null && !level.isClientSide) {
            Set<BlockPos> set = ANCHORS.get(level.dimension());
            if (set != null) {
                set.remove(getBlockPos());
                if (set.isEmpty()) ANCHORS.remove(level.dimension());
            }
        }
    }

    public static boolean isProtected(LivingEntity entity) {
        return isNearAnchor(Compat.level(entity), entity.getX(), entity.getY(), entity.getZ());
    }

    public static boolean isProtected(Level level, BlockPos pos) {
        return isNearAnchor(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
    }

    private static boolean isNearAnchor(Level level, double x, double y, double z) {
        Set<BlockPos> set = ANCHORS.get(level.dimension());
        if (set == null) return false;
        for (BlockPos anchor : set) {
            if (anchor.distToCenterSqr(x, y, z) <= (double) RADIUS * RADIUS) return true;
        }
        return false;
    }

    /** Czyści zapis wszystkich kotwic. */
    public static void clearAll() {
        ANCHORS.clear();
    }
}
