// Stand-in for Minecraft 1.20.1's PlayerInfo (not the real class): a listed player's skin; the host names a
// listed player's skin after the player.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
	private final GameProfile profile;

	public PlayerInfo(GameProfile profile) {
		this.profile = profile;
	}

	public ResourceLocation m_105337_() { return new ResourceLocation("skins/" + profile.getName().toLowerCase()); }

	public String m_105336_() { return "default"; }
}
