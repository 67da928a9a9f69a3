// Stand-in for Minecraft 1.20.1's ArmorMaterials (not the real enum): the two materials the stand-in's items use.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.crafting.Ingredient;

public enum ArmorMaterials implements ArmorMaterial {
	IRON("iron", 15, new int[]{2, 5, 6, 2}, 9), LEATHER("leather", 5, new int[]{1, 2, 3, 1}, 15);

	/** Base durability by the slot's armor index: boots, leggings, chestplate, helmet. */
	private static final int[] BASE_DURABILITY = {13, 15, 16, 11};
	private final String name;
	private final int durabilityMultiplier;
	private final int[] defense;
	private final int enchantmentValue;
	private final SoundEvent sound;

	ArmorMaterials(String name, int durabilityMultiplier, int[] defense, int enchantmentValue) {
		this.name = name;
		this.durabilityMultiplier = durabilityMultiplier;
		this.defense = defense;
		this.enchantmentValue = enchantmentValue;
		this.sound = SoundEvent.m_262824_(new ResourceLocation("item.armor.equip_" + name));
	}

	@Override
	public int m_266425_(ArmorItem.Type type) { return BASE_DURABILITY[type.m_266308_().m_20749_()] * durabilityMultiplier; }

	@Override
	public int m_7365_(ArmorItem.Type type) { return defense[type.m_266308_().m_20749_()]; }

	@Override
	public int m_6646_() { return enchantmentValue; }

	@Override
	public SoundEvent m_7344_() { return sound; }

	/**
	 * Both materials repair with the empty ingredient here; Minecraft repairs iron armor with iron
	 * ingots and leather armor with leather.
	 */
	@Override
	public Ingredient m_6230_() { return Ingredient.f_43901_; }

	@Override
	public String m_6082_() { return name; }

	@Override
	public float m_6651_() { return 0; }

	@Override
	public float m_6649_() { return 0; }
}
