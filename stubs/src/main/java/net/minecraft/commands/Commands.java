// Stand-in of Minecraft's Commands: the server's command dispatcher and running a typed command with vanilla-like failure replies.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Commands {
    private static final Logger LOGGER = LoggerFactory.getLogger(Commands.class);
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Host only: runs a typed command as vanilla's performPrefixedCommand does, returning the command's result (0 when it failed). */
    public int runCommand(CommandSourceStack source, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(input, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getRawMessage()));
            int cursor = Math.min(e.getInput().length(), e.getCursor());
            String before = e.getInput().substring(0, cursor);
            if (before.length() > 10) before = "..." + before.substring(before.length() - 10);
            // Plain text here; Minecraft styles the context and appends a translated marker.
            source.sendFailure(Component.literal(before + e.getInput().substring(cursor) + "<--[HERE]"));
        } catch (RuntimeException e) {
            LOGGER.error("Command exception: /{}", input, e);
            // Minecraft sends the translated failure text, with the exception message on hover.
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }
}
