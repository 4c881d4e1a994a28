// Stand-in of Minecraft's Font: measures text at 6 px per character, draws nothing.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) { return text == null ? 0 : text.length() * 6; }
    public int width(FormattedText text) { return width(text.getString()); }
}
