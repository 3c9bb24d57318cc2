// Stand-in for Minecraft's GameRenderer: draws one frame of the client level as seen from the camera entity.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;

public class GameRenderer {
    /** The stand-in has no light engine: entities draw at full block and sky light. */
    private static final int LIGHT = 0xF000F0;

    /** Sets up the camera (posting ComputeCameraAngles), then draws every other entity. */
    public void renderLevel(float partialTick, MultiBufferSource buffers) {
        Minecraft mc = Minecraft.getInstance();
        Entity viewer = mc.getCameraEntity();
        EntityRenderDispatcher dispatcher = mc.getEntityRenderDispatcher();
        if (viewer == null || mc.level == null) return;
        dispatcher.camera.setup(viewer, partialTick);
        PoseStack pose = new PoseStack();
        for (Entity entity : mc.level.getAllEntities()) {
            if (entity != viewer) dispatcher.render(entity, partialTick, pose, buffers, LIGHT);
        }
    }
}
