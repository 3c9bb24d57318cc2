// Stand-in for Minecraft's ClientInput: the strafe keys held and the impulse read from them.
package net.minecraft.client.player;

import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.common.NeoForge;

public class ClientInput {
    public boolean left, right;
    public float leftImpulse;

    /** Reads the held keys into the strafe impulse, then lets listeners change it. */
    public void tick() {
        leftImpulse = (left ? 1 : 0) - (right ? 1 : 0);
        NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(this));
    }
}
