// Stand-in for Minecraft 1.20.1's PlayerList (not the real class): the players on the server, their login
// and their respawn (a new player object that Forge's Clone event copies the old one into, and that the
// client of the old one follows from then on).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
	private final MinecraftServer server;
	private final List<ServerPlayer> players = new ArrayList<>();

	public PlayerList(MinecraftServer server) {
		this.server = server;
	}

	public List<ServerPlayer> m_11314_() { return new ArrayList<>(players); }

	public ServerPlayer m_11259_(UUID id) {
		return players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null);
	}

	public ServerPlayer m_11255_(String name) {
		return players.stream().filter(p -> p.m_36316_().getName().equalsIgnoreCase(name)).findFirst().orElse(null);
	}

	public void m_11261_(ServerPlayer player) {
		players.add(player);
		server.m_129783_().m_7967_(player);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
	}

	public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
		ServerPlayer fresh = new ServerPlayer(server, server.m_129783_(), old.m_36316_());
		fresh.setPermissionLevel(old.permissionLevel());
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, !keepEverything));
		players.remove(old);
		old.m_146870_();
		fresh.m_7678_(old.m_20185_(), old.m_20186_(), old.m_20189_(), old.m_146908_(), old.m_146909_());
		players.add(fresh);
		server.m_129783_().m_7967_(fresh);
		Minecraft client = Minecraft.m_91087_();
		if (client != null && client.serverPlayer() == old)
			client.follow(fresh);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
		return fresh;
	}
}
