// Stand-in for Minecraft's Camera: where the view is for a frame and which way it faces; setting it up posts ViewportEvent.ComputeCameraAngles.
package net.minecraft.client;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float roll;
    private final Quaternionf rotation = new Quaternionf();

    /** At the entity's eyes with its yaw and pitch, then the angles the listeners leave. */
    public void setup(Entity entity, float partialTick) {
        position = new Vec3(Mth.lerp(partialTick, entity.xOld, entity.getX()),
                Mth.lerp(partialTick, entity.yOld, entity.getY()) + entity.getEyeHeight(),
                Mth.lerp(partialTick, entity.zOld, entity.getZ()));
        ViewportEvent.ComputeCameraAngles event = NeoForge.EVENT_BUS.post(
                new ViewportEvent.ComputeCameraAngles(partialTick, entity.getYRot(), entity.getXRot(), 0.0F));
        roll = event.getRoll();
        rotation.rotationYXZ((float) Math.toRadians(-event.getYaw()), (float) Math.toRadians(event.getPitch()),
                (float) Math.toRadians(roll));
    }

    public Vec3 getPosition() { return position; }

    public float getRoll() { return roll; }

    public Quaternionf rotation() { return rotation; }
}
