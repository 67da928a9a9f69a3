// Stand-in for Minecraft 1.20.1's DefaultAttributes (not the real class): attributes per entity type, vanilla
// ones plus those mods put in EntityAttributeCreationEvent.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
	private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

	static {
		// All five monster types share Monster's base here; in Minecraft each adds its own values,
		// such as 0.25 movement speed for skeletons and creepers.
		AttributeSupplier monster = Monster.createMonsterAttributes().m_22265_();
		put(EntityType.PLAYER, Player.createAttributes().m_22265_());
		put(EntityType.ZOMBIE, monster);
		put(EntityType.SKELETON, monster);
		put(EntityType.WITHER_SKELETON, monster);
		put(EntityType.CREEPER, monster);
		put(EntityType.PIGLIN, monster);
		put(EntityType.ENDER_DRAGON, Mob.m_21552_().m_22268_(Attributes.f_22276_, 200.0).m_22265_());
	}

	public static void put(EntityType<?> type, AttributeSupplier supplier) {
		if (SUPPLIERS.putIfAbsent(type, supplier) != null)
			throw new IllegalStateException("Duplicate DefaultAttributes entry: " + type);
	}

	public static boolean m_22301_(EntityType<?> type) { return SUPPLIERS.containsKey(type); }

	public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
		AttributeSupplier supplier = SUPPLIERS.get(type);
		if (supplier == null)
			throw new IllegalStateException("No attributes registered for entity type " + type);
		return supplier;
	}
}
