// Stand-in for Brigadier's CommandDispatcher (not the real class): a tree of literal and argument nodes under
// one root. A line is matched node by node, space separated, through the nodes its source may use (literals
// tried before arguments); the last node reached must hold a command.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

/**
 * Supports no redirects, forks or suggestions, all of which Brigadier's dispatcher has.
 */
public class CommandDispatcher<S> {
	private final RootCommandNode<S> root = new RootCommandNode<>();

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		Map<String, Object> arguments = new HashMap<>();
		Command<S> command = match(root, new StringReader(input), source, arguments, true);
		return command.run(new CommandContext<>(source, input, arguments));
	}

	private Command<S> match(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments, boolean first) throws CommandSyntaxException {
		if (!reader.canRead()) {
			if (node.getCommand() == null)
				throw new CommandSyntaxException("Unknown or incomplete command: " + reader.getRemaining());
			return node.getCommand();
		}
		if (!first) {
			if (reader.peek() != ' ')
				throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
			reader.skip();
		}
		int start = reader.getCursor();
		CommandSyntaxException error = null;
		// Falls back to argument children when a literal branch fails, whereas Brigadier, once a
		// literal matches, tries only that literal.
		for (int pass = 0; pass < 2; pass++)
			for (CommandNode<S> child : node.getChildren()) {
				if ((pass == 0) != (child instanceof LiteralCommandNode) || !child.canUse(source))
					continue;
				reader.setCursor(start);
				Map<String, Object> tried = new HashMap<>(arguments);
				try {
					if (child instanceof LiteralCommandNode<S> literal) {
						if (!reader.readToken().equals(literal.getName()))
							continue;
					} else {
						ArgumentCommandNode<S, ?> argument = (ArgumentCommandNode<S, ?>) child;
						tried.put(argument.getName(), argument.getType().parse(reader));
					}
					Command<S> found = match(child, reader, source, tried, false);
					arguments.putAll(tried);
					return found;
				} catch (CommandSyntaxException e) {
					if (error == null)
						error = e;
				}
			}
		reader.setCursor(start);
		throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command: " + reader.getRemaining());
	}
}
