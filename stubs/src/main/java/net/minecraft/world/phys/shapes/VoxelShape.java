// Stand-in for Minecraft's VoxelShape: a set of boxes, with the axis clipping movement uses.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private final List<AABB> boxes;

    private VoxelShape(List<AABB> boxes) {
        this.boxes = boxes;
    }

    public static VoxelShape empty() { return EMPTY; }

    public static VoxelShape box(AABB box) { return new VoxelShape(List.of(box)); }

    public boolean isEmpty() { return boxes.isEmpty(); }

    public List<AABB> toAabbs() { return boxes; }

    public VoxelShape move(double dx, double dy, double dz) {
        return new VoxelShape(boxes.stream().map(b -> b.move(dx, dy, dz)).toList());
    }

    /** How far box may move along axis (0 x, 1 y, 2 z), up to wanted, before hitting this. */
    public double collide(int axis, AABB box, double wanted) {
        // Any axis number other than 0 or 1 is treated as z here, whereas Minecraft's
        // VoxelShape.collide takes a Direction.Axis rather than a number.
        for (AABB b : boxes) {
            if (Math.abs(wanted) < 1.0E-7) return 0.0;
            boolean overlaps = switch (axis) {
                case 0 -> box.maxY > b.minY && box.minY < b.maxY && box.maxZ > b.minZ && box.minZ < b.maxZ;
                case 1 -> box.maxX > b.minX && box.minX < b.maxX && box.maxZ > b.minZ && box.minZ < b.maxZ;
                default -> box.maxX > b.minX && box.minX < b.maxX && box.maxY > b.minY && box.minY < b.maxY;
            };
            if (!overlaps) continue;
            double lo = axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ;
            double hi = axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ;
            double bLo = axis == 0 ? b.minX : axis == 1 ? b.minY : b.minZ;
            double bHi = axis == 0 ? b.maxX : axis == 1 ? b.maxY : b.maxZ;
            if (wanted > 0 && hi <= bLo + 1.0E-7) wanted = Math.min(wanted, bLo - hi);
            else if (wanted < 0 && lo >= bHi - 1.0E-7) wanted = Math.max(wanted, bHi - lo);
        }
        return wanted;
    }
}
