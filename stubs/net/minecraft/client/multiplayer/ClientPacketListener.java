// Stand-in for Minecraft 1.20.1's ClientPacketListener (not the real class): the player list the client knows.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ClientPacketListener {
	private final Map<UUID, PlayerInfo> players = new LinkedHashMap<>();

	public PlayerInfo m_104949_(UUID id) { return players.get(id); }

	public void addPlayer(GameProfile profile) { players.putIfAbsent(profile.getId(), new PlayerInfo(profile)); }
}
