// Stand-in for Minecraft 1.20.1's ServerLevel (not the real class): the one level of the stand-in server.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import standin.Journal;

public class ServerLevel extends Level {
	private final MinecraftServer server;

	public ServerLevel(MinecraftServer server, long seed) {
		super(false, seed);
		this.server = server;
	}

	@Override
	protected Journal journal() { return server.journal(); }

	@Override
	public MinecraftServer m_7654_() { return server; }

	public Entity m_8791_(UUID id) { return byUuid(id); }
}
