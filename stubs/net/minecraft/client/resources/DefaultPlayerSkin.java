// Stand-in for Minecraft 1.20.1's DefaultPlayerSkin (not the real class): a default skin chosen by the UUID,
// so a player keeps the same one.
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
	public static boolean isSlim(UUID id) { return (id.hashCode() & 1) == 1; }

	public static ResourceLocation m_118627_(UUID id) {
		return new ResourceLocation(isSlim(id) ? "textures/entity/alex.png" : "textures/entity/steve.png");
	}
}
