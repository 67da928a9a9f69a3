/*
 * Spawns a roslon_fx_entity_2 entity a set distance along the given entity's look direction and
 * writes its configuration and starting state into the new entity's persistent data before adding
 * it to the level. The mode is clamped to 1–3, and mode 3 moves the spawn point by a random offset
 * in the plane facing the view. Each spawn rolls a random accuracy between 0.4 and 0.8. The
 * caster's UUID and name are stored too. Nothing is spawned unless the level is a ServerLevel and
 * the entity type is registered.
 */
package com.quavito.procedures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class RoslonFxEntity2SpawnProcedure
{
	// 0.4–0.8 => 40–80%
	private static final double ACCURACY_MIN = 0.4;
	private static final double ACCURACY_MAX = 0.8;

	/**
	 * Half-widths of the mode 3 jitter: the spawn point moves by up to ±4 blocks along the view's
	 * right axis and up to ±1.5 along its up axis.
	 */
	private static final double MODE3_OFFSET_RIGHT_MAX = 4.0;
	private static final double MODE3_OFFSET_UP_MAX = 1.5;

	public static void execute(Entity entity, double distance, double mode, double baseDamage, double damageRadius, double speed, double rampTicks, double destructionRadius, double maxLifetime)
	{
		if (entity == null) return;

		Level lvl = entity.m_9236_();
		if (lvl.m_5776_()) return;

		if (!(lvl instanceof ServerLevel level)) return;

		// ---- direction ----
		Vec3 eye = entity.m_20299_(1.0F);
		Vec3 look = entity.m_20252_(1.0F);
		// A near-zero look vector falls back to +Z, so normalising it never divides by zero.
		if (look.m_82556_() < 1.0e-9) look = new Vec3(0, 0, 1);
		Vec3 dirLook = look.m_82541_();

		// base spawn
		Vec3 spawnPos = eye.m_82549_(dirLook.m_82490_(distance));

		// The mode is clamped and then truncated: 0.5 gives 1, 2.9 gives 2 and 7 gives 3; any
		// value below 1 becomes 1.
		int m = (int) Math.max(1, Math.min(3, mode));

		if (m == 3) {
			Vec3 worldUp = new Vec3(0, 1, 0);
			// The cross product of look and world up gives the right axis. It degenerates when
			// looking straight up or down, so +X is used then.
			Vec3 right = dirLook.m_82537_(worldUp);
			if (right.m_82556_() < 1.0e-9) right = new Vec3(1, 0, 0);
			right = right.m_82541_();

			// Up is taken as right × look, so it is perpendicular to both and the jitter stays in
			// the plane facing the viewer.
			Vec3 up = right.m_82537_(dirLook);
			if (up.m_82556_() < 1.0e-9) up = worldUp;
			up = up.m_82541_();

			double xMax = Math.max(0.0, MODE3_OFFSET_RIGHT_MAX);
			double yMax = Math.max(0.0, MODE3_OFFSET_UP_MAX);

			// Maps a random value in [0, 1) onto [-xMax, xMax); for example 0.75 × 8 − 4 = 2
			// blocks to the right.
			double rx = (level.f_46441_.m_188500_() * (xMax * 2.0)) - xMax;
			double ry = (level.f_46441_.m_188500_() * (yMax * 2.0)) - yMax;

			spawnPos = spawnPos.m_82549_(right.m_82490_(rx)).m_82549_(up.m_82490_(ry));
		}

		EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(
			new ResourceLocation("quavito", "roslon_fx_entity_2")
		);
		if (type == null) return;

		Entity fx = type.m_20615_(level);
		if (fx == null) return;

		fx.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, entity.m_146908_(), entity.m_146909_());

		// config
		fx.getPersistentData().m_128405_("reze_mode", m);
		fx.getPersistentData().m_128347_("reze_base_dmg", baseDamage);
		fx.getPersistentData().m_128347_("reze_damage_radius", damageRadius);
		fx.getPersistentData().m_128347_("reze_speed", speed);

		// The total and remaining ramp counters both start at the rounded tick count, never below
		// 0; for example 12.6 gives 13.
		fx.getPersistentData().m_128405_("reze_ramp_total", (int) Math.max(0, Math.round(rampTicks)));
		fx.getPersistentData().m_128405_("reze_ramp_left", (int) Math.max(0, Math.round(rampTicks)));

		fx.getPersistentData().m_128347_("reze_destruction_radius", destructionRadius);

		// The lifetime is rounded and kept at least 1 tick.
		fx.getPersistentData().m_128405_("reze_life", (int) Math.max(1, Math.round(maxLifetime)));

		// direction
		// The stored direction is the un-offset look, so mode 3 shots still travel parallel to the
		// view.
		fx.getPersistentData().m_128347_("dir_x", dirLook.f_82479_);
		fx.getPersistentData().m_128347_("dir_y", dirLook.f_82480_);
		fx.getPersistentData().m_128347_("dir_z", dirLook.f_82481_);

		double aMin = ACCURACY_MIN;
		double aMax = ACCURACY_MAX;
		// The swap keeps the range ordered if the constants are edited. The clamp keeps the result
		// in [0, 1]; with the current constants a roll of 0.5 gives 0.4 + 0.5 × 0.4 = 0.6.
		if (aMax < aMin) { double tmp = aMin; aMin = aMax; aMax = tmp; }
		double acc = aMin + (level.f_46441_.m_188500_() * (aMax - aMin));
		if (acc < 0.0) acc = 0.0;
		if (acc > 1.0) acc = 1.0;
		fx.getPersistentData().m_128347_("reze_accuracy", acc);

		// state
		fx.getPersistentData().m_128379_("reze_exploded", false);
		fx.getPersistentData().m_128405_("reze_despawn_ticks", 0);
		fx.getPersistentData().m_128379_("reze_init_fx", false);

		// caster UUID + name
		if (entity instanceof ServerPlayer sp) {
			fx.getPersistentData().m_128359_("reze_caster_uuid", sp.m_20148_().toString());
			fx.getPersistentData().m_128359_("reze_caster_name", sp.m_7755_().getString());
		} else {
			fx.getPersistentData().m_128359_("reze_caster_uuid", entity.m_20148_().toString());
			fx.getPersistentData().m_128359_("reze_caster_name", entity.m_7755_().getString());
		}

		// The entity is added only after every key is written, so its first tick sees the full
		// configuration.
		level.m_7967_(fx);
	}
}
