// Stand-in of Minecraft's MinecraftServer: the overworld, players, commands and the server tick.
package net.minecraft.server;

import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    public final Commands commands = new Commands();
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld;

    /** Host: makes the overworld and registers this as the current server. */
    public MinecraftServer() {
        overworld = new ServerLevel(this);
        ServerLifecycleHooks.setCurrentServer(this);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, 4);
    }

    /** One server tick: the overworld's block entities, then each player's open menu (closed if no longer valid, else synced). */
    public void tickServer() {
        overworld.tick();
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            if (!player.containerMenu.stillValid(player)) player.closeContainer();
            player.containerMenu.broadcastChanges();
        }
    }
}
