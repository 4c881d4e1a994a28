// Stand-in of Minecraft's LocalPlayer: the client's player, linked to its server player.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import org.jetbrains.annotations.Nullable;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    /** Host link: the server's player for this client (set by the host when joining). */
    @Nullable
    public ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    /** Closes the menu on the server as the close packet would, then here. */
    @Override
    public void closeContainer() {
        if (serverPlayer != null && serverPlayer.containerMenu.containerId == containerMenu.containerId) serverPlayer.doCloseContainer();
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        super.closeContainer();
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft != null) minecraft.setScreen(null);
    }
}
