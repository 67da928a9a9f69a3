/*
 * Spawns one entity of the registered type quavito:roslon_fx_entity_4 by the source entity's eye
 * and loads it with the flight, damage, block-breaking and despawn settings it reads later from
 * its persistent data. Nothing happens if the level or the source is null, if m_5776_ on the level
 * is true, or if the type or the entity can't be made. The entity is added to the level only after
 * every key is written, so it starts with a complete set.
 */
package com.quavito.procedures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class FlareSpawnProcedure {

	/**
	 * Zero means the step along the look direction adds nothing, so the spawn point is the eye
	 * plus the jitter below.
	 */
	private static final double SPAWN_FORWARD_OFFSET = 0.0;
	private static final double SPAWN_RANDOM_XZ_RADIUS = 0.4;
	private static final double SPAWN_Y_OFFSET = 0.1;

	public static void execute(ServerLevel sl, Entity sourceentity, double speed, int slowTicks, double damage,
			double blockRadius, double maxHardness, int despawnTicks) {
		if (sl == null) {
			return;
		}
		if (sourceentity == null) {
			return;
		}
		if (sl.m_5776_()) {
			return;
		}

		EntityType<?> type = ForgeRegistries.ENTITY_TYPES
				.getValue(new ResourceLocation("quavito", "roslon_fx_entity_4"));
		if (type == null) {
			return;
		}

		Entity e = type.m_20615_(sl);
		if (e == null) {
			return;
		}

		Vec3 eye = sourceentity.m_20299_(1.0F);
		Vec3 look = sourceentity.m_20252_(1.0F);
		// A near-zero look vector can't be normalized, so it falls back to the +Z axis.
		if (look.m_82556_() < 1.0e-9) {
			look = new Vec3(0, 0, 1);
		}
		Vec3 dir = look.m_82541_();

		// Each component is drawn from [-1, 1) and the vector is then normalized, so only its
		// direction is used.
		Vec3 rnd = new Vec3(
				sl.f_46441_.m_188500_() * 2.0 - 1.0,
				sl.f_46441_.m_188500_() * 2.0 - 1.0,
				sl.f_46441_.m_188500_() * 2.0 - 1.0);
		if (rnd.m_82556_() < 1.0e-9) {
			rnd = new Vec3(1, 0, 0);
		}
		rnd = rnd.m_82541_();

		// random flight direction, always pointing downward
		Vec3 downBias = new Vec3(rnd.f_82479_, -Math.abs(rnd.f_82480_), rnd.f_82481_);
		// Since rnd already has unit length, flipping the sign of Y keeps it nonzero; the fallback
		// to straight down only guards the normalize.
		if (downBias.m_82556_() < 1.0e-9) {
			downBias = new Vec3(0, -1, 0);
		}
		downBias = downBias.m_82541_();

		double rx = 0.0;
		double rz = 0.0;
		{
			// A random angle and a radius in [0, 0.4) give a horizontal offset inside a disc of
			// radius 0.4. For example, angle π/2 and radius 0.2 give rx ≈ 0 and rz = 0.2.
			double a = sl.f_46441_.m_188500_() * Math.PI * 2.0;
			double r = sl.f_46441_.m_188500_() * SPAWN_RANDOM_XZ_RADIUS;
			rx = Math.cos(a) * r;
			rz = Math.sin(a) * r;
		}

		Vec3 spawnPos = eye.m_82549_(dir.m_82490_(SPAWN_FORWARD_OFFSET)).m_82520_(rx, SPAWN_Y_OFFSET, rz);
		e.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, sourceentity.m_146908_(), sourceentity.m_146909_());

		e.getPersistentData().m_128347_("flare_dir_x", downBias.f_82479_);
		e.getPersistentData().m_128347_("flare_dir_y", downBias.f_82480_);
		e.getPersistentData().m_128347_("flare_dir_z", downBias.f_82481_);
		e.getPersistentData().m_128347_("flare_speed", speed);

		// Negative slow ticks are clamped to 0 and stored twice, once as the total and once as the
		// count still left.
		e.getPersistentData().m_128405_("flare_slow_total", Math.max(0, slowTicks));
		e.getPersistentData().m_128405_("flare_slow_left", Math.max(0, slowTicks));

		e.getPersistentData().m_128347_("flare_base_dmg", damage);
		e.getPersistentData().m_128347_("flare_break_radius", blockRadius);
		e.getPersistentData().m_128347_("flare_max_hardness", maxHardness);

		// The wait is at least 1 tick, so 0 or less becomes 1, and the countdown starts at 0.
		e.getPersistentData().m_128405_("flare_despawn_wait", Math.max(1, despawnTicks));
		e.getPersistentData().m_128405_("flare_despawn_left", 0);

		e.getPersistentData().m_128379_("flare_stuck", false);
		e.getPersistentData().m_128379_("flare_exploded", false);
		e.getPersistentData().m_128379_("flare_init_fx", false);

		e.getPersistentData().m_128359_("flare_caster_name", sourceentity.m_7755_().getString());
		// Both branches store the source's UUID as text, whether or not it is a player.
		if (sourceentity instanceof ServerPlayer sp) {
			e.getPersistentData().m_128359_("flare_caster_uuid", sp.m_20148_().toString());
		} else {
			e.getPersistentData().m_128359_("flare_caster_uuid", sourceentity.m_20148_().toString());
		}

		sl.m_7967_(e);
	}
}
