// Stand-in for Forge's SimpleChannel (not the real class): each message class is registered under an index
// with its encoder, decoder and handler. Sending encodes the message into a FriendlyByteBuf, decodes it
// again and runs the handler on the receiving side: the host's client when it belongs to a receiving player,
// or the server for messages sent to it.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import standin.Journal;

public class SimpleChannel {
	private record Registration<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
	}

	private final ResourceLocation name;
	private final Map<Class<?>, Registration<?>> byClass = new HashMap<>();
	private final Map<Integer, Class<?>> byIndex = new HashMap<>();

	public SimpleChannel(ResourceLocation name) {
		this.name = name;
	}

	public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
		if (byIndex.putIfAbsent(index, type) != null || byClass.putIfAbsent(type, new Registration<>(index, encoder, decoder, handler)) != null)
			throw new IllegalArgumentException("Duplicate message registration on " + name + ": " + index + " " + type.getName());
	}

	public boolean isRegistered(Class<?> type) { return byClass.containsKey(type); }

	public <M> void send(PacketDistributor.PacketTarget target, M message) {
		Minecraft client = Minecraft.m_91087_();
		MinecraftServer server = target.server() != null ? target.server() : client != null ? client.serverPlayer().m_20194_() : null;
		if (server != null)
			server.journal().messages.add(new Journal.Message(name.toString(), message.getClass().getSimpleName(), target.description()));
		// The handler runs synchronously inside send. In Forge the message goes over the
		// connection and is handled later on the receiver's side.
		if (target.toServer()) {
			if (client != null)
				deliver(message, NetworkDirection.PLAY_TO_SERVER);
		} else if (client != null && client.serverPlayer() != null && target.receivers().test(client.serverPlayer())) {
			deliver(message, NetworkDirection.PLAY_TO_CLIENT);
		}
	}

	@SuppressWarnings("unchecked")
	private <M> void deliver(M message, NetworkDirection direction) {
		Registration<M> registration = (Registration<M>) byClass.get(message.getClass());
		if (registration == null)
			throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
		FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
		// The index is written as an int, while Forge writes the discriminator as one byte.
		buffer.writeInt(registration.index);
		registration.encoder.accept(message, buffer);
		Registration<M> receiver = (Registration<M>) byClass.get(byIndex.get(buffer.readInt()));
		M decoded = receiver.decoder.apply(buffer);
		// The context holds only the direction, with no sender player as Forge gives for
		// server-bound messages.
		NetworkEvent.Context context = new NetworkEvent.Context(direction);
		receiver.handler.accept(decoded, () -> context);
	}
}
