package com.example.examplemod;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Renders the core pod that rises from the open core: a faceted crystal, four
 * plates around it and two counter-spinning caps, plus animated flames at the
 * four lower corners once the core is nearly open.
 *
 * The pod is drawn in two passes: once with its texture, and once again unlit on
 * an energy-swirl layer, tinted with the current effect's color.
 */
public class GravityAnchorCoreRenderer implements BlockEntityRenderer<GravityStructureBlockEntity> {

    /**
     * Base texture for both the crystal and the shell parts. All three come from the same baked
     * model.
     */
    private static final ResourceLocation CORE_TEX = Compat.modRl("textures/entity/gravity_core/core.png");
    /**
     * Texture drawn on the energy-swirl layer in the second pass over the same geometry.
     */
    private static final ResourceLocation CORE_GLOW = Compat.modRl("textures/entity/gravity_core/core_glow.png");
    /**
     * Vertical strip of FIRE_FRAMES frames. Each frame covers 1/FIRE_FRAMES of the V range.
     */
    private static final ResourceLocation FIRE_TEX = Compat.modRl("textures/effect/gravity_fire.png");

    private static final int FIRE_FRAMES = 32;

    /**
     * Packed light with block and sky light both at maximum, so lighting does not darken the part.
     */
    private static final int FULL_BRIGHT = 0xF000F0;
    /**
     * Flame base offsets from the block centre. Each value is added to 0.5, so x and z land at
     * -0.5 or 1.5 and y at -0.5: the four corners half a block outside and below the block.
     */
    private static final int[][] STAB = {{-1, -1, -1}, {1, -1, -1}, {-1, -1, 1}, {1, -1, 1}};

    private final ModelPart crystal;
    private final ModelPart plate;
    private final ModelPart cap;

    public GravityAnchorCoreRenderer(BlockEntityRendererProvider.Context ctx) {
        ModelPart root = createModel().bakeRoot();
        crystal = root.getChild("crystal");
        plate = root.getChild("plate");
        cap = root.getChild("cap");
    }

    /** All boxes are authored pre-flipped for the vanilla MC-flip, so they render upright. */
    private static LayerDefinition createModel() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Faceted node: a cube with two stepped tips, one above and one below.
        root.addOrReplaceChild("crystal", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-3f, -3f, -3f, 6f, 6f, 6f)
                .texOffs(24, 0).addBox(-2f, -5f, -2f, 4f, 2f, 4f)
                .addBox(-2f, 3f, -2f, 4f, 2f, 4f)
                .texOffs(24, 6).addBox(-1f, -7f, -1f, 2f, 2f, 2f)
                .addBox(-1f, 5f, -1f, 2f, 2f, 2f), PartPose.ZERO);

        // Plate: a single flat plank.
        root.addOrReplaceChild("plate", CubeListBuilder.create()
                .texOffs(0, 14).addBox(-3f, -4f, -1f, 6f, 8f, 1f), PartPose.ZERO);

        // Cap: a wide flat slab with a small boss on top.
        root.addOrReplaceChild("cap", CubeListBuilder.create()
                .texOffs(0, 24).addBox(-4f, -6f, -4f, 8f, 2f, 8f)
                .texOffs(32, 24).addBox(-2f, -7f, -2f, 4f, 1f, 4f), PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void render(GravityStructureBlockEntity be, float partialTick, PoseStack ps, MultiBufferSource buffers,
                       int light, int overlay) {
        Level level = be.getLevel();
        if (level == null) {
            return;
        }
        float t = level.getGameTime() + partialTick;
        // Clamped so that interpolated progress never drives the smooth() ranges outside 0..1.
        float p = Mth.clamp(Mth.lerp(partialTick, be.openProgressO, be.openProgress), 0f, 1f);
        // Pulse is brought forward within the tick at 0.04 per tick, e.g. pulse 0.5 at partialTick
        // 0.5 gives 0.48, and it never goes below 0.
        float pulse = Mth.clamp(be.pulse - 0.04f * partialTick, 0f, 1f);
        float orbit = Mth.lerp(partialTick, be.shellSpinO, be.shellSpin);
        // Oscillates between 0 and 1 with a period of about 78.5 ticks (2π / 0.08).
        float breathe = 0.5f + 0.5f * Mth.sin(t * 0.08f);

        // Texture pass: the crystal renders full bright once the core is more
        // than 20% open.
        int crystalLight = p > 0.2f ? FULL_BRIGHT : light;
        // A white tint (1, 1, 1) leaves the texture colours unchanged.
        drawPod(ps, buffers.getBuffer(RenderType.entityCutoutNoCull(CORE_TEX)), t, p, pulse, orbit, light, crystalLight, overlay, 1f, 1f, 1f);

        // Glow pass: the whole pod, effect-tinted and unlit, on an additive layer.
        float glow = (0.12f + 0.88f * GravityStructureBlockEntity.smooth(0.1f, 0.5f, p) * (0.85f + 0.15f * breathe)) + 0.5f * pulse;
        int rgb = be.getEffect().color();
        // Unpacks 0xRRGGBB and scales each channel by glow.
        float r = ((rgb >> 16) & 0xFF) / 255f * glow;
        float g = ((rgb >> 8) & 0xFF) / 255f * glow;
        float b = (rgb & 0xFF) / 255f * glow;
        drawPod(ps, buffers.getBuffer(glowType()), t, p, pulse, orbit, FULL_BRIGHT, FULL_BRIGHT, overlay, r, g, b);

        // Flames at the four lower corners, growing as the core finishes opening.
        float grow = GravityStructureBlockEntity.smooth(0.55f, 0.9f, p);
        // When no flame would be visible, no fire buffer is requested at all.
        if (grow > 0f) {
            VertexConsumer fire = buffers.getBuffer(RenderType.entityCutoutNoCull(FIRE_TEX));
            for (int i = 0; i < STAB.length; i++) {
                int[] o = STAB[i];
                // One frame every 2 ticks. Each corner is offset by 9 frames so the corners never
                // flicker in step, e.g. t = 100 and i = 2 gives (50 + 18) % 32 = 4.
                int frame = (int) (t * 0.5f) + i * 9;
                frame %= FIRE_FRAMES;
                // V range of the frame, e.g. frame 4 spans 0.125 to 0.15625.
                float v0 = frame / (float) FIRE_FRAMES;
                float v1 = (frame + 1) / (float) FIRE_FRAMES;
                float flicker = 0.92f + 0.08f * Mth.sin(t * 0.33f + i * 1.7f);
                // At full growth this is at most 0.9 * 1.0 * 1.35, about 1.2 blocks.
                float h = 0.9f * grow * flicker * (1f + 0.35f * pulse);
                fire(ps, fire, 0.5f + o[0], 0.5f + o[1], 0.5f + o[2], h, v0, v1);
            }
        }
    }

    @Override
    public boolean shouldRenderOffScreen(GravityStructureBlockEntity be) {
        // The pod and flames reach beyond the block itself, so they must still draw when the block
        // is out of view.
        return true;
    }

    @Override
    public AABB getRenderBoundingBox(GravityStructureBlockEntity be) {
        return GravityStructureBlockEntity.renderBox(be.getBlockPos());
    }

    /**
     * Draw the whole pod into {@code vc}: the crystal, four plates and the two
     * caps. Called twice — textured, then unlit-tinted.
     */
    private void drawPod(PoseStack ps, VertexConsumer vc, float t, float p, float pulse, float orbit,
                         int light, int crystalLight, int overlay, float r, float g, float b) {
        // The three phases overlap: charging runs to 35%, unlocking from 30–60% and lifting from
        // 45–90%.
        float charge = GravityStructureBlockEntity.smooth(0.0f, 0.35f, p);
        float unlock = GravityStructureBlockEntity.smooth(0.3f, 0.6f, p);
        float lift = GravityStructureBlockEntity.smooth(0.45f, 0.9f, p);

        // The pod shakes while it charges, settles once unlocked, then bobs
        // gently as it lifts.
        float shake = 0.02f * charge * (1f - unlock);
        float cy = 0.5f + Mth.sin(t * 0.1f) * 0.03f * lift;

        ps.pushPose();
        ps.translate(0.5 + Mth.sin(t * 2.7f) * shake, cy + Mth.sin(t * 3.3f) * shake, 0.5);
        // Mirrors Y and X. The boxes are authored for this flip, and every later translate and
        // rotate works in the flipped frame.
        ps.scale(-1f, -1f, 1f); // flip into model space

        rotY(ps, orbit);

        // Plates sit around the crystal and move outward as the core unlocks.
        float rad = (3.0f + 2.5f * unlock + 0.5f * pulse) / 16f;
        for (int i = 0; i < 4; i++) {
            ps.pushPose();
            rotY(ps, 90f * i);
            // Bob phases are a quarter turn (π/2) apart, so neighbouring plates move out of step.
            ps.translate(0, Mth.sin(t * 0.12f + i * 1.5708f) * lift / 16f, -rad);
            rotX(ps, -15f * lift);
            render(plate, ps, vc, light, overlay, r, g, b);
            ps.popPose();
        }

        // Two caps, the second flipped underneath; they counter-spin and slide
        // apart as the core unlocks.
        for (int k = 0; k < 2; k++) {
            ps.pushPose();
            if (k == 1) {
                // Turns the second cap upside down. The same translate below then pushes it the
                // opposite way, so the caps separate.
                rotX(ps, 180f);
            }
            ps.translate(0, -4f * unlock / 16f, 0);
            rotY(ps, orbit * (k == 0 ? 1.5f : -1.5f));
            render(cap, ps, vc, light, overlay, r, g, b);
            ps.popPose();
        }

        // Crystal grows in with a slight overshoot and spins against the shell.
        float s = (0.55f + 0.45f * easeOutBack(lift)) + 0.06f * pulse;
        ps.pushPose();
        rotY(ps, -orbit * 1.6f);
        ps.scale(s, s, s);
        render(crystal, ps, vc, crystalLight, overlay, r, g, b);
        ps.popPose();

        // Matches the push at the top. Every inner push has already been popped.
        ps.popPose();
    }

    /** Energy-swirl layer used for the additive, unlit glow pass. */
    private static RenderType glowType() {
        // Both UV offsets are 0, so this pass applies no extra offset to the glow texture.
        return RenderType.energySwirl(CORE_GLOW, 0f, 0f);
    }

    private static void fire(PoseStack ps, VertexConsumer vc, float cx, float by, float cz, float h, float v0, float v1) {
        // Half-width of each flame quad: a quarter block.
        float hw = 0.25f;
        PoseStack.Pose pose = ps.last();
        // two crossed billboards
        vtx(vc, pose, cx - hw, by, cz, 0, v1);
        vtx(vc, pose, cx + hw, by, cz, 1, v1);
        vtx(vc, pose, cx + hw, by + h, cz, 1, v0);
        vtx(vc, pose, cx - hw, by + h, cz, 0, v0);

        vtx(vc, pose, cx, by, cz - hw, 0, v1);
        vtx(vc, pose, cx, by, cz + hw, 1, v1);
        vtx(vc, pose, cx, by + h, cz + hw, 1, v0);
        vtx(vc, pose, cx, by + h, cz - hw, 0, v0);
    }

    private static void vtx(VertexConsumer vc, PoseStack.Pose pose, float x, float y, float z, float u, float v) {
        // Flame vertices ignore the passed light and tint: white, full bright and a fixed upward
        // normal.
        vc.addVertex(pose.pose(), x, y, z)
                .setColor(1f, 1f, 1f, 1f)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(FULL_BRIGHT)
                .setNormal(pose, 0f, 1f, 0f);
    }

    private static void render(ModelPart part, PoseStack ps, VertexConsumer vc, int light, int overlay,
                               float r, float g, float b) {
        // Packs the tint as ARGB with full alpha.
        part.render(ps, vc, light, overlay, 0xFF000000 | (channel(r) << 16) | (channel(g) << 8) | channel(b));
    }

    private static int channel(float c) {
        // Clamped first, so a glow above 1 gives 255 rather than wrapping, e.g. 1.2 maps to 255.
        return (int) (Mth.clamp(c, 0f, 1f) * 255f) & 0xFF;
    }

    /**
     * Maps 0 to 0 and 1 to 1, rising above 1 on the way.
     */
    private static float easeOutBack(float x) {
        float c1 = 1.70158f;
        float c3 = c1 + 1f;
        float k = x - 1f;
        return 1f + c3 * k * k * k + c1 * k * k;
    }

    private static void rotY(PoseStack p, float deg) {
        p.mulPose(Axis.YP.rotationDegrees(deg));
    }

    private static void rotX(PoseStack p, float deg) {
        p.mulPose(Axis.XP.rotationDegrees(deg));
    }
}
