// Stand-in for Minecraft 1.20.1's EntityDataAccessor (not the real class): an id and its serializer.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
