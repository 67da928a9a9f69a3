// Stand-in for Minecraft 1.20.1's NBT Tag (not the real interface): compound tags are the tags here.
package net.minecraft.nbt;

public interface Tag {
	Tag m_6426_();
}
