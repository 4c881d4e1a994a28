// Stand-in of Minecraft's HolderLookup: only the Provider type that save/load methods pass around.
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
