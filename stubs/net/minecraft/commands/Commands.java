// Stand-in for Minecraft 1.20.1's Commands (not the real class): the server's dispatcher, with vanilla's
// effect command and whatever RegisterCommandsEvent adds. Every line run is recorded with its source entity.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.commands.EffectCommands;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

import standin.Journal;

public class Commands {
	private static final Deque<List<String>> OUTPUT = new ArrayDeque<>();
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
	private final Journal journal;

	public Commands(Journal journal) {
		this.journal = journal;
		EffectCommands.register(dispatcher);
		MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
	}

	public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }

	public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }

	static void recordOutput(String line) {
		if (!OUTPUT.isEmpty())
			OUTPUT.peek().add(line);
	}

	/** Runs a line with or without its leading slash; a failure goes to the source as an error. */
	public int m_230957_(CommandSourceStack source, String line) {
		String command = line.startsWith("/") ? line.substring(1) : line;
		List<String> output = new ArrayList<>();
		OUTPUT.push(output);
		boolean failed = false;
		try {
			return dispatcher.execute(command, source);
		} catch (CommandSyntaxException e) {
			failed = true;
			source.m_81352_(Component.m_237113_(e.getMessage()));
			return 0;
		} catch (RuntimeException e) {
			failed = true;
			e.printStackTrace();
			source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command: " + e));
			return 0;
		} finally {
			OUTPUT.pop();
			journal.commands.add(new Journal.CommandRun(source.m_81373_(), command, output, failed));
		}
	}
}
