// Stand-in of Minecraft's ChatFormatting: the legacy colour and format codes the mod uses.
package net.minecraft;

public enum ChatFormatting {
    DARK_AQUA('3', 0x00AAAA), DARK_PURPLE('5', 0xAA00AA), GOLD('6', 0xFFAA00), GRAY('7', 0xAAAAAA), GREEN('a', 0x55FF55),
    RED('c', 0xFF5555), WHITE('f', 0xFFFFFF), BOLD('l', -1), ITALIC('o', -1), RESET('r', -1);

    private final char code;
    private final int color;

    ChatFormatting(char code, int color) {
        this.code = code;
        this.color = color;
    }

    public boolean isColor() { return color >= 0; }
    public Integer getColor() { return color >= 0 ? color : null; }
    @Override public String toString() { return "\u00a7" + code; }
}
