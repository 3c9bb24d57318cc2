// Stand-in for Minecraft's RenderType: names how a batch of vertices is drawn and with which texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    public static RenderType entityCutoutNoCull(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }

    public static RenderType energySwirl(ResourceLocation texture, float uOffset, float vOffset) {
        return new RenderType("energy_swirl", texture);
    }

    public static RenderType guiTextured(ResourceLocation texture) { return new RenderType("gui_textured", texture); }

    public static RenderType solid() { return new RenderType("solid", null); }

    public static RenderType translucent() { return new RenderType("translucent", null); }
}
