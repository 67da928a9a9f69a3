// Stand-in for Minecraft 1.20.1's Minecraft client (not the real class): the client of the host's integrated
// server, for one player. Each client tick first brings its level in step with the server's (entities
// spawned from their spawn messages, then position, rotation, velocity, synced data, effects and equipment
// copied; entities gone on the server removed), then posts ClientTickEvent START, ticks the client
// entities, and posts ClientTickEvent END.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.PlayMessages;

public class Minecraft {
	private static Minecraft instance;

	public ClientLevel f_91073_;
	public LocalPlayer f_91074_;
	public final Options f_91066_ = new Options();
	public final Font f_91062_ = new Font();
	private final ClientPacketListener connection = new ClientPacketListener();
	private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
	private final ItemRenderer itemRenderer = new ItemRenderer();
	private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
	private final EntityModelSet entityModels = new EntityModelSet();
	private final RenderBuffers renderBuffers = new RenderBuffers();
	private final ResourceManager resourceManager = new ResourceManager() {
	};
	private ServerPlayer serverPlayer;
	private float frameTime;

	/**
	 * Gives null before start and after stop in this stub, while the game's client instance stays
	 * set for the whole run.
	 */
	public static Minecraft m_91087_() { return instance; }

	/** Starts the client for a server player, before that player logs in. */
	public static Minecraft start(ServerPlayer player) {
		Minecraft mc = new Minecraft();
		instance = mc;
		mc.f_91073_ = new ClientLevel(0L);
		mc.entityRenderDispatcher.build(mc.itemRenderer, mc.blockRenderer, mc.entityModels, mc.f_91062_);
		mc.follow(player);
		return mc;
	}

	public static void stop() { instance = null; }

	/** The client's player is this server player now: at start, and when the server respawns it. */
	public void follow(ServerPlayer player) {
		serverPlayer = player;
		f_91074_ = new LocalPlayer(f_91073_, player.m_36316_());
		f_91074_.m_20234_(player.m_19879_());
		copy(player, f_91074_);
	}

	public ServerPlayer serverPlayer() { return serverPlayer; }
	public float m_91296_() { return frameTime; }
	public void setFrameTime(float partialTick) { frameTime = partialTick; }
	public ClientPacketListener m_91403_() { return connection; }
	public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
	public ItemRenderer m_91291_() { return itemRenderer; }
	public BlockRenderDispatcher m_91289_() { return blockRenderer; }
	public ResourceManager m_91098_() { return resourceManager; }
	public EntityModelSet m_167973_() { return entityModels; }
	public RenderBuffers m_91269_() { return renderBuffers; }

	public void tick() {
		syncFromServer();
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
		f_91073_.tickEntities();
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
	}

	/**
	 * The stub copies state straight from the server's entities each tick; the game's client
	 * learns of entities, their moves and their removal only from network packets.
	 */
	public void syncFromServer() {
		ServerLevel server = (ServerLevel) serverPlayer.m_9236_();
		for (Entity e : server.allEntities()) {
			Entity copy = f_91073_.m_6815_(e.m_19879_());
			if (copy == null) {
				copy = spawn(e);
				if (copy == null)
					continue;
				copy.m_20234_(e.m_19879_());
				copy.m_20084_(e.m_20148_());
				copy(e, copy);
				copy.m_146867_();
				f_91073_.m_7967_(copy);
			}
			copy(e, copy);
		}
		for (Entity copy : f_91073_.allEntities())
			if (server.m_6815_(copy.m_19879_()) == null)
				copy.m_146870_();
	}

	private Entity spawn(Entity e) {
		if (e instanceof ServerPlayer player) {
			connection.addPlayer(player.m_36316_());
			return player == serverPlayer ? f_91074_ : new RemotePlayer(f_91073_, player.m_36316_());
		}
		Packet<?> packet = e.m_5654_();
		return packet instanceof PlayMessages.SpawnEntity message ? e.m_6095_().createOnClient(message, f_91073_) : e.m_6095_().m_20615_(f_91073_);
	}

	private static void copy(Entity from, Entity to) {
		to.f_19854_ = to.m_20185_();
		to.f_19855_ = to.m_20186_();
		to.f_19856_ = to.m_20189_();
		to.m_6034_(from.m_20185_(), from.m_20186_(), from.m_20189_());
		to.m_146922_(from.m_146908_());
		to.m_146926_(from.m_146909_());
		to.m_20256_(from.m_20184_());
		to.m_6853_(from.m_20096_());
		from.m_20088_().copyTo(to.m_20088_());
		if (from instanceof LivingEntity living && to instanceof LivingEntity client) {
			client.setEffectsFrom(living.m_21220_());
			for (EquipmentSlot slot : EquipmentSlot.values())
				client.m_8061_(slot, living.m_6844_(slot).m_41777_());
			client.m_21153_(living.m_21223_());
			client.f_20883_ = living.f_20883_;
			client.f_20885_ = living.f_20885_;
		}
	}
}
