/*
 * Keeps four values per player in a Forge capability: a technique string and three flags. The
 * capability is attached to every Player that is not a FakePlayer. The values are saved with the
 * player, copied to the new player object on clone, and mirrored to the owning client. On the
 * server, login and respawn send the values in PlayerVariablesSyncMessage over the mod's channel,
 * and the client handler copies them into its own player's capability. The message is added during
 * common setup and the capability registered during capability registration, both on the mod bus.
 * The gameplay handlers listen on the default bus.
 */
package com.quavito.network;

import com.quavito.CursedfateRoslonRezeMod;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.AttachCapabilitiesEvent;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class CursedfateRoslonRezeModVariables {
	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		// The id this message gets is whatever the shared counter in addNetworkMessage holds at
		// this call. Both sides must reach this call in the same position.
		CursedfateRoslonRezeMod.addNetworkMessage(PlayerVariablesSyncMessage.class, PlayerVariablesSyncMessage::buffer, PlayerVariablesSyncMessage::new, PlayerVariablesSyncMessage::handler);
	}

	@SubscribeEvent
	public static void init(RegisterCapabilitiesEvent event) {
		event.register(PlayerVariables.class);
	}

	@Mod.EventBusSubscriber
	public static class EventBusVariableHandlers {
		@SubscribeEvent
		public static void onPlayerLoggedInSyncPlayerVariables(PlayerEvent.PlayerLoggedInEvent event) {
			// Sends only when m_5776_ is false. A player without the capability gets a fresh
			// PlayerVariables sent, so its client sees an empty technique and three false flags.
			if (!event.getEntity().m_9236_().m_5776_())
				(event.getEntity().getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElse(new PlayerVariables())).syncPlayerVariables(event.getEntity());
		}

		@SubscribeEvent
		public static void onPlayerRespawnedSyncPlayerVariables(PlayerEvent.PlayerRespawnEvent event) {
			if (!event.getEntity().m_9236_().m_5776_())
				(event.getEntity().getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElse(new PlayerVariables())).syncPlayerVariables(event.getEntity());
		}

		/**
		 * Every variable is carried over to the new player object, on death as on any other respawn.
		 */
		@SubscribeEvent
		public static void clonePlayer(PlayerEvent.Clone event) {
			PlayerVariables original = event.getOriginal().getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElse(new PlayerVariables());
			PlayerVariables clone = event.getEntity().getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElse(new PlayerVariables());
			// The copy goes through writeNBT and readNBT, so only the fields those two methods
			// name are carried over. If the original lacks the capability, the clone receives
			// defaults; if the clone lacks it, the copy lands in an object nobody keeps.
			clone.readNBT(original.writeNBT());
		}
	}

	/**
	 * The provider recognises requests by identity with this object.
	 */
	public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = CapabilityManager.get(new CapabilityToken<PlayerVariables>() {
	});

	@Mod.EventBusSubscriber
	private static class PlayerVariablesProvider implements ICapabilitySerializable<CompoundTag> {
		@SubscribeEvent
		public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
			// FakePlayer instances get no variables, so lookups on them end in the orElse
			// fallbacks.
			if (event.getObject() instanceof Player && !(event.getObject() instanceof FakePlayer))
				event.addCapability(new ResourceLocation("quavito", "player_variables"), new PlayerVariablesProvider());
		}

		private final PlayerVariables playerVariables = new PlayerVariables();
		/**
		 * Each attached player has one PlayerVariables, and every lookup hands out that same
		 * object. Changes made through getCapability therefore persist and are the ones saved.
		 */
		private final LazyOptional<PlayerVariables> instance = LazyOptional.of(() -> playerVariables);

		@Override
		public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
			// Answers for this capability only; the side argument plays no part.
			return cap == PLAYER_VARIABLES_CAPABILITY ? instance.cast() : LazyOptional.empty();
		}

		@Override
		public CompoundTag serializeNBT() {
			// Saving and loading with the entity use the same writeNBT and readNBT pair as cloning
			// and syncing.
			return playerVariables.writeNBT();
		}

		@Override
		public void deserializeNBT(CompoundTag nbt) {
			playerVariables.readNBT(nbt);
		}
	}

	public static class PlayerVariables {
		/**
		 * Defaults for a new player: an empty technique and all three flags false.
		 */
		public String CursedfateTechnique = "";
		public boolean VarRezeDevilForm = false;
		public boolean VarRezeDevilArm = false;
		public boolean VarRezeDevilLeg = false;

		/**
		 * Sends this copy to the player's own client; a call on the client or for any other entity does nothing.
		 */
		public void syncPlayerVariables(Entity entity) {
			if (entity instanceof ServerPlayer serverPlayer)
				CursedfateRoslonRezeMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new PlayerVariablesSyncMessage(this));
		}

		/**
		 * The tag keys equal the field names, and readNBT reads the same keys. A new field needs a
		 * line in both methods, or it is lost on save, clone and sync.
		 */
		public CompoundTag writeNBT() {
			CompoundTag nbt = new CompoundTag();
			nbt.m_128359_("CursedfateTechnique", CursedfateTechnique);
			nbt.m_128379_("VarRezeDevilForm", VarRezeDevilForm);
			nbt.m_128379_("VarRezeDevilArm", VarRezeDevilArm);
			nbt.m_128379_("VarRezeDevilLeg", VarRezeDevilLeg);
			return nbt;
		}

		public void readNBT(CompoundTag nbt) {
			CursedfateTechnique = nbt.m_128461_("CursedfateTechnique");
			VarRezeDevilForm = nbt.m_128471_("VarRezeDevilForm");
			VarRezeDevilArm = nbt.m_128471_("VarRezeDevilArm");
			VarRezeDevilLeg = nbt.m_128471_("VarRezeDevilLeg");
		}
	}

	public static class PlayerVariablesSyncMessage {
		private final PlayerVariables data;

		/**
		 * Decoder: builds a new PlayerVariables from the tag read off the buffer.
		 */
		public PlayerVariablesSyncMessage(FriendlyByteBuf buffer) {
			this.data = new PlayerVariables();
			this.data.readNBT(buffer.m_130260_());
		}

		/**
		 * Sender side: keeps the given object itself rather than a copy.
		 */
		public PlayerVariablesSyncMessage(PlayerVariables data) {
			this.data = data;
		}

		public static void buffer(PlayerVariablesSyncMessage message, FriendlyByteBuf buffer) {
			// Encoder: writes the same tag form used for saving, so the wire format follows
			// writeNBT.
			buffer.m_130079_(message.data.writeNBT());
		}

		public static void handler(PlayerVariablesSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			// The copy is queued as main-thread work. Only a client receiver applies it, into the
			// capability of its own player f_91074_. A player without the capability gets a copy
			// that nobody keeps.
			context.enqueueWork(() -> {
				if (!context.getDirection().getReceptionSide().isServer()) {
					PlayerVariables variables = Minecraft.m_91087_().f_91074_.getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElse(new PlayerVariables());
					variables.readNBT(message.data.writeNBT());
				}
			});
			// Marked as handled on either side, whether or not anything was copied.
			context.setPacketHandled(true);
		}
	}
}
