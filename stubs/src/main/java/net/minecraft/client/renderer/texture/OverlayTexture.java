// Stand-in for Minecraft's OverlayTexture: packed overlay coordinates; NO_OVERLAY tints nothing.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** Packed as u | v << 16: column 0, row 10, the untinted row. */
    public static final int NO_OVERLAY = 10 << 16;
}
