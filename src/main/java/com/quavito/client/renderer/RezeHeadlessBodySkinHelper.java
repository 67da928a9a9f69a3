/*
 * Picks the skin texture for a headless body or a thrown head from its owner's UUID, and both
 * entity overloads pass the UUID on to the UUID overload.
 */
package com.quavito.client.renderer;

import com.quavito.entity.RezeHeadThrowEntity;
import com.quavito.entity.RezeHeadlessBodyEntity;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

public class RezeHeadlessBodySkinHelper {
	private static final ResourceLocation FALLBACK_TEXTURE = new ResourceLocation(
			"quavito", "textures/entities/headless.png");

	public static ResourceLocation getSkinTexture(RezeHeadlessBodyEntity entity) {
		if (entity == null)
			return FALLBACK_TEXTURE;

		return getSkinTexture(entity.getOwnerUUID());
	}

	public static ResourceLocation getSkinTexture(RezeHeadThrowEntity entity) {
		if (entity == null)
			return FALLBACK_TEXTURE;

		return getSkinTexture(entity.getOwnerUUID());
	}

	/**
	 * A null UUID gives the mod's fallback texture. Otherwise the skin comes from the client's
	 * player list entry for that UUID when a connection exists. When there is no connection or the
	 * player is not listed, it comes from DefaultPlayerSkin keyed by the UUID.
	 */
	public static ResourceLocation getSkinTexture(UUID ownerUUID) {
		if (ownerUUID == null)
			return FALLBACK_TEXTURE;

		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft != null) {
			ClientPacketListener connection = minecraft.m_91403_();
			if (connection != null) {
				PlayerInfo info = connection.m_104949_(ownerUUID);
				if (info != null)
					return info.m_105337_();
			}
		}

		return DefaultPlayerSkin.m_118627_(ownerUUID);
	}
}
