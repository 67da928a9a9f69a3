// Stand-in for Minecraft 1.20.1's DyeableArmorItem (not the real class): leather armor.
package net.minecraft.world.item;

public class DyeableArmorItem extends ArmorItem implements DyeableLeatherItem {
	public DyeableArmorItem(ArmorMaterial material, Type type, Item.Properties properties) {
		super(material, type, properties);
	}
}
