// Stand-in of Minecraft's ClickType: the kinds of slot click.
package net.minecraft.world.inventory;

public enum ClickType {
    QUICK_MOVE
}
