/*
 * Applies one server gravity sync on the client: stored ticks, attribute modifier, size and flip
 * animation, plus the camera roll state when the entity is the local player.
 */
package com.example.examplemod;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;

/**
 * Client-side handler for gravity-related network packets.
 */
public class ClientPacketHandler {

    public static void handleGravitySync(int entityId, boolean inverted, boolean animate) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        if (mc.level.getEntity(entityId) instanceof LivingEntity target) {
            // Inversion is stored as Integer.MAX_VALUE ticks, an open-ended duration that lasts
            // until a later sync with inverted false sets 0.
            GravityStore.setTicks(target, inverted ? Integer.MAX_VALUE : 0);
            GravityManager.applyModifier(target, inverted);
            target.refreshDimensions();
            ClientFlipAnimator.onSync(entityId, inverted, animate);

            if (target == mc.player) {
                ClientGravityState.setInverted(inverted, animate);
            }
        }
    }
}
