/*
 * An item with no behaviour of its own; only the properties passed to its base constructor, a
 * value of 64 and common rarity, distinguish it.
 */
package com.quavito.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class ExplosiveSorcererFabricItem extends Item {
	public ExplosiveSorcererFabricItem() {
		super(new Item.Properties().m_41487_(64).m_41497_(Rarity.COMMON));
	}
}
