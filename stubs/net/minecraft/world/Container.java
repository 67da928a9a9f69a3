// Stand-in for Minecraft 1.20.1's Container (not the real interface): stacks by index.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
	ItemStack m_8020_(int index);

	void m_6836_(int index, ItemStack stack);
}
