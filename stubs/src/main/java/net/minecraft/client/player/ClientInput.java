// Stand-in for Minecraft's ClientInput: the movement keys held and the impulses read from them.
package net.minecraft.client.player;

import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.common.NeoForge;

public class ClientInput {
    public boolean forward, backward, left, right;
    public float leftImpulse, forwardImpulse;

    /** Reads the held keys into impulses (1, 0 or -1), then lets listeners change them. */
    public void tick() {
        forwardImpulse = (forward ? 1 : 0) - (backward ? 1 : 0);
        leftImpulse = (left ? 1 : 0) - (right ? 1 : 0);
        NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(this));
    }
}
