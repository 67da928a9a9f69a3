// Part of the stand-in host (not Minecraft): does the game's part for the example and the tests. It loads the
// mods once (Forge's part), starts a server with one level, lets players join (the first one asked for gets
// the client), and ticks server and client together.
package standin;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.fml.ModLoader;

public class Host {
	public final MinecraftServer server;
	public Minecraft client;

	private Host(long seed) {
		Minecraft.stop();
		this.server = new MinecraftServer(seed);
	}

	public static Host start(long seed) {
		ModLoader.load();
		return new Host(seed);
	}

	public ServerLevel level() { return server.m_129783_(); }

	public Journal journal() { return server.journal(); }

	/** A square floor of one block, its top at y. */
	public void floor(int y, int radius, Block block) {
		for (int x = -radius; x <= radius; x++)
			for (int z = -radius; z <= radius; z++)
				level().m_7731_(new BlockPos(x, y - 1, z), block.m_49966_(), 2);
	}

	/** A player logs in at a position; with a client, the host's client becomes that player's. */
	public ServerPlayer join(String name, int permissionLevel, boolean withClient, double x, double y, double z) {
		UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		ServerPlayer player = new ServerPlayer(server, level(), new GameProfile(id, name));
		player.setPermissionLevel(permissionLevel);
		player.m_7678_(x, y, z, 0, 0);
		if (withClient)
			client = Minecraft.start(player);
		server.m_6846_().m_11261_(player);
		return player;
	}

	public <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
		T entity = type.m_20615_(level());
		entity.m_7678_(x, y, z, 0, 0);
		level().m_7967_(entity);
		return entity;
	}

	/** Runs a line as a player, as if typed. */
	public int run(ServerPlayer player, String line) { return server.m_129892_().m_230957_(player.m_20203_(), line); }

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tick();
			if (client != null)
				client.tick();
		}
	}
}
