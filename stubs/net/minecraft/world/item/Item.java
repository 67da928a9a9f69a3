// Stand-in for Minecraft 1.20.1's Item (not the real class), with Forge's client extensions hook.
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.world.level.ItemLike;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class Item implements ItemLike {
	private final int maxStackSize;
	private IClientItemExtensions clientExtensions;

	public Item(Properties properties) {
		this.maxStackSize = properties.maxStackSize;
	}

	@Override
	public Item m_5456_() { return this; }

	public int m_41459_() { return maxStackSize; }

	/** Forge: an item hands its client-side extensions to the consumer; none by default. */
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {
	}

	public IClientItemExtensions getRenderPropertiesInternal() {
		if (clientExtensions == null) {
			clientExtensions = IClientItemExtensions.DEFAULT;
			initializeClient(e -> clientExtensions = e);
		}
		return clientExtensions;
	}

	public static class Properties {
		int maxStackSize = 64;

		public Properties m_41487_(int size) {
			maxStackSize = size;
			return this;
		}

		public Properties m_41497_(Rarity rarity) { return this; }
	}
}
