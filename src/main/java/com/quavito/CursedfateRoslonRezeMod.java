/*
 * Builds the mod at load time and holds its single network channel. The constructor hands each of
 * the mod's five registries to the mod event bus. addNetworkMessage adds message types to
 * PACKET_HANDLER and numbers them in call order from a counter that every caller shares.
 */
package com.quavito;

import com.quavito.init.CursedfateRoslonRezeModEntities;
import com.quavito.init.CursedfateRoslonRezeModItems;
import com.quavito.init.CursedfateRoslonRezeModMobEffects;
import com.quavito.init.CursedfateRoslonRezeModSounds;
import com.quavito.init.CursedfateRoslonRezeModTabs;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod("quavito")
public class CursedfateRoslonRezeMod {
	public static final String MODID = "quavito";

	public CursedfateRoslonRezeMod() {
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		// All five registries go to the same bus here in the constructor, before the bus starts
		// firing its registration events.
		CursedfateRoslonRezeModSounds.REGISTRY.register(bus);
		CursedfateRoslonRezeModItems.REGISTRY.register(bus);
		CursedfateRoslonRezeModEntities.REGISTRY.register(bus);
		CursedfateRoslonRezeModTabs.REGISTRY.register(bus);
		CursedfateRoslonRezeModMobEffects.REGISTRY.register(bus);
	}

	private static final String PROTOCOL_VERSION = "1";
	/**
	 * The channel is named quavito:quavito. Each side reports the one PROTOCOL_VERSION string and
	 * accepts only a peer reporting that same "1".
	 */
	public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(new ResourceLocation(MODID, MODID), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
	/**
	 * Starts at 0 and is shared by every call of addNetworkMessage.
	 */
	private static int messageID = 0;

	/**
	 * Each message class gets the next free id, so both sides must register the same messages in the same order.
	 */
	public static <T> void addNetworkMessage(Class<T> messageType, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder, BiConsumer<T, Supplier<NetworkEvent.Context>> messageConsumer) {
		// The message takes the counter's current value as its id before the counter moves on, so
		// the first message added gets 0 and the next gets 1.
		PACKET_HANDLER.registerMessage(messageID, messageType, encoder, decoder, messageConsumer);
		messageID++;
	}
}
