// Stand-in for Minecraft 1.20.1's Items (not the real class): the vanilla items the mod and tests use.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
	public static final Item AIR = register("air", new Item(new Item.Properties()));
	public static final Item STONE = register("stone", new Item(new Item.Properties()));
	/**
	 * A plain Item here, where Minecraft makes a SwordItem.
	 */
	public static final Item DIAMOND_SWORD = register("diamond_sword", new Item(new Item.Properties().m_41487_(1)));
	/**
	 * These heads are plain items here, where Minecraft makes them standing-and-wall block items.
	 */
	public static final Item f_42678_ = register("skeleton_skull", new Item(new Item.Properties()));
	public static final Item f_42679_ = register("wither_skeleton_skull", new Item(new Item.Properties()));
	public static final Item f_42680_ = register("player_head", new Item(new Item.Properties()));
	public static final Item f_42681_ = register("zombie_head", new Item(new Item.Properties()));
	public static final Item f_42682_ = register("creeper_head", new Item(new Item.Properties()));
	public static final Item f_42683_ = register("dragon_head", new Item(new Item.Properties()));
	public static final Item f_260451_ = register("piglin_head", new Item(new Item.Properties()));
	public static final Item IRON_HELMET = register("iron_helmet", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.HELMET, new Item.Properties()));
	public static final Item IRON_CHESTPLATE = register("iron_chestplate", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
	public static final Item LEATHER_HELMET = register("leather_helmet", new DyeableArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties()));

	private static Item register(String name, Item item) {
		ForgeRegistries.ITEMS.register(new ResourceLocation(name), item);
		return item;
	}
}
