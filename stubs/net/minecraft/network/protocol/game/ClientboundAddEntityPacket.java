// Stand-in for Minecraft 1.20.1's ClientboundAddEntityPacket (not the real class): vanilla's spawn packet;
// the client builds the entity from its type's factory.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public record ClientboundAddEntityPacket(Entity entity) implements Packet<ClientGamePacketListener> {
}
