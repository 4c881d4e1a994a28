// Stand-in of Minecraft's StreamMemberEncoder: a value's own method writing it into a buffer.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
