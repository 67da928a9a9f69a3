// Stand-in for Minecraft 1.20.1's ArmorMaterials (not the real enum).
package net.minecraft.world.item;

public enum ArmorMaterials implements ArmorMaterial {
	IRON("iron"), LEATHER("leather");

	private final String name;

	ArmorMaterials(String name) {
		this.name = name;
	}

	@Override
	public String m_6082_() { return name; }
}
