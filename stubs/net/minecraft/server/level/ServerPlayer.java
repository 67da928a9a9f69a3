// Stand-in for Minecraft 1.20.1's ServerPlayer (not the real class): a player on the server with a
// connection, an operator level, a game mode and the chat it was sent.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public final ServerGamePacketListenerImpl f_8906_;
	public final List<String> chat = new ArrayList<>();
	private final MinecraftServer server;
	private int permissionLevel;
	private boolean spectator;

	public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
		super(level, profile);
		this.server = server;
		this.f_8906_ = new ServerGamePacketListenerImpl(this);
	}

	@Override
	public MinecraftServer m_20194_() { return server; }

	@Override
	public int permissionLevel() { return permissionLevel; }

	public void setPermissionLevel(int level) { permissionLevel = level; }

	@Override
	public boolean m_5833_() { return spectator; }

	public void setSpectator(boolean spectator) { this.spectator = spectator; }

	@Override
	public void m_6021_(double x, double y, double z) { f_8906_.m_9774_(x, y, z, m_146908_(), m_146909_()); }

	@Override
	public void m_213846_(Component message) { chat.add(message.getString()); }

	@Override
	public boolean m_6999_() { return true; }

	@Override
	public boolean m_7028_() { return true; }

	/** What the player's save holds. */
	public CompoundTag save() { return m_20240_(new CompoundTag()); }
}
