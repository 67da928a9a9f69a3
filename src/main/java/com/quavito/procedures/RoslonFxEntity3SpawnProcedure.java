/*
 * Creates a roslon_fx_entity_3 entity at the given entity's position and stores everything the
 * tick procedure needs in its persistent data. This covers the caster's identity, a fixed origin,
 * the main hit, radiation, crater and column settings with their starting progress, a Photon
 * effect ID and a lifetime. It then adds the entity to the level and returns it. It returns null
 * if the entity is null, if the level is not a ServerLevel, or if the type is unregistered or
 * cannot be created.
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

public class RoslonFxEntity3SpawnProcedure
{
	// Default Photon FX ID
	private static final String DEFAULT_PHOTON_FX_ID = "photon:reze_all_yours_2";

	public static Entity execute(
			Entity entity,
			double photonFxIdDummyUnused, // unused
			double baseDamage,
			double mainDamageRadius,
			double mainDelayTicks,
			double radiationDelayTicks, // radiation starts after (mainDelayTicks + radiationDelayTicks)
			double radiationIntervalTicks,
			double radiationCycles,
			double radiationDamage,
			double craterRadius,
			double craterMaxHardness,
			double craterBlocksPerTick,
			double columnHalfSize,
			double columnHeight,
			double columnTilesPerTick,
			double maxLifetimeTicks
	) {
		if (entity == null) return null;

		Level lvl = entity.m_9236_();
		if (lvl.m_5776_()) return null;
		if (!(lvl instanceof ServerLevel level)) return null;

		EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("quavito", "roslon_fx_entity_3"));
		if (type == null) return null;

		Entity fx = type.m_20615_(level);
		if (fx == null) return null;

		// snap to entity
		Vec3 pos = entity.m_20182_();
		// The new entity takes the caster's position and both rotation angles.
		fx.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, entity.m_146908_(), entity.m_146909_());

		// caster UUID + name
		if (entity instanceof ServerPlayer sp) {
			fx.getPersistentData().m_128359_("reze_caster_uuid", sp.m_20148_().toString());
			fx.getPersistentData().m_128359_("reze_caster_name", sp.m_7755_().getString());
		} else {
			fx.getPersistentData().m_128359_("reze_caster_uuid", entity.m_20148_().toString());
			fx.getPersistentData().m_128359_("reze_caster_name", entity.m_7755_().getString());
		}

		// origin (do not follow after this)
		fx.getPersistentData().m_128347_("reze_o_x", pos.f_82479_);
		fx.getPersistentData().m_128347_("reze_o_y", pos.f_82480_);
		fx.getPersistentData().m_128347_("reze_o_z", pos.f_82481_);

		// init
		fx.getPersistentData().m_128405_("reze_tick", 0);
		// Leaving the init flag false makes the tick procedure play the Photon effect and schedule
		// radiation on its first tick.
		fx.getPersistentData().m_128379_("reze_init", false);

		// main attack
		fx.getPersistentData().m_128347_("reze_base_dmg", baseDamage);
		fx.getPersistentData().m_128347_("reze_main_radius", mainDamageRadius);
		// Tick counts are rounded and kept non-negative: 4.5 becomes 5 and -3 becomes 0. The main
		// hit only lands if this delay is below the lifetime.
		fx.getPersistentData().m_128405_("reze_main_delay", (int) Math.max(0, Math.round(mainDelayTicks)));
		fx.getPersistentData().m_128379_("reze_main_done", false);

		// radiation
		fx.getPersistentData().m_128405_("reze_rad_delay", (int) Math.max(0, Math.round(radiationDelayTicks)));
		// The interval is at least 1, so radiation pulses at most once per tick.
		fx.getPersistentData().m_128405_("reze_rad_interval", (int) Math.max(1, Math.round(radiationIntervalTicks)));
		fx.getPersistentData().m_128405_("reze_rad_cycles", (int) Math.max(0, Math.round(radiationCycles)));
		fx.getPersistentData().m_128347_("reze_rad_dmg", radiationDamage);
		fx.getPersistentData().m_128405_("reze_rad_done", 0);
		// This zero is replaced on the first tick with the main delay plus the radiation delay.
		fx.getPersistentData().m_128405_("reze_rad_next", 0);

		// crater
		fx.getPersistentData().m_128347_("reze_crater_r", craterRadius);
		// A value of 0 or less means the crater has no hardness cap.
		fx.getPersistentData().m_128347_("reze_crater_max_h", craterMaxHardness);
		fx.getPersistentData().m_128405_("reze_crater_budget", (int) Math.max(0, Math.round(craterBlocksPerTick)));
		fx.getPersistentData().m_128405_("reze_crater_i", 0);
		fx.getPersistentData().m_128379_("reze_crater_done", false);

		// column
		fx.getPersistentData().m_128405_("reze_col_half", (int) Math.max(0, Math.round(columnHalfSize)));
		fx.getPersistentData().m_128405_("reze_col_h", (int) Math.max(0, Math.round(columnHeight)));
		fx.getPersistentData().m_128405_("reze_col_tiles_per_tick", (int) Math.max(1, Math.round(columnTilesPerTick)));
		fx.getPersistentData().m_128405_("reze_col_tile_i", 0);
		fx.getPersistentData().m_128379_("reze_col_done", false);

		// photon fx (played once by the tick procedure on its first tick)
		fx.getPersistentData().m_128359_("reze_photon_id", DEFAULT_PHOTON_FX_ID);

		// lifetime
		fx.getPersistentData().m_128405_("reze_life", (int) Math.max(1, Math.round(maxLifetimeTicks)));

		// The entity is added only after all keys are written, so its first tick reads the
		// complete state.
		level.m_7967_(fx);
		return fx;
	}
}
