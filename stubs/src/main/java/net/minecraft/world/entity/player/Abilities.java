// Stand-in of Minecraft's Abilities: only creative instant building.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
