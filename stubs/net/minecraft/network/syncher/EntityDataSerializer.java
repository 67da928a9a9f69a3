// Stand-in for Minecraft 1.20.1's EntityDataSerializer (not the real interface): how a value is copied.
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

public record EntityDataSerializer<T>(UnaryOperator<T> copier) {
	public T copy(T value) { return copier.apply(value); }
}
