// Stand-in for Minecraft 1.20.1's AbstractContainerMenu (not the real class): the slots of the menu a player
// has open. The host's players start with an empty one, as if no container were open.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

public class AbstractContainerMenu {
	public final List<Slot> f_38839_ = new ArrayList<>();
}
