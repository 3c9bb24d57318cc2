// Stand-in for Minecraft's Font: a fixed-width font, 6 px per character and 9 px per line, drawn as glyph quads.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

public class Font {
    private static final ResourceLocation GLYPHS = ResourceLocation.withDefaultNamespace("font/ascii");
    public final int lineHeight = 9;

    public enum DisplayMode { NORMAL, SEE_THROUGH }

    public int width(String text) { return text.length() * 6; }

    public int width(Component text) { return width(text.getString()); }

    /** Wraps at spaces to lines no wider than maxWidth; a word too long for a line is cut. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        int perLine = Math.max(1, maxWidth / 6);
        String line = "";
        // Line breaks fall only at spaces and the component's styles are dropped, unlike
        // Minecraft's splitter, which also breaks at each newline and keeps styles.
        for (String word : text.getString().split(" ", -1)) {
            String joined = line.isEmpty() ? word : line + " " + word;
            if (joined.length() <= perLine) {
                line = joined;
                continue;
            }
            if (!line.isEmpty()) lines.add(new FormattedCharSequence(line));
            line = word;
            while (line.length() > perLine) {
                lines.add(new FormattedCharSequence(line.substring(0, perLine)));
                line = line.substring(perLine);
            }
        }
        lines.add(new FormattedCharSequence(line));
        return lines;
    }

    /** A background quad (unless transparent), then one quad per visible character. */
    public void drawInBatch(Component text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                            MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        String s = text.getString();
        VertexConsumer vc = buffers.getBuffer(new RenderType("text_" + mode.name().toLowerCase(Locale.ROOT), GLYPHS));
        if ((background >>> 24) != 0) quad(vc, matrix, x - 1, y - 1, x + width(s), y + lineHeight - 1, ' ', background, light);
        // The shadow flag is ignored here; Minecraft draws an offset, darkened copy of the text
        // first when it is set.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == ' ') continue;
            quad(vc, matrix, x + i * 6, y, x + i * 6 + 5, y + 8, c, color, light);
        }
        if (buffers instanceof MultiBufferSource.BufferSource source) source.texts.add(s);
    }

    private static void quad(VertexConsumer vc, Matrix4f m, float x0, float y0, float x1, float y1, char c, int color, int light) {
        // Glyphs sit on a 16 x 16 grid in the texture by character code.
        float u0 = (c % 16) / 16f, v0 = (c / 16 % 16) / 16f, u1 = u0 + 1 / 16f, v1 = v0 + 1 / 16f;
        vc.addVertex(m, x0, y0, 0).setColor(color).setUv(u0, v0).setLight(light);
        vc.addVertex(m, x0, y1, 0).setColor(color).setUv(u0, v1).setLight(light);
        vc.addVertex(m, x1, y1, 0).setColor(color).setUv(u1, v1).setLight(light);
        vc.addVertex(m, x1, y0, 0).setColor(color).setUv(u1, v0).setLight(light);
    }
}
