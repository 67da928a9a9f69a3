package com.quavito.procedures;

import com.mojang.brigadier.StringReader;
import com.quavito.init.CursedfateRoslonRezeModGameRules;

import java.text.DecimalFormat;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class RoslonFxEntity4OnEntityTickUpdateProcedure {

	// Control de movimiento por tick (se ajusta por el caso del slowmo)
	private static final double MAX_STEP = 0.15; // bloques por micro-paso

	// FX inicial (emitido 1 vez)
	private static final String FX_ON_FIRST_TICK = "photon:reze_launch_6";

	private static final TagKey<EntityType<?>> TAG_ABILITY_MOB =
			TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("cursedfate", "abilitymob"));

	public static void execute(LevelAccessor world, Entity entity) {
		if (world == null) return;
		if (entity == null) return;
		if (!(world instanceof ServerLevel sl)) return;

		// ---------------- FX inicial (1 vez) ----------------
		if (!entity.getPersistentData().m_128471_("flare_init_fx")) {
			entity.getPersistentData().m_128379_("flare_init_fx", true);
			if (FX_ON_FIRST_TICK != null && !FX_ON_FIRST_TICK.isEmpty()) {
				runCommandAsEntityPerm4(entity, "/photon fx " + FX_ON_FIRST_TICK + " entity @s");
			}
		}

		// ---------------- Post-explosión: despawn con delay corto ----------------
		int despawnLeft = entity.getPersistentData().m_128451_("flare_despawn_left");
		// This check has to come before the exploded check. Otherwise the exploded branch would
		// reset flare_despawn_left every tick and the countdown would never reach zero.
		if (despawnLeft > 0) {
			despawnLeft--;
			entity.getPersistentData().m_128405_("flare_despawn_left", despawnLeft);

			entity.m_20334_(0, 0, 0);
			entity.f_19794_ = true;
			entity.m_20242_(true);
			entity.f_19864_ = true;

			if (despawnLeft <= 0) entity.m_146870_();
			return;
		}

		// Si ya explotó pero por algún motivo no entró arriba
		if (entity.getPersistentData().m_128471_("flare_exploded")) {
			// re-seteo por si acaso
			int wait = Math.max(1, entity.getPersistentData().m_128451_("flare_despawn_wait"));
			entity.getPersistentData().m_128405_("flare_despawn_left", wait);
			entity.m_20334_(0, 0, 0);
			entity.f_19794_ = true;
			entity.m_20242_(true);
			entity.f_19864_ = true;
			return;
		}

		// ---------------- Countdown de detonación (se decrementa SIEMPRE) ----------------
		int slowLeft = entity.getPersistentData().m_128451_("flare_slow_left");
		if (slowLeft > 0) {
			entity.getPersistentData().m_128405_("flare_slow_left", slowLeft - 1);
		}

		// CUANDO toca: explota
		if (slowLeft <= 0) {
			explodeNow(sl, entity);
			return;
		}

		// ---------------- Si está stuck: queda congelado hasta que se acabe el countdown ----------------
		boolean stuck = entity.getPersistentData().m_128471_("flare_stuck");
		entity.f_19794_ = true;
		entity.m_20242_(true);
		if (stuck) {
			entity.m_20334_(0, 0, 0);
			entity.f_19864_ = true;
			return;
		}

		// ---------------- NO adelantar Forge: leer dirección y avanzar A MANO (con freno por slowmo) ----------------
		Vec3 dir = new Vec3(
				entity.getPersistentData().m_128459_("flare_dir_x"),
				entity.getPersistentData().m_128459_("flare_dir_y"),
				entity.getPersistentData().m_128459_("flare_dir_z")
		);
		// A zero or missing direction falls back to straight down instead of normalizing a zero
		// vector.
		if (dir.m_82556_() < 1e-9) dir = new Vec3(0, -1, 0);
		dir = dir.m_82541_();

		double baseSpeed = entity.getPersistentData().m_128459_("flare_speed");

		// Slowmo shader: 100% al inicio, 0% al final del countdown
		int slowTotal = entity.getPersistentData().m_128451_("flare_slow_total");
		// Read after the decrement. For example, total 40 and left 10 give a factor of 0.25. The
		// 0.05 floor keeps the flare moving until detonation.
		int slowNow = entity.getPersistentData().m_128451_("flare_slow_left"); // ya decrementado
		double factor = 1.0;
		if (slowTotal > 0) {
			factor = Math.max(0.05, (double) slowNow / (double) slowTotal);
		}
		double speed = baseSpeed * factor;

		// Movimiento por tick aplicado manualmente
		double mx = dir.f_82479_ * speed;
		double my = dir.f_82480_ * speed;
		double mz = dir.f_82481_ * speed;

		double dist = Math.sqrt(mx * mx + my * my + mz * mz);

		// micro-pasos para no atravesar bloques (cada paso se mueve a mano)
		int steps = (int) Math.ceil(dist / MAX_STEP);
		if (steps < 1) steps = 1;
		if (steps > 80) steps = 80; // tope para no explotar CPU

		double sx = mx / steps;
		double sy = my / steps;
		double sz = mz / steps;

		double px = entity.m_20185_();
		double py = entity.m_20186_();
		double pz = entity.m_20189_();

		// avanza y revisa colisión con bloques
		for (int i = 0; i < steps; i++) {
			px += sx;
			py += sy;
			pz += sz;

			BlockPos bp = BlockPos.m_274561_(px, py, pz);
			BlockState st = sl.m_8055_(bp);

			boolean solid = !st.m_60795_() && !st.m_60812_(sl, bp).m_83281_();
			// Stops at the first sample point that falls inside a solid block. The entity is
			// placed at that point and stays stuck until the countdown ends.
			if (solid) {
				// STOP sin explotar: queda congelado hasta que se acabe el slowmo
				entity.m_6021_(px, py, pz);
				entity.getPersistentData().m_128379_("flare_stuck", true);
				entity.m_20334_(0, 0, 0);
				entity.f_19864_ = true;
				return;
			}
		}

		// aplica posición final del tick
		entity.m_6021_(px, py, pz);

		// velocidad solo informativa (NO es el que mueve)
		entity.m_20334_(mx, my, mz);
		entity.f_19864_ = true;
	}
	
	private static void explodeNow(ServerLevel sl, Entity ent) {
		// Guarded by flare_exploded, so damage and block breaking happen at most once per entity.
		if (ent.getPersistentData().m_128471_("flare_exploded")) return;
		ent.getPersistentData().m_128379_("flare_exploded", true);

		// 1) Daño
		double baseDamage = ent.getPersistentData().m_128459_("flare_base_dmg");
		double r = ent.getPersistentData().m_128459_("flare_break_radius");
		if (r < 0) r = 0;

		// Damage also needs flare_break_radius above zero, because that value is the hit range. A
		// flare with no break radius deals no damage.
		if (baseDamage > 0 && r > 0) {

			// Sonido
			sl.m_5594_(
					null,
					ent.m_20183_(),
					ForgeRegistries.SOUND_EVENTS.getValue(
							new ResourceLocation("quavito:reze_loop_punch")),
					SoundSource.PLAYERS,
					2.0f,
					0.85f + (float) (sl.f_46441_.m_188500_() * 0.3)
			);

			String casterName = ent.getPersistentData().m_128461_("flare_caster_name");
			// A name that is not one unquoted command word (a mob's name with a space) goes as the UUID.
			if (!casterName.chars().allMatch(c -> StringReader.isAllowedInUnquotedString((char) c)))
				casterName = ent.getPersistentData().m_128461_("flare_caster_uuid");
			// The damage is formatted with no decimals, so 7.6 becomes "8".
			String dmgStr = new DecimalFormat("#").format(baseDamage);

			// If the stored UUID is empty or malformed, it is null and no target is excluded as
			// the caster.
			UUID casterId = safeUUID(ent.getPersistentData().m_128461_("flare_caster_uuid"));

			AABB box = new AABB(
					ent.m_20185_(), ent.m_20186_(), ent.m_20189_(),
					ent.m_20185_(), ent.m_20186_(), ent.m_20189_()
			).m_82400_(r);

			List<LivingEntity> targets = sl.m_6443_(LivingEntity.class, box, e -> e.m_6084_());

			for (LivingEntity t : targets) {
				if (casterId != null && t.m_20148_().equals(casterId)) continue;
				// Entity types tagged cursedfate:abilitymob are never damaged.
				if (t.m_6095_().m_204039_(TAG_ABILITY_MOB)) continue;

				runCommandAsEntityPerm4(t, "/cursedfate Addon DealDamageInnate @s " + casterName + " " + dmgStr);
			}
		}


		// 3) Rompe bloques esféricamente con cap de dureza
		double breakRadius = ent.getPersistentData().m_128459_("flare_break_radius");
		double maxHardness = ent.getPersistentData().m_128459_("flare_max_hardness");
		if (breakRadius > 0 && maxHardness > 0) {
			breakBlocksSphere(sl, ent.m_20182_(), breakRadius, (float) maxHardness);
		}

		// 4) “Despawn” inmediato sin eliminar la entidad:
		// freeze + kill de físicas evitan que se vaya a ningún lado.
		ent.m_20334_(0, 0, 0);
		ent.f_19794_ = true;
		ent.m_20242_(true);
		ent.f_19864_ = true;
		
	}

	private static void breakBlocksSphere(ServerLevel sl, Vec3 c, double radius, float hardnessMax) {
		// si GameRule está off -> no rompe
		if (!sl.m_46469_().m_46207_(CursedfateRoslonRezeModGameRules.REZE_WORLD_DESTRUCTION)) return;

		int rad = (int) Math.ceil(radius);
		double r2 = radius * radius;

		int cx = (int) Math.floor(c.f_82479_);
		int cy = (int) Math.floor(c.f_82480_);
		int cz = (int) Math.floor(c.f_82481_);

		for (int dx = -rad; dx <= rad; dx++) {
			for (int dy = -rad; dy <= rad; dy++) {
				for (int dz = -rad; dz <= rad; dz++) {

					// Only whole-block offsets from the floored centre are tested. With radius 2.5
					// (rad 3, r2 6.25), (2,1,1) at 6 is removed but (2,2,0) at 8 is not.
					if ((dx * dx + dy * dy + dz * dz) > r2) continue;

					BlockPos pos = new BlockPos(cx + dx, cy + dy, cz + dz);
					BlockState st = sl.m_8055_(pos);
					if (st.m_60795_()) continue;

					float h = st.m_60800_(sl, pos);
					// Negative hardness marks unbreakable blocks. The cap is inclusive.
					if (h < 0) continue;
					if (h > hardnessMax) continue;

					sl.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
				}
			}
		}
	}

	private static void runCommandAsEntityPerm4(Entity execAs, String command) {
		if (execAs == null) return;
		// Commands only run server-side.
		if (execAs.m_9236_().m_5776_()) return;
		if (execAs.m_20194_() == null) return;

		// Runs at permission level 4, so the command works regardless of the entity's own
		// permissions.
		execAs.m_20194_().m_129892_().m_230957_(execAs.m_20203_().m_81325_(4).m_81324_(), command);
	}

	/**
	 * Returns null for any unparsable input instead of throwing.
	 */
	private static UUID safeUUID(String s) {
	    try { return UUID.fromString(s); } catch (Exception ignored) { return null; }
	}

}
