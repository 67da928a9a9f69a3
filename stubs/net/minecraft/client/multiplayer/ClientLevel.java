// Stand-in for Minecraft 1.20.1's ClientLevel (not the real class): the client's copy of the world, its
// entities built from the server's spawn messages and kept in step with them.
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import standin.Journal;

public class ClientLevel extends Level {
	public ClientLevel(long seed) {
		super(true, seed);
	}

	@Override
	protected Journal journal() { return null; }

	@Override
	public MinecraftServer m_7654_() { return null; }

	public Iterable<Entity> m_104735_() { return allEntities(); }
}
