// Stand-in for Minecraft 1.20.1's ListTag (not the real class): an ordered list of compound tags.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<CompoundTag> implements Tag {
	public CompoundTag m_128728_(int i) { return i >= 0 && i < size() ? get(i) : new CompoundTag(); }

	@Override
	public ListTag m_6426_() {
		ListTag copy = new ListTag();
		forEach(t -> copy.add(t.m_6426_()));
		return copy;
	}
}
