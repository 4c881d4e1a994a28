// Stand-in of Minecraft's ClientGamePacketListener: the client's side of game packets (a type name here).
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
