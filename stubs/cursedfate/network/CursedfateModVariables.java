// Stand-in for the parent mod's player variables (package cursedfate), not its real code: technique, menu and
// bound ability, attached to players, saved with them and sent to their own client when synced.
package cursedfate.network;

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
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import cursedfate.CursedfateMod;

@Mod.EventBusSubscriber
public class CursedfateModVariables {
	public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = CapabilityManager.get(new CapabilityToken<PlayerVariables>() {
	});

	@SubscribeEvent
	public static void attach(AttachCapabilitiesEvent<Entity> event) {
		if (event.getObject() instanceof Player && !(event.getObject() instanceof FakePlayer))
			event.addCapability(new ResourceLocation("cursedfate", "player_variables"), new Provider());
	}

	public static class PlayerVariables {
		public String Technique = "";
		public String Menu = "";
		public double AbilityToBind = 0;

		public void syncPlayerVariables(Entity entity) {
			if (entity instanceof ServerPlayer player)
				CursedfateMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new SyncMessage(this));
		}
	}

	private static class Provider implements ICapabilitySerializable<CompoundTag> {
		private final PlayerVariables variables = new PlayerVariables();
		private final LazyOptional<PlayerVariables> instance = LazyOptional.of(() -> variables);

		@Override
		public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return PLAYER_VARIABLES_CAPABILITY.orEmpty(cap, instance); }

		@Override
		public CompoundTag serializeNBT() {
			CompoundTag tag = new CompoundTag();
			tag.m_128359_("Technique", variables.Technique);
			tag.m_128359_("Menu", variables.Menu);
			tag.m_128347_("AbilityToBind", variables.AbilityToBind);
			return tag;
		}

		@Override
		public void deserializeNBT(CompoundTag tag) {
			variables.Technique = tag.m_128461_("Technique");
			variables.Menu = tag.m_128461_("Menu");
			variables.AbilityToBind = tag.m_128459_("AbilityToBind");
		}
	}

	public static class SyncMessage {
		private final String technique, menu;
		private final double abilityToBind;

		SyncMessage(PlayerVariables variables) {
			this.technique = variables.Technique;
			this.menu = variables.Menu;
			this.abilityToBind = variables.AbilityToBind;
		}

		public SyncMessage(FriendlyByteBuf buffer) {
			this.technique = buffer.m_130277_();
			this.menu = buffer.m_130277_();
			this.abilityToBind = buffer.readDouble();
		}

		public static void write(SyncMessage message, FriendlyByteBuf buffer) {
			buffer.m_130070_(message.technique).m_130070_(message.menu).writeDouble(message.abilityToBind);
		}

		public static void handle(SyncMessage message, Supplier<NetworkEvent.Context> context) {
			context.get().enqueueWork(() -> Minecraft.m_91087_().f_91074_.getCapability(PLAYER_VARIABLES_CAPABILITY, null).ifPresent(v -> {
				v.Technique = message.technique;
				v.Menu = message.menu;
				v.AbilityToBind = message.abilityToBind;
			}));
			context.get().setPacketHandled(true);
		}
	}
}
