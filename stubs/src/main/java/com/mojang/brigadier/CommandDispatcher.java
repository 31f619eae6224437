// Stand-in for Mojang's Brigadier (com.mojang.brigadier): holds the command tree, parses and runs input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final char SEPARATOR = ' ';
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private static final String INCORRECT = "Incorrect argument for command";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() {
    }

    /** Adds a top-level literal; registering an existing name merges into the existing node. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        List<CommandSyntaxException> errors = new ArrayList<>();
        CommandNode<S> node = root;
        boolean matched = false;

        while (true) {
            errors.clear();
            CommandNode<S> next = parseChild(node, source, reader, arguments, errors);
            if (next == null) {
                break;
            }
            errors.clear();
            node = next;
            matched = true;
            // Descend only when a separator is followed by more text; otherwise the rest stays unparsed.
            if (!reader.canRead(2)) {
                break;
            }
            reader.skip();
        }

        if (reader.canRead()) {
            if (errors.size() == 1) {
                throw errors.get(0);
            }
            throw new CommandSyntaxException(matched ? INCORRECT : UNKNOWN, input, reader.getCursor());
        }
        Command<S> command = node.getCommand();
        if (command == null) {
            throw new CommandSyntaxException(UNKNOWN, input, reader.getCursor());
        }
        return command.run(new CommandContext<>(source, arguments));
    }

    /**
     * Tries the children of {@code node} the source can use at the reader's cursor. Returns the matching child (cursor moved past
     * it, arguments recorded) or null (cursor unchanged, argument failures added to {@code errors}).
     */
    private CommandNode<S> parseChild(CommandNode<S> node, S source, StringReader reader, Map<String, Object> arguments,
                                      List<CommandSyntaxException> errors) {
        String input = reader.getString();
        int start = reader.getCursor();
        int end = input.indexOf(SEPARATOR, start);
        String word = input.substring(start, end < 0 ? input.length() : end);

        CommandNode<S> literal = node.getChild(word);
        // In this stub, a literal the source cannot use falls through to the argument children
        // below. Brigadier instead tries only that literal and no argument children.
        if (literal instanceof LiteralCommandNode && literal.canUse(source)) {
            reader.setCursor(start + word.length());
            return literal;
        }
        // In this stub, the first argument child that parses wins and the rest are not tried.
        // Brigadier parses every candidate and ranks the results.
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof ArgumentCommandNode<S, ?> argument) || !child.canUse(source)) {
                continue;
            }
            try {
                Object value = argument.getType().parse(reader);
                if (reader.canRead() && reader.peek() != SEPARATOR) {
                    throw new CommandSyntaxException(
                        "Expected whitespace to end one argument, but found trailing data", input, reader.getCursor());
                }
                arguments.put(argument.getName(), value);
                return argument;
            } catch (CommandSyntaxException e) {
                errors.add(e);
                reader.setCursor(start);
            }
        }
        return null;
    }
}
