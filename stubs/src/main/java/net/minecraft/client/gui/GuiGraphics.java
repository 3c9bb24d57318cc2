// Stand-in for Minecraft's GuiGraphics: records what a screen draws (blits, fills, strings, items, tooltips) for reading.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public class GuiGraphics {
    /** Positions are screen pixels after the pose; z is the depth the pose gave. */
    public record Blit(RenderType type, ResourceLocation texture, int x, int y, int u, int v, int width, int height,
                       int textureWidth, int textureHeight) {}

    public record Fill(int x0, int y0, int x1, int y1, float z, int color) {}

    public record Text(String text, int x, int y, int color, boolean shadow) {}

    public record Item(ItemStack stack, int x, int y) {}

    public record Tooltip(List<Component> lines, int x, int y) {}

    public final List<Blit> blits = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<Text> strings = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();
    public final List<Tooltip> tooltips = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() { return pose; }

    private Vector3f at(int x, int y) { return pose.last().pose().transformPosition(x, y, 0, new Vector3f()); }

    public void blit(Function<ResourceLocation, RenderType> type, ResourceLocation texture, int x, int y, int u, int v,
                     int width, int height, int textureWidth, int textureHeight) {
        Vector3f p = at(x, y);
        blits.add(new Blit(type.apply(texture), texture, Math.round(p.x), Math.round(p.y), u, v, width, height, textureWidth, textureHeight));
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        // Corners are kept in the order given; Minecraft's fill swaps them so the first corner is
        // always the smaller one.
        Vector3f a = at(x0, y0), b = at(x1, y1);
        fills.add(new Fill(Math.round(a.x), Math.round(a.y), Math.round(b.x), Math.round(b.y), a.z, color));
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.text(), x, y, color, shadow);
    }

    private int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector3f p = at(x, y);
        strings.add(new Text(text, Math.round(p.x), Math.round(p.y), color, shadow));
        return x + font.width(text);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        Vector3f p = at(x, y);
        items.add(new Item(stack, Math.round(p.x), Math.round(p.y)));
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        // Records the raw mouse position with no pose or offset, unlike Minecraft, which places
        // the tooltip 12 px right of and above the mouse and keeps it on screen.
        tooltips.add(new Tooltip(List.copyOf(lines), x, y));
    }
}
