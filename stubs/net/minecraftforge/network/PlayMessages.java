// Stand-in for Forge's PlayMessages (not the real class): the spawn message a modded entity sends, which
// the client turns into its copy through the type's custom client factory.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public class PlayMessages {
	public static class SpawnEntity implements Packet<ClientGamePacketListener> {
		SpawnEntity(Entity entity) {
		}
	}
}
