// Stand-in for Minecraft 1.20.1's AbstractClientPlayer (not the real class): a player on the client, with
// the skin and model its listed player info gives, else the default ones for its UUID.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
	protected AbstractClientPlayer(ClientLevel level, GameProfile profile) {
		super(level, profile);
	}

	private PlayerInfo info() {
		Minecraft mc = Minecraft.m_91087_();
		return mc == null || mc.m_91403_() == null ? null : mc.m_91403_().m_104949_(m_20148_());
	}

	public ResourceLocation m_108560_() {
		PlayerInfo info = info();
		return info == null ? DefaultPlayerSkin.m_118627_(m_20148_()) : info.m_105337_();
	}

	public String m_108564_() {
		PlayerInfo info = info();
		return info != null ? info.m_105336_() : DefaultPlayerSkin.isSlim(m_20148_()) ? "slim" : "default";
	}
}
