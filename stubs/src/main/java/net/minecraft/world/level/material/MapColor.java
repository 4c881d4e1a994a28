// Stand-in of Minecraft's MapColor: the map colours the mod's block properties name.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor METAL = new MapColor(), COLOR_ORANGE = new MapColor(), COLOR_MAGENTA = new MapColor(),
            COLOR_PURPLE = new MapColor(), COLOR_BLACK = new MapColor(), GOLD = new MapColor(), DIAMOND = new MapColor(),
            EMERALD = new MapColor();

    private MapColor() {
    }
}
