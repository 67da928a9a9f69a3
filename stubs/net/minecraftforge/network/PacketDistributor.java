// Stand-in for Forge's PacketDistributor (not the real class): which side and players a message goes to.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
	public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
	public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>();
	public static final PacketDistributor<Void> ALL = new PacketDistributor<>();
	public static final PacketDistributor<Void> SERVER = new PacketDistributor<>();

	/**
	 * A client-bound target takes the players whose client gets the message; a server-bound one has none.
	 * The server, when known, records what was sent.
	 */
	public record PacketTarget(Predicate<ServerPlayer> receivers, String description, MinecraftServer server) {
		public boolean toServer() { return receivers == null; }
	}

	public PacketTarget with(Supplier<T> argument) {
		if (this == PLAYER) {
			ServerPlayer player = (ServerPlayer) argument.get();
			return new PacketTarget(p -> p == player, player.m_7755_().getString(), player.m_20194_());
		}
		Entity entity = (Entity) argument.get();
		return new PacketTarget(p -> p.m_9236_() == entity.m_9236_(), "players tracking " + entity.m_7755_().getString(), entity.m_20194_());
	}

	public PacketTarget noArg() { return new PacketTarget(this == SERVER ? null : p -> true, this == SERVER ? "the server" : "all players", null); }
}
