// Stand-in of Minecraft's ClientLevel: the client's copy of the world, filled from the server level.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }
}
