// Stand-in of brigadier's CommandDispatcher: a tree of literal nodes, parsed word by word and executed.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Nodes whose requirement fails for the source are not seen, as if they did not exist. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        int cursor = 0;
        while (cursor < input.length()) {
            int end = input.indexOf(' ', cursor);
            if (end < 0) end = input.length();
            // Words split on single spaces and must match a child's name exactly; brigadier also
            // parses argument nodes and follows redirects.
            CommandNode<S> child = node.getChild(input.substring(cursor, end));
            if (child == null || !child.canUse(source))
                throw new CommandSyntaxException(node == root ? CommandSyntaxException.UNKNOWN_COMMAND : CommandSyntaxException.UNKNOWN_ARGUMENT, input, cursor);
            node = child;
            cursor = end < input.length() ? end + 1 : end;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException(CommandSyntaxException.UNKNOWN_COMMAND, input, input.length());
        return node.getCommand().run(new CommandContext<>(source));
    }
}
