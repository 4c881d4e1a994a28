// Stand-in of Minecraft's ServerPlayer: permission level, block use, and menus opened on the server and its client.
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final int permissionLevel;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    /** Host link: this player's client-side player; null on a dedicated server. */
    @Nullable
    public LocalPlayer client;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, int permissionLevel) {
        super(level);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, permissionLevel);
    }

    /**
     * Makes the server menu; on a client also the client menu from its MenuType with the extra data,
     * and the screen registered for it. The server menu then sends its full state to the client menu.
     */
    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider, @Nullable Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        if (client != null) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
            if (extraDataWriter != null) extraDataWriter.accept(buf);
            MenuType<?> type = menu.getType();
            menu.clientMenu = type.create(containerCounter, client.getInventory(), buf);
            client.containerMenu = menu.clientMenu;
            MenuScreens.create(type, Minecraft.getInstance(), containerCounter, provider.getDisplayName());
        }
        menu.broadcastFullState();
        return OptionalInt.of(containerCounter);
    }

    /** Closes the menu here and on the client (its screen too). */
    @Override
    public void closeContainer() {
        if (client != null) client.clientSideCloseContainer();
        doCloseContainer();
    }

    public void doCloseContainer() {
        super.closeContainer();
    }
}
