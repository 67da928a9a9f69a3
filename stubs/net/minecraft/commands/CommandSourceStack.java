// Stand-in for Minecraft 1.20.1's CommandSourceStack (not the real class): who runs a command, where, with
// which permission level, and where its feedback and errors go (nowhere once output is suppressed).
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
	private final CommandSource source;
	private final Vec3 position;
	private final ServerLevel level;
	private final int permissionLevel;
	private final MinecraftServer server;
	private final Entity entity;
	private final boolean silent;

	/**
	 * Rotation, text name and display name are dropped here, while the game keeps them.
	 */
	public CommandSourceStack(CommandSource source, Vec3 position, Vec2 rotation, ServerLevel level, int permissionLevel, String textName, Component displayName, MinecraftServer server, Entity entity) {
		this(source, position, level, permissionLevel, server, entity, false);
	}

	private CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level, int permissionLevel, MinecraftServer server, Entity entity, boolean silent) {
		this.source = source;
		this.position = position;
		this.level = level;
		this.permissionLevel = permissionLevel;
		this.server = server;
		this.entity = entity;
		this.silent = silent;
	}

	public CommandSourceStack m_81325_(int level) {
		return new CommandSourceStack(source, position, this.level, level, server, entity, silent);
	}

	public CommandSourceStack m_81324_() {
		return new CommandSourceStack(source, position, level, permissionLevel, server, entity, true);
	}

	public boolean m_6761_(int level) { return permissionLevel >= level; }
	public Vec3 m_81371_() { return position; }
	public Entity m_81373_() { return entity; }
	public ServerLevel m_81372_() { return level; }
	public Level getUnsidedLevel() { return level; }
	public MinecraftServer m_81377_() { return server; }

	/**
	 * allowLogging is ignored, so nothing reaches operators, while the game also broadcasts to
	 * admins when it is true and the source informs admins.
	 */
	public void m_288197_(Supplier<Component> message, boolean allowLogging) {
		Component text = message.get();
		Commands.recordOutput(text.getString());
		if (source.m_6999_() && !silent)
			source.m_213846_(text);
	}

	public void m_81352_(Component message) {
		Commands.recordOutput(message.getString());
		if (source.m_7028_() && !silent)
			source.m_213846_(message);
	}
}
