// Stand-in for Minecraft 1.20.1's Slot (not the real class): one index of a container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
	private final Container container;
	private final int index;

	public Slot(Container container, int index, int x, int y) {
		this.container = container;
		this.index = index;
	}

	public ItemStack m_7993_() { return container.m_8020_(index); }

	public void m_5852_(ItemStack stack) { container.m_6836_(index, stack); }
}
