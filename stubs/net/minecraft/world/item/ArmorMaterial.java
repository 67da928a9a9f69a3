// Stand-in for Minecraft 1.20.1's ArmorMaterial (not the real interface): only its name is read.
package net.minecraft.world.item;

public interface ArmorMaterial {
	String m_6082_();
}
