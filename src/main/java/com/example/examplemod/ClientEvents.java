/*
 * Client-side wiring for gravity inversion: each client tick advances the local player's roll
 * animation and every entity's flip animation. The camera event adds the interpolated roll, and
 * movement input mirrors strafing once the roll is past halfway.
 */
package com.example.examplemod;

import net.minecraft.client.player.ClientInput;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

@EventBusSubscriber(value = Dist.CLIENT, modid = "antygravity")
public class ClientEvents {

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        ClientGravityState.tick();
        ClientFlipAnimator.tick();
    }

    @SubscribeEvent
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        float roll = ClientGravityState.getRollDegrees((float) event.getPartialTick());
        if (roll != 0.0f) {
            event.setRoll(event.getRoll() + roll);
        }
    }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        if (ClientGravityState.controlsInverted()) {
            ClientInput input = event.getInput();
            // Negating only the sideways impulse keeps left and right matching the upside-down
            // view; forward input is left unchanged.
            input.leftImpulse = -input.leftImpulse;
        }
    }
}
