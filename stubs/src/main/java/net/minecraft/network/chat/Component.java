// Stand-in of Minecraft's Component: chat text (literal or translatable) with a style and siblings.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    /** The resolved text: translatable keys looked up in the loaded language, siblings appended. */
    @Override String getString();

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent empty() { return literal(""); }
}
