/*
 * Draws the anti-gravity TNT as vanilla TNT, shifted down by renderDrop of the remaining fuse,
 * inside a push/pop so the shift affects only this entity.
 */
package com.example.examplemod;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.TntRenderer;
import net.minecraft.client.renderer.entity.state.TntRenderState;

/**
 * Renderer TNT, ktory tylko przesuwa model w pionie o renderDrop.
 */
public class AntiGravityTntRendererNeo extends TntRenderer {

    public AntiGravityTntRendererNeo(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public void render(TntRenderState state, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.pushPose();
        // With 10 or more fuse ticks the scale is 1.0, so the drop is 0.5 + 0.5 - 0.98 = 0.02.
        pose.translate(0.0, -AntiGravityTntEntity.renderDrop(state.fuseRemainingInTicks), 0.0);
        super.render(state, pose, buffers, light);
        pose.popPose();
    }
}
