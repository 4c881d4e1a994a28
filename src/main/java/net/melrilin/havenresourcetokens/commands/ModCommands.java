/*
 * Adds an operator-only "havenrt reload" command that rereads the resource configuration from disk
 * and pushes it to every connected player. It also pushes the configuration to each player as they
 * log in, so clients get the server's entries both on joining and after a reload.
 */
package net.melrilin.havenresourcetokens.commands;

import net.melrilin.havenresourcetokens.config.ResourceConfig;
import net.melrilin.havenresourcetokens.network.ModNetworking;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ModCommands {
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The root literal requires permission level 2, so only command sources at or above that
        // level can run reload.
        event.getDispatcher().register(
            Commands.literal("havenrt")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("reload")
                    .executes(context -> {
                        int count = ResourceConfig.reloadFromDisk();
                        // The sync runs after the reload so that clients receive the freshly read
                        // entries rather than the ones held before.
                        ModNetworking.syncToAll(context.getSource().getServer());
                        // The entry count from the reload fills the translation's argument, and
                        // the true flag lets the success message also reach other operators.
                        context.getSource().sendSuccess(
                            () -> Component.translatable("command.havenresourcetokens.reload.success", count),
                            true
                        );
                        return 1;
                    })
                )
        );
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players are sent the configuration; any other entity from the event is
        // skipped.
        if (event.getEntity() instanceof ServerPlayer player) {
            ModNetworking.syncTo(player);
        }
    }
}
