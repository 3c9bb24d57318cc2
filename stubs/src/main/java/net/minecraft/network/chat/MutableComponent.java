// Stand-in for Minecraft's MutableComponent: a text component whose style can be changed.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/**
 * Only a colour is kept as style, so withStyle(ChatFormatting) drops bold, italic and the other
 * non-colour formats that Minecraft's components keep.
 */
public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    private final boolean translated;
    private Style style = Style.EMPTY;

    MutableComponent(String text, Object[] args, boolean translated) {
        this.text = text;
        this.args = args;
        this.translated = translated;
    }

    @Override
    public String getString() {
        if (!translated) return text;
        Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray();
        return Language.getInstance().format(text, shown);
    }

    public MutableComponent withStyle(ChatFormatting formatting) {
        style = style.withColor(TextColor.fromRgb(formatting.getColor()));
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    @Override
    public String toString() { return getString(); }
}
