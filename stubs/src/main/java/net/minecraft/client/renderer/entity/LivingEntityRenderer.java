// Stand-in for Minecraft's LivingEntityRenderer: draws a living entity's model turned to its body yaw, between RenderLivingEvent.Pre and Post.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Draws a living entity's model, turned by body yaw and stretched to its hitbox, then its name
 * tag, between RenderLivingEvent.Pre and Post; unlike Minecraft there are no render layers, hurt
 * tint or death rotation, since the overlay is fixed to none.
 */
public class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends ModelPart>
        extends EntityRenderer<T, S> {
    protected final M model;
    private final ResourceLocation texture;

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, ResourceLocation texture) {
        super(context);
        this.model = model;
        this.texture = texture;
        this.shadowRadius = 0.5F;
    }

    /** A one-block body-and-head model, scaled to the hitbox when drawn. */
    public static ModelPart boxModel() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("body", CubeListBuilder.create().addBox(-8, 0, -4, 16, 12, 8), PartPose.ZERO);
        mesh.getRoot().addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 20).addBox(-6, 12, -6, 12, 4, 12), PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 64).bakeRoot();
    }

    @Override
    @SuppressWarnings("unchecked")
    public S createRenderState() { return (S) new LivingEntityRenderState(); }

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.bodyRot = entity.yBodyRot;
        state.yRot = entity.yHeadRot - entity.yBodyRot;
        state.xRot = entity.getXRot();
    }

    @Override
    public void render(S state, PoseStack pose, MultiBufferSource buffers, int light) {
        if (NeoForge.EVENT_BUS.post(new RenderLivingEvent.Pre<T, S, M>(state, pose)).isCanceled()) return;
        pose.pushPose();
        pose.mulPose(Axis.YP.rotationDegrees(180.0F - state.bodyRot));
        pose.scale(state.boundingBoxWidth, state.boundingBoxHeight, state.boundingBoxWidth);
        model.render(pose, buffers.getBuffer(RenderType.entityCutoutNoCull(texture)), light, OverlayTexture.NO_OVERLAY, -1);
        pose.popPose();
        super.render(state, pose, buffers, light);
        NeoForge.EVENT_BUS.post(new RenderLivingEvent.Post<T, S, M>(state, pose));
    }
}
