/*
 * Gives each client player an animation layer and lets a network message start or clear a named
 * keyframe animation on a chosen player. The layer factory is registered at client setup, and the
 * message type at common setup. A message holds an animation name, a target entity id and an
 * override flag; handler queues the work on the main thread and runs the client-only lookup, which
 * finds the player's layer under the same id used by the factory. An empty name clears that layer.
 */
package com.quavito.procedures;

import com.quavito.CursedfateRoslonRezeMod;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

@Mod.EventBusSubscriber(modid = "quavito", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class SetupAnimationsProcedure {
	@SubscribeEvent
	public static void onClientSetup(FMLClientSetupEvent event) {
		// The factory builds one layer per client player; handleClient fetches it by this same id,
		// so both ids must match or the lookup finds no layer.
		PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(new ResourceLocation("quavito", "player_animation"), 1000, SetupAnimationsProcedure::registerPlayerAnimations);
	}

	private static IAnimation registerPlayerAnimations(AbstractClientPlayer player) {
		// Starts with no animation; handleClient later puts an animation in or takes it out.
		return (new ModifierLayer());
	}

	/**
	 * No dist is given here, unlike the outer class, so the message is registered on both client
	 * and server, which both need to encode and decode it.
	 */
	@Mod.EventBusSubscriber(modid = "quavito", bus = Mod.EventBusSubscriber.Bus.MOD)
	public static class CommonRegistration {
		@SubscribeEvent
		public static void registerMessage(FMLCommonSetupEvent event) {
			CursedfateRoslonRezeMod.addNetworkMessage(CursedfateRoslonRezeModAnimationMessage.class, CursedfateRoslonRezeModAnimationMessage::buffer, CursedfateRoslonRezeModAnimationMessage::new, CursedfateRoslonRezeModAnimationMessage::handler);
		}
	}

	public static class CursedfateRoslonRezeModAnimationMessage {
		Component animation;
		/**
		 * Entity id as known in the receiving client level, not a UUID.
		 */
		int target;
		boolean override;

		public CursedfateRoslonRezeModAnimationMessage(Component animation, int target, boolean override) {
			this.animation = animation;
			this.target = target;
			this.override = override;
		}

		/**
		 * Reads fields in the exact order buffer writes them (component, int, boolean); changing
		 * one side without the other corrupts decoding.
		 */
		public CursedfateRoslonRezeModAnimationMessage(FriendlyByteBuf buffer) {
			this.animation = buffer.m_130238_();
			this.target = buffer.readInt();
			this.override = buffer.readBoolean();
		}

		public static void buffer(CursedfateRoslonRezeModAnimationMessage message, FriendlyByteBuf buffer) {
			buffer.m_130083_(message.animation);
			buffer.writeInt(message.target);
			buffer.writeBoolean(message.override);
		}

		public static void handler(CursedfateRoslonRezeModAnimationMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			// enqueueWork moves the work to the main thread, and DistExecutor keeps the
			// client-only class from loading on a server.
			context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientOnlyHandler.handleClient(message)));
			context.setPacketHandled(true);
		}

		@OnlyIn(Dist.CLIENT)
		private static class ClientOnlyHandler {
			private static void handleClient(CursedfateRoslonRezeModAnimationMessage message) {
				ClientLevel level = Minecraft.m_91087_().f_91073_;
				// No client level exists outside a world, so the message is dropped.
				if (level == null)
					return;
				Entity e = level.m_6815_(message.target);
				// An unknown id or a non-player entity leaves nothing to animate, and the message
				// is ignored.
				if (e instanceof Player p) {
					if (p instanceof AbstractClientPlayer player_) {
						ModifierLayer<IAnimation> layer = (ModifierLayer<IAnimation>) PlayerAnimationAccess.getPlayerAssociatedData(player_).get(new ResourceLocation("quavito", "player_animation"));
						// An empty name clears the layer even when override is false.
						if (layer != null && ((message.animation.getString()).isEmpty())) {
							layer.setAnimation(null);
							return;
						}
						// Without override, a new animation starts only when the layer is idle.
						// Animation names resolve under the quavito namespace, and
						// unknown names are ignored.
						if (layer != null && (message.override || !layer.isActive())) {
							KeyframeAnimation anim = PlayerAnimationRegistry.getAnimation(new ResourceLocation("quavito", message.animation.getString()));
							if (anim == null)
								return;
							// First person shows both arms but hides the held items.
							FirstPersonConfiguration fpCfg = new FirstPersonConfiguration().setShowRightArm(true).setShowLeftArm(true).setShowRightItem(false).setShowLeftItem(false);
							layer.setAnimation(new KeyframeAnimationPlayer(anim).setFirstPersonMode(FirstPersonMode.THIRD_PERSON_MODEL).setFirstPersonConfiguration(fpCfg));
						}
						return;
					}
				}
			}
		}
	}

	/**
	 * Passes a null event to an empty body, so calling it has no effect.
	 */
	public static void execute() {
		execute(null);
	}

	private static void execute(@Nullable Event event) {
	}
}
