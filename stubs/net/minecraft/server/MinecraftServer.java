// Stand-in for Minecraft 1.20.1's MinecraftServer (not the real class): one level, its players and commands;
// each tick ticks every entity of the level.
package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

import standin.Journal;

public class MinecraftServer {
	private final Journal journal = new Journal();
	private final ServerLevel level;
	private final PlayerList playerList;
	private final Commands commands;

	public MinecraftServer(long seed) {
		this.level = new ServerLevel(this, seed);
		this.playerList = new PlayerList(this);
		this.commands = new Commands(journal);
	}

	public Journal journal() { return journal; }
	public ServerLevel m_129783_() { return level; }
	public Commands m_129892_() { return commands; }
	public PlayerList m_6846_() { return playerList; }

	public void tick() {
		level.tickEntities();
	}
}
