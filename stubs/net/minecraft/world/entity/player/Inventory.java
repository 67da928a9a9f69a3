// Stand-in for Minecraft 1.20.1's Inventory (not the real class): 36 main slots, 4 armor, 1 offhand.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
	public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
	public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
	public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
	public int f_35977_;
	private final Player player;
	private int changes;

	public Inventory(Player player) {
		this.player = player;
	}

	public void m_6596_() { changes++; }

	/** Drops every stack through the player and empties the slots. */
	public void m_36071_() {
		for (List<ItemStack> list : List.of(f_35974_, f_35975_, f_35976_))
			for (int i = 0; i < list.size(); i++)
				if (!list.get(i).m_41619_()) {
					player.m_36176_(list.get(i), true);
					list.set(i, ItemStack.f_41583_);
				}
	}
}
