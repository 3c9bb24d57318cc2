// Stand-in for Minecraft's Options: the client settings the mod reads.
package net.minecraft.client;

public class Options {
    /** When set, the text background setting applies to chat only. */
    public boolean backgroundForChatOnly = true;
    public double textBackgroundOpacity = 0.5;

    public float getBackgroundOpacity(float fallback) {
        return backgroundForChatOnly ? fallback : (float) textBackgroundOpacity;
    }
}
