// Stand-in of Minecraft's SoundType: the metal block sounds, named only.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType METAL = new SoundType();
}
