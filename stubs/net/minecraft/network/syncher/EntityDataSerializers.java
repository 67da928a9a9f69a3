// Stand-in for Minecraft 1.20.1's EntityDataSerializers (not the real class).
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

import net.minecraft.world.item.ItemStack;

public class EntityDataSerializers {
	/**
	 * These only copy values; real serializers also encode them for the network.
	 */
	public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>(UnaryOperator.identity());
	public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>(UnaryOperator.identity());
	public static final EntityDataSerializer<String> f_135030_ = new EntityDataSerializer<>(UnaryOperator.identity());
	public static final EntityDataSerializer<ItemStack> f_135033_ = new EntityDataSerializer<>(ItemStack::m_41777_);
	public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>(UnaryOperator.identity());
}
