// Stand-in of Minecraft's Direction: the block faces something names.
package net.minecraft.core;

public enum Direction {
    UP, NORTH, SOUTH
}
