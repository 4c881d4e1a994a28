// Stand-in of Minecraft's MutableComponent: literal or translatable contents, %s/%n$s arguments, style and siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) { return setStyle(style.applyFormat(format)); }

    @Override public String getString() {
        StringBuilder b = new StringBuilder(key == null ? text : resolve());
        for (Component sibling : siblings) b.append(sibling.getString());
        return b.toString();
    }

    private String resolve() {
        String template = Language.getInstance().getOrDefault(key);
        StringBuilder b = new StringBuilder();
        Matcher m = FORMAT.matcher(template);
        int end = 0;
        int next = 0;
        try {
            while (m.find()) {
                b.append(template, end, m.start());
                end = m.end();
                if ("%".equals(m.group(2)) && m.group(1) == null) {
                    b.append('%');
                } else if ("s".equals(m.group(2))) {
                    Object arg = args[m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++];
                    b.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
                } else {
                    return template;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            return template;
        }
        return b.append(template.substring(end)).toString();
    }

    @Override public String toString() {
        // This text differs from the game's, which writes key='...', args=... and puts style= and
        // siblings= in brackets.
        return (key == null ? "literal{" + text + "}" : "translation{" + key + ", " + Arrays.toString(args) + "}")
                + (style.isEmpty() ? "" : style) + (siblings.isEmpty() ? "" : siblings);
    }
}
