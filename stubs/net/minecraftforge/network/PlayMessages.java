// Stand-in for Forge's PlayMessages (not the real class): the spawn message a modded entity sends, which
// the client turns into its copy through the type's custom client factory.
package net.minecraftforge.network;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class PlayMessages {
	public static class SpawnEntity implements Packet<ClientGamePacketListener> {
		private final Entity entity;

		SpawnEntity(Entity entity) {
			this.entity = entity;
		}

		public EntityType<?> getEntityType() { return entity.m_6095_(); }

		public int getEntityId() { return entity.m_19879_(); }

		public UUID getUuid() { return entity.m_20148_(); }
	}
}
