/*
 * Client-side gravity tests. A server player or zombie gets the antygrawitacja effect and is
 * synced to the client. The tests then read camera roll, the mirrored strafe input,
 * ClientFlipAnimator progress and the vertices and text of a rendered frame. A static listener at
 * LOWEST priority copies the pose matrix after every living-entity render, so a test can check
 * what pose remains once rendering is done.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Stream;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Gravity sync on the client, camera roll, strafe, flip progress and flipped rendering. */
class ClientGravityTest extends GameTestBase {
    private static Matrix4f poseAfterPost;

    static {
        // Registered once for the whole class, and at LOWEST priority so it runs after other Post
        // listeners. The matrix is copied because the pose stack keeps changing after the event
        // returns.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, RenderLivingEvent.Post.class,
                e -> poseAfterPost = new Matrix4f(e.getPoseStack().last().pose()));
    }

    /** Logs in the local player, synced upright without animation so earlier tests leave no roll. */
    private ServerPlayer login() {
        ServerPlayer sp = server.login(0, 64, 0);
        Network.sendToPlayer(sp, sp.getId(), false, false);
        return sp;
    }

    /** A server zombie with the effect for that many ticks; returns its client copy. */
    private Zombie zombie(int effectTicks) {
        Zombie z = EntityType.ZOMBIE.create(level);
        z.setPos(2, 64, 0);
        z.addEffect(new MobEffectInstance(ModEffects.antygrawitacja(), effectTicks));
        level.addFreshEntity(z);
        // Looks up the client's entity with the same id, so the spawn must already have reached
        // the client level.
        return (Zombie) Minecraft.getInstance().level.getEntity(z.getId());
    }

    /**
     * Partial tick 1 reads the animation at the end of the current tick.
     */
    private static float flip(LivingEntity e) { return ClientFlipAnimator.progress(e, 1f); }

    private static MultiBufferSource.BufferSource frame() {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        // Renders one full frame at partial tick 1 into a fresh buffer, so each call sees only its
        // own vertices and texts.
        Minecraft.getInstance().gameRenderer.renderLevel(1f, buffers);
        return buffers;
    }

    private static float roll() {
        frame();
        return Minecraft.getInstance().getEntityRenderDispatcher().camera.getRoll();
    }

    @Test
    void syncRollsCameraMirrorsStrafeAndFlipsEntities() {
        login().addEffect(new MobEffectInstance(ModEffects.antygrawitacja(), 200));
        Zombie z = zombie(200);
        LocalPlayer p = Minecraft.getInstance().player;
        p.input.left = true;
        // Four ticks into a ten-tick flip, t = 0.4, and the smoothstep 3t² − 2t³ gives 0.48 −
        // 0.128 = 0.352.
        tick(4);
        // 0.4 of the way, smoothstepped: 0.352.
        assertEquals(0.352f * 180, roll(), 1e-3f);
        assertEquals(0.352f, flip(z), 1e-4f);
        // The left strafe input is still +1 mid-flip and is mirrored to -1 once the flip is
        // complete.
        assertEquals(1, p.input.leftImpulse);
        tick(6);
        assertEquals(180, roll(), 1e-3f);
        assertEquals(1, flip(z));
        assertEquals(-1, p.input.leftImpulse);
    }

    @Test
    void flippedEntityIsDrawnUpsideDownWithItsTagUprightBelow() {
        login();
        Zombie z = zombie(200);
        z.setCustomName(Component.literal("Bob"));
        z.setCustomNameVisible(true);
        tick(10);
        MultiBufferSource.BufferSource buffers = frame();
        float y = (float) z.getY();
        // Heights are measured from the zombie's feet so they compare against fractions of its
        // 1.95 hitbox height.
        List<Float> model = vertices(buffers, "entity").map(v -> v.y - y).toList();
        // The box model's head (top quarter) now hangs in the bottom quarter of the hitbox.
        assertTrue(model.stream().anyMatch(d -> Math.abs(d - 1.95f / 4) < 1e-3) && model.stream().noneMatch(d -> Math.abs(d - 1.95f * 3 / 4) < 1e-3));
        // After the Post event only the translation to the zombie's position remains, so no flip
        // rotation is left on the stack.
        assertTrue(poseAfterPost.equals(new Matrix4f().translation((float) z.getX(), y, (float) z.getZ()), 1e-3f));
        assertEquals(List.of("Bob", "Bob"), buffers.texts);
        // Every text vertex sits more than 0.25 below the feet, so the name tag hangs under the
        // upside-down body and is not drawn inside it.
        assertTrue(vertices(buffers, "text").allMatch(v -> v.y < y - 0.25f));
    }

    private static Stream<MultiBufferSource.Vertex> vertices(MultiBufferSource.BufferSource buffers, String kind) {
        return buffers.vertices.entrySet().stream().filter(e -> e.getKey().name().startsWith(kind)).flatMap(e -> e.getValue().stream());
    }

    @Test
    void syncWithoutAnimationJumpsAndStoppedEntitiesUnwind() {
        Zombie seen = zombie(200);
        // One tick lets the zombie's inversion start on the server before the player logs in.
        tick(1);
        // Tracking an already inverted zombie syncs it without animation.
        ServerPlayer sp = login();
        assertEquals(1, flip(seen));
        Zombie brief = zombie(5);
        tick(6);
        level.getEntity(seen.getId()).discard();
        tick(2);
        // The brief zombie stopped this tick, the other one is gone: both unwind from where they were.
        assertEquals(0.648f, flip(brief), 1e-4f);
        // These values are the smoothstep 3t² − 2t³ at t = 0.6 (0.648) and t = 0.9 (0.972).
        assertEquals(0.972f, flip(seen), 1e-4f);
        tick(10);
        // Ten more ticks bring both zombies fully back to 0.
        assertEquals(0, flip(brief) + flip(seen));
        sp.addEffect(new MobEffectInstance(ModEffects.antygrawitacja(), 200));
        tick(1);
        server.changeDimension(sp, Level.NETHER);
        // The camera still shows a full 180-degree roll after the inverted player moves to the
        // Nether.
        assertEquals(180, roll(), 1e-3f);
    }
}
