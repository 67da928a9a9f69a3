// Stand-in for Minecraft 1.20.1's DyeableLeatherItem (not the real interface): the color under display.color.
package net.minecraft.world.item;

public interface DyeableLeatherItem {
	default int m_41121_(ItemStack stack) {
		return stack.m_41783_() != null && stack.m_41783_().m_128469_("display").m_128441_("color") ? stack.m_41783_().m_128469_("display").m_128451_("color") : 0xA06540;
	}
}
