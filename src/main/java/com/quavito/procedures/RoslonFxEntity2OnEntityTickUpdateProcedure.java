/*
 * Runs one server tick of a projectile-like effect entity whose whole state lives in its
 * persistent data tags. A tick either counts down the wait after an explosion, or lowers a
 * lifetime, moves the entity along a stored direction in small sub-steps, and explodes at the
 * first solid block or eligible living entity it reaches, or when life runs out. Exploding runs
 * effect commands, deals area damage through one command per target, optionally clears blocks,
 * then sets the despawn counter so later ticks take the wait branch. Mode 3 also steers the stored
 * direction each tick toward an entity carrying a marker effect. Absent tags read as zero or empty
 * here, which sets the defaults below.
 */
package com.quavito.procedures;

import com.mojang.brigadier.StringReader;
import com.quavito.init.CursedfateRoslonRezeModGameRules;

import java.text.DecimalFormat;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * All members are static and keep no fields that change, so every per-entity value is carried
 * between ticks in the entity's persistent data.
 */
public class RoslonFxEntity2OnEntityTickUpdateProcedure {

	// Movement step (safe for CCD sweep)
	private static final double MAX_STEP = 0.15D;

	// Hit detection radius around the FX entity's center position
	private static final double HIT_DETECT_RADIUS = 0.30D;

	// Delay before final removal after explosion
	private static final int DESPAWN_WAIT_TICKS = 15;

	// Maximum block hardness that can be broken
	private static final float MAX_HARDNESS = 2.9F;

	// --- 3rd ability: spawn-fx remove delay (server ticks) ---
	private static final int MODE3_SPAWN_FX_REMOVE_DELAY_TICKS = 7;
	/**
	 * Counted down only in the mode 3 despawn wait; when it reaches zero the spawn effect is
	 * removed once and the flag under the next key blocks a second removal.
	 */
	private static final String KEY_MODE3_SPAWN_FX_REMOVE_DELAY = "reze_spawnfx_remove_delay";
	private static final String KEY_MODE3_SPAWN_FX_REMOVED = "reze_spawnfx_removed";

	// --- Photon FX ------
	private static final String FX_MODE1_SPAWN   = "photon:reze_last_pin_1";
	private static final String FX_MODE1_EXPLODE = "photon:reze_last_pin_2";
	private static final String FX_MODE2_SPAWN   = "photon:reze_last_pin_4";
	private static final String FX_MODE2_EXPLODE = "photon:reze_last_pin_5";
	private static final String FX_MODE3_SPAWN   = "photon:reze_last_pin_3";
	private static final String FX_MODE3_EXPLODE = "photon:reze_launch_3";
	
	/**
	 * Only entities holding this effect can become steering targets; a higher amplifier wins and
	 * ties go to the nearer entity.
	 */
	private static final String MODE3_EFFECT_ID = "quavito:reze_target";
	/**
	 * Added to every side of the entity's own box, so the searched region spans about 96 blocks
	 * plus the entity's size on each axis.
	 */
	private static final double MODE3_TARGET_SCAN_RADIUS = 48.0D;
	/**
	 * The target is picked again on every third mode 3 tick, or sooner when no living stored
	 * target is found.
	 */
	private static final int MODE3_TARGET_REFRESH_TICKS = 3;
	private static final double MODE3_TURN_MIN_DEG = 5.0D;
	private static final double MODE3_TURN_MAX_DEG = 12.0D;
	/**
	 * Scaled by (1 - accuracy): accuracy 0.6 adds a random unit vector of length 0.1 to the aim
	 * before it is renormalised.
	 */
	private static final double MODE3_AIM_NOISE = 0.25D;
	private static final String KEY_MODE3_TARGET_REFRESH_COUNT = "reze_m3_tref";
	private static final String KEY_MODE3_TARGET_UUID = "reze_m3_tuuid";

	/**
	 * Expected once per tick; returns early for null entities and client-side levels.
	 */
	public static void execute(Entity entity) {
		if (entity == null) return;

		// ---------- CLIENT: do nothing ----------
		if (entity.m_9236_().m_5776_()) return;

		// Binds the server level used by every helper below; any other level type is skipped.
		if (!(entity.m_9236_() instanceof ServerLevel level)) return;

		// Clear all effects on the FX entity
		if (entity instanceof LivingEntity le) {
			le.m_21219_();
		}

		int mode = entity.getPersistentData().m_128451_("reze_mode");
		// An absent or unknown mode tag, for example 0 or 7, runs as mode 1 here, but
		// dealDamageAOE reads the raw tag again and plays no sound for it.
		if (mode != 1 && mode != 2 && mode != 3) mode = 1;

		// -----------------------------
		// Exploded: wait, then remove
		// -----------------------------
		final int despawn = entity.getPersistentData().m_128451_("reze_despawn_ticks");
		// Only explodeNow sets this counter, so a positive value means the entity has already
		// exploded and only the wait logic runs.
		if (despawn > 0) {
			// during wait, keep freeze + keep not collidable
			if (mode == 3 && !entity.getPersistentData().m_128471_(KEY_MODE3_SPAWN_FX_REMOVED)) {
				int delay = entity.getPersistentData().m_128451_(KEY_MODE3_SPAWN_FX_REMOVE_DELAY);
				if (delay > 0) {
					delay--;
					entity.getPersistentData().m_128405_(KEY_MODE3_SPAWN_FX_REMOVE_DELAY, delay);
					if (delay <= 0) {
						removeSpawnFx(entity, mode);
						entity.getPersistentData().m_128379_(KEY_MODE3_SPAWN_FX_REMOVED, true);
					}
				}
			}
			// Re-applied on every wait tick so the entity stays frozen in place until removal.
			entity.m_20334_(0.0D, 0.0D, 0.0D);
			entity.f_19794_ = true;
			entity.m_20242_(true);
			entity.f_19864_ = true;

			int next = despawn - 1;
			entity.getPersistentData().m_128405_("reze_despawn_ticks", next);

			// Starting from 15, the counter reaches 0 on the 15th wait tick and the entity is
			// removed on that tick.
			if (next <= 0) {
				entity.m_146870_();
			}
			return;
		}

		// -----------------------------
		// One-time init: apply spawn FX
		// -----------------------------
		if (!entity.getPersistentData().m_128471_("reze_init_fx")) {
			// The flag is set before the command runs, so the spawn effect starts once per entity,
			// even if a later tick fails.
			entity.getPersistentData().m_128379_("reze_init_fx", true);
			applySpawnFx(entity, mode);
		}

		// Decremented before the check: a life of 1 explodes on this tick, and an absent tag (0)
		// becomes -1 and explodes on the first tick without moving.
		int life = entity.getPersistentData().m_128451_("reze_life");
		life--;
		entity.getPersistentData().m_128405_("reze_life", life);

		if (life <= 0) {
			// Lifetime ended -> normal explosion
			explodeNow(level, entity, mode);
			return;
		}

		// Steering rewrites the dir tags before they are read below, so this tick's turn already
		// shapes this tick's movement.
		if (mode == 3) {
			mode3UpdateDirection(level, entity);
		}

		// -----------------------------
		// Read persistent vectors
		// -----------------------------
		Vec3 dir = new Vec3(
				entity.getPersistentData().m_128459_("dir_x"),
				entity.getPersistentData().m_128459_("dir_y"),
				entity.getPersistentData().m_128459_("dir_z")
		);

		// A zero-length stored direction falls back to a level heading built from the entity's own
		// rotation.
		if (dir.m_82556_() < 1.0E-9) {
			dir = Vec3.m_82498_(0.0F, entity.m_146908_());
		}

		dir = dir.m_82541_();

		final double baseSpeed = entity.getPersistentData().m_128459_("reze_speed");
		double speed = baseSpeed;

		int rampTotal = entity.getPersistentData().m_128451_("reze_ramp_total");
		int rampLeft = entity.getPersistentData().m_128451_("reze_ramp_left");
		// Speed ramps up linearly: with a total of 4, ticks with 4, 3, 2 and 1 left move at 0.25,
		// 0.5, 0.75 and 1.0 of the base speed. The counter is lowered before the loop below, so on
		// the last ramp tick mode 3 hit detection is already active.
		if (rampTotal > 0 && rampLeft > 0) {
			int k = (rampTotal - rampLeft) + 1;
			double factor = (double) k / (double) rampTotal;
			speed = baseSpeed * factor;
			entity.getPersistentData().m_128405_("reze_ramp_left", rampLeft - 1);
		}

		double mx = dir.f_82479_ * speed;
		double my = dir.f_82480_ * speed;
		double mz = dir.f_82481_ * speed;

		double dist = Math.sqrt(mx * mx + my * my + mz * mz);

		// Sub-stepped movement for sweep-like collision (CCD-lite)
		int steps = (int) Math.ceil(dist / MAX_STEP);
		if (steps < 1) steps = 1;
		if (steps > 80) steps = 80; // cap for performance

		double sx = mx / steps;
		double sy = my / steps;
		double sz = mz / steps;

		// Keep it a clean bullet: no physics, no gravity
		entity.f_19794_ = true;
		entity.m_20242_(true);

		// The position is built up locally and only written back on a hit or after all steps, so
		// the entity never stands inside a block it hit.
		double px = entity.m_20185_();
		double py = entity.m_20186_();
		double pz = entity.m_20189_();

		// caster
		Entity caster = getCaster(level, entity);
		// Looked up once per tick and reused in every sub-step.
		UUID casterId = (caster != null) ? caster.m_20148_() : null;

		for (int i = 0; i < steps; i++) {
			px += sx;
			py += sy;
			pz += sz;

			// mode 3 while ramping: no block / entity hit detection
			if (!(mode == 3 && entity.getPersistentData().m_128451_("reze_ramp_left") > 0)) {
				
			// Block hit check
			BlockPos bp = BlockPos.m_274561_(px, py, pz);
			// Non-air blocks whose collision shape is empty are passed through; only blocks with a
			// collision shape end the flight.
			BlockState st = level.m_8055_(bp);
			if (!st.m_60795_() && !st.m_60812_(level, bp).m_83281_()) {
				// Explode - keep it simple
				entity.m_6021_(px, py, pz);
				explodeNow(level, entity, mode);
				return;
			}

			}
			// Living entity hit check (mob or player), ignore caster and abilitymob
			AABB hitBox = new AABB(px, py, pz, px, py, pz).m_82400_(HIT_DETECT_RADIUS);
			// A cube 0.6 wide centred on the sub-step point, limited to living entities that are
			// still alive.
			List<LivingEntity> hits = level.m_6443_(LivingEntity.class, hitBox, e -> e.m_6084_());
			for (LivingEntity t : hits) {
				// The effect entity may itself be living, so it is skipped along with the caster
				// and any type tagged abilitymob.
				if (t.m_20148_().equals(entity.m_20148_())) continue;
				if (casterId != null && t.m_20148_().equals(casterId)) continue;

				if (t.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("cursedfate:abilitymob")))) continue;

				// Mode 3 ignores entities of its own type, so two such projectiles never set each
				// other off, and it ignores every entity while ramping.
				if (mode == 3 && (entity.getPersistentData().m_128451_("reze_ramp_left") > 0 || t.m_6095_().equals(entity.m_6095_()))) continue;

				// Explode - keep it simple
				entity.m_6021_(px, py, pz);
				// The position is set first so the damage and block areas centre on the hit point.
				explodeNow(level, entity, mode);
				return;
			}
		}

		// No hit: finalize movement + keep running momentum visuals
		entity.m_6021_(px, py, pz);
		entity.m_20334_(mx, my, mz);
		entity.f_19864_ = true;
	}

	/**
	 * Sets a flag before doing anything, so repeat calls for the same entity do nothing.
	 */
	private static void explodeNow(ServerLevel level, Entity fx, int mode) {
		// Prevent double explosion.
		if (fx.getPersistentData().m_128471_("reze_exploded")) return;
		fx.getPersistentData().m_128379_("reze_exploded", true);

		if (mode == 3) {
			// Mode 3: delayed spawn-FX removal (server ticks)
			fx.getPersistentData().m_128405_(KEY_MODE3_SPAWN_FX_REMOVE_DELAY, MODE3_SPAWN_FX_REMOVE_DELAY_TICKS);
			fx.getPersistentData().m_128379_(KEY_MODE3_SPAWN_FX_REMOVED, false);
		} else {
			removeSpawnFx(fx, mode);
		}

		applyExplodeFx(fx, mode);

		dealDamageAOE(level, fx);
		breakBlocksAOE(level, fx);

		// Start despawn process
		fx.getPersistentData().m_128405_("reze_despawn_ticks", DESPAWN_WAIT_TICKS);

		// Stop movement during wait
		fx.m_20334_(0.0D, 0.0D, 0.0D);
		fx.f_19794_ = true;
		fx.m_20242_(true);
		fx.f_19864_ = true;
	}

	// Applies the spawn effect of the mode
	private static void applySpawnFx(Entity fx, int mode) {
		// Modes outside 1 to 3 map to an empty id and run no command; otherwise the effect is
		// bound to this entity through @s.
		String id = switch (mode) {
			case 1 -> FX_MODE1_SPAWN;
			case 2 -> FX_MODE2_SPAWN;
			case 3 -> FX_MODE3_SPAWN;
			default -> "";
		};
		if (id == null || id.isEmpty()) return;
		runCommandAsEntityPerm4(fx, "/photon fx " + id + " entity @s");
	}

	private static void removeSpawnFx(Entity fx, int mode) {
		// Remove the spawn FX by its own resource id
		String id = switch (mode) {
			case 1 -> FX_MODE1_SPAWN;
			case 2 -> FX_MODE2_SPAWN;
			case 3 -> FX_MODE3_SPAWN;
			default -> "";
		};
		if (id == null || id.isEmpty()) return;
		// Removes by the same id used in applySpawnFx, so the mapping of mode to id must match
		// there.
		runCommandAsEntityPerm4(fx, "/photon fx remove entity @s true " + id);
	}

	// Applies the explode effect of the mode
	private static void applyExplodeFx(Entity fx, int mode) {
		String id = switch (mode) {
			case 1 -> FX_MODE1_EXPLODE;
			case 2 -> FX_MODE2_EXPLODE;
			case 3 -> FX_MODE3_EXPLODE;
			default -> "";
		};
		if (id == null || id.isEmpty()) return;
		runCommandAsEntityPerm4(fx, "/photon fx " + id + " entity @s");
	}

	// Plays the explosion sound and deals damage in the radius
	private static void dealDamageAOE(ServerLevel level, Entity fx) {
		// An absent or non-positive radius skips both the sound and the damage.
		double radius = fx.getPersistentData().m_128459_("reze_damage_radius");
		if (radius <= 0.0) return;

		int mode = fx.getPersistentData().m_128451_("reze_mode");
		// The mode 3 pitch is randomised between 0.9 and 1.1.
		if (mode == 1) level.m_5594_(null, fx.m_20183_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("quavito:reze_ping_explosion1")), SoundSource.PLAYERS, 4, 1);
		else if (mode == 2) level.m_5594_(null, fx.m_20183_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("quavito:reze_ping_explosion2")), SoundSource.PLAYERS, 4, 1);
		else if (mode == 3) level.m_5594_(null, fx.m_20183_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("quavito:reze_loop_punch")), SoundSource.PLAYERS, 4, 0.9f + (float) (level.f_46441_.m_188500_() * 0.2D));

		double baseDmg = fx.getPersistentData().m_128459_("reze_base_dmg");
		String casterName = fx.getPersistentData().m_128461_("reze_caster_name");
		// A name that is not one unquoted command word (a mob's name with a space) goes as the UUID.
		if (!casterName.chars().allMatch(c -> StringReader.isAllowedInUnquotedString((char) c)))
			casterName = fx.getPersistentData().m_128461_("reze_caster_uuid");

		Entity caster = getCaster(level, fx);
		double boostVal = 0.0;
		if (caster instanceof ServerPlayer sp) {
			// Only player casters read a boost; any other caster, or none, adds 0.
			boostVal = readInnateBoostAsCaster(sp);
		}

		// Pattern "#" rounds to a whole number with half-even rounding: 12.5 gives "12" and 13.5
		// gives "14".
		String dmgStr = new DecimalFormat("#").format(baseDmg + boostVal);

		// The box grows by the radius on every axis, so targets are chosen by a cube, not a
		// sphere, and corner entities further than the radius are still hit.
		AABB box = new AABB(fx.m_20185_(), fx.m_20186_(), fx.m_20189_(), fx.m_20185_(), fx.m_20186_(), fx.m_20189_())
				.m_82400_(radius);

		List<LivingEntity> targets = level.m_6443_(LivingEntity.class, box, e -> e.m_6084_());
		UUID casterId = (caster != null) ? caster.m_20148_() : null;

		for (LivingEntity t : targets) {
			if (t.m_20148_().equals(fx.m_20148_())) continue;            // ignore FX
			if (casterId != null && t.m_20148_().equals(casterId)) continue; // ignore caster
			if (t.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("cursedfate:abilitymob")))) continue;

			// Runs as the target at permission level 4, so @s in the command resolves to the
			// target itself.
			runCommandAsEntityPerm4(t, "/cursedfate Addon DealDamageInnate @s " + casterName + " " + dmgStr);

			if (mode == 3) {
				// mode 3: remove horizontal knockback (keep vertical)
				Vec3 v = t.m_20184_();
				t.m_20334_(0.0D, v.f_82480_, 0.0D);
				t.f_19864_ = true;
			}
		}
	}

	private static void breakBlocksAOE(ServerLevel level, Entity fx) {
		// Block removal happens only while this game rule is on.
		if (!level.m_46469_().m_46207_(CursedfateRoslonRezeModGameRules.REZE_WORLD_DESTRUCTION)) return;

		double r = fx.getPersistentData().m_128459_("reze_destruction_radius");
		if (r <= 0.0) return;

		// Sphere test on whole-block offsets: r = 2.5 gives rad 3 and r2 6.25, so offset (2,1,1)
		// with 6 is broken and (2,2,0) with 8 is kept.
		int rad = (int) Math.ceil(r);
		double r2 = r * r;

		// Floor, not a plain cast, so negative coordinates map to the block that contains them.
		int cx = (int) Math.floor(fx.m_20185_());
		int cy = (int) Math.floor(fx.m_20186_());
		int cz = (int) Math.floor(fx.m_20189_());

		for (int dx = -rad; dx <= rad; dx++) {
			for (int dy = -rad; dy <= rad; dy++) {
				for (int dz = -rad; dz <= rad; dz++) {
					if ((dx * dx + dy * dy + dz * dz) > r2) continue;
					tryBreak(level, new BlockPos(cx + dx, cy + dy, cz + dz), MAX_HARDNESS);
				}
			}
		}
	}

	private static boolean tryBreak(ServerLevel level, BlockPos pos, float hardnessMax) {
		BlockState st = level.m_8055_(pos);
		if (st.m_60795_()) return false;

		float h = st.m_60800_(level, pos);
		// Negative hardness marks unbreakable blocks and is skipped, as is anything harder than
		// the limit of 2.9.
		if (h < 0.0F) return false;
		if (h > hardnessMax) return false;

		// Simple break (no drops).
		level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
		return true;
	}

	// -------- Helpers --------

	private static Entity getCaster(ServerLevel level, Entity fx) {
		// A missing or malformed uuid gives null, and the lookup searches only this level.
		UUID casterId = safeUUID(fx.getPersistentData().m_128461_("reze_caster_uuid"));
		return (casterId == null) ? null : level.m_8791_(casterId);
	}

	private static double readInnateBoostAsCaster(ServerPlayer caster) {
		// The boost is the printed command output parsed as a number; empty or non-numeric output
		// counts as 0.
		String s = getCommandResult(caster, "/cursedfate Datapack ReturnAndPrint @s InnateDamageBoost");
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0.0;
		}
	}

	private static String getCommandResult(Entity execAs, String command) {
		if (execAs == null) return "";
		if (execAs.m_20194_() == null) return "";
		if (execAs.m_9236_().m_5776_()) return "";

		final StringBuilder out = new StringBuilder();
		// Gathers every message the command sends back into one string, which becomes the result.
		CommandSource consumer = new CommandSource() {
			@Override
			public void m_213846_(Component message) {
				out.append(message.getString());
			}

			@Override
			public boolean m_6999_() {
				return true;
			}

			@Override
			public boolean m_7028_() {
				return true;
			}

			@Override
			public boolean m_6102_() {
				return false;
			}
		};

		// Built at permission level 4 with the entity's position, rotation and level, and with the
		// capturing source above as its output.
		CommandSourceStack stack = new CommandSourceStack(
				consumer,
				execAs.m_20182_(),
				execAs.m_20155_(),
				execAs.m_9236_() instanceof ServerLevel sl ? sl : null,
				4,
				execAs.m_7755_().getString(),
				execAs.m_5446_(),
				execAs.m_9236_().m_7654_(),
				execAs
		);

		execAs.m_20194_().m_129892_().m_230957_(stack, command);
		// Read right after the command returns, so only output produced during that call is
		// included.
		return out.toString();
	}

	private static void runCommandAsEntityPerm4(Entity execAs, String command) {
		if (execAs == null) return;
		if (execAs.m_9236_().m_5776_()) return;
		if (execAs.m_20194_() == null) return;

		// Uses the entity's own command source, raised to permission level 4.
		CommandSourceStack src = execAs.m_20203_().m_81325_(4).m_81324_();
		execAs.m_20194_().m_129892_().m_230957_(src, command);
	}

	private static UUID safeUUID(String s) {
		try {
			// Empty or malformed text makes fromString throw, which is mapped to null.
			return UUID.fromString(s);
		} catch (Exception e) {
			return null;
		}
	}

	// --- Mode 3 helpers ---
	private static void mode3UpdateDirection(ServerLevel level, Entity fx) {
		// Counts mode 3 ticks, so with a refresh of 3 the target is picked again on counts 3, 6, 9
		// and so on.
		int ref = fx.getPersistentData().m_128451_(KEY_MODE3_TARGET_REFRESH_COUNT);
		ref++;
		fx.getPersistentData().m_128405_(KEY_MODE3_TARGET_REFRESH_COUNT, ref);

		LivingEntity target = getStoredTarget(level, fx);
		if (target == null || !target.m_6084_() || (ref % MODE3_TARGET_REFRESH_TICKS) == 0) {
			LivingEntity best = pickBestTarget(level, fx);
			// When no candidate exists, the previously stored target, if any, stays in use.
			if (best != null) {
				fx.getPersistentData().m_128359_(KEY_MODE3_TARGET_UUID, best.m_20148_().toString());
				target = best;
			}
		}
		if (target == null) return;

		Vec3 cur = new Vec3(
				fx.getPersistentData().m_128459_("dir_x"),
				fx.getPersistentData().m_128459_("dir_y"),
				fx.getPersistentData().m_128459_("dir_z")
		);
		if (cur.m_82556_() < 1.0E-9) cur = Vec3.m_82498_(0.0F, fx.m_146908_());
		cur = cur.m_82541_();

		// Aims at the centre of the target's bounding box, measured from the effect entity's
		// position.
		Vec3 desired = target.m_20191_().m_82399_().m_82546_(fx.m_20182_()).m_82541_();
		double acc = clamp01(fx.getPersistentData().m_128459_("reze_accuracy"));
		double noise = (1.0D - acc) * MODE3_AIM_NOISE;
		if (noise > 0.0D) {
			desired = desired.m_82549_(randomUnit(level).m_82490_(noise)).m_82541_();
		}

		// Accuracy 0 turns at most 5 degrees per tick, 1 turns up to 12, and 0.5 up to 8.5.
		double maxTurn = MODE3_TURN_MIN_DEG + (MODE3_TURN_MAX_DEG - MODE3_TURN_MIN_DEG) * acc;

		Vec3 next = rotateTowards(cur, desired, maxTurn);
		fx.getPersistentData().m_128347_("dir_x", next.f_82479_);
		fx.getPersistentData().m_128347_("dir_y", next.f_82480_);
		fx.getPersistentData().m_128347_("dir_z", next.f_82481_);
	}

	private static LivingEntity pickBestTarget(ServerLevel level, Entity fx) {
		MobEffect eff = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(MODE3_EFFECT_ID));
		// When the effect is not registered, no target is found and mode 3 keeps its current
		// heading.
		if (eff == null) return null;

		AABB box = fx.m_20191_().m_82400_(MODE3_TARGET_SCAN_RADIUS);
		List<LivingEntity> list = level.m_6443_(LivingEntity.class, box, e -> e.m_6084_());

		LivingEntity best = null;
		int bestAmp = -1;
		double bestDist = Double.MAX_VALUE;

		for (LivingEntity t : list) {
			if (t.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("cursedfate:abilitymob")))) continue;

			MobEffectInstance inst = t.m_21124_(eff);
			if (inst == null) continue;

			int amp = inst.m_19564_();
			// The squared distance is used only to compare candidates, so no square root is
			// needed.
			double d = t.m_20280_(fx);

			// The amplifier is compared first: amplifier 2 at 30 blocks beats amplifier 1 at 5
			// blocks.
			if (amp > bestAmp || (amp == bestAmp && d < bestDist)) {
				bestAmp = amp;
				bestDist = d;
				best = t;
			}
		}

		return best;
	}

	private static LivingEntity getStoredTarget(ServerLevel level, Entity fx) {
		String s = fx.getPersistentData().m_128461_(KEY_MODE3_TARGET_UUID);
		UUID id = safeUUID(s);
		if (id == null) return null;
		Entity e = level.m_8791_(id);
		return (e instanceof LivingEntity le) ? le : null;
	}

	/**
	 * Blends the two vectors linearly and renormalises, so the turn never exceeds maxTurnDeg and
	 * is smaller for wide gaps: a 90 degree gap with a 12 degree limit gives t = 0.133 and a turn
	 * of about 8.75 degrees.
	 */
	private static Vec3 rotateTowards(Vec3 cur, Vec3 des, double maxTurnDeg) {
		// Rounding can push the dot product just outside [-1, 1], where acos would return NaN.
		double dot = clamp(cur.m_82526_(des), -1.0D, 1.0D);
		double ang = Math.acos(dot);
		if (ang < 1.0E-6) return des;

		double max = Math.toRadians(maxTurnDeg);
		double t = (max >= ang) ? 1.0D : (max / ang);
		Vec3 v = cur.m_82490_(1.0D - t).m_82549_(des.m_82490_(t));
		// Guards against a blend whose length is near zero before normalising.
		return (v.m_82556_() < 1.0E-9) ? des : v.m_82541_();
	}

	private static Vec3 randomUnit(ServerLevel level) {
		// A random point in a cube, normalised, so directions toward the cube's corners come up
		// more often than others.
		Vec3 v = new Vec3(level.f_46441_.m_188500_() * 2.0D - 1.0D, level.f_46441_.m_188500_() * 2.0D - 1.0D, level.f_46441_.m_188500_() * 2.0D - 1.0D);
		return (v.m_82556_() < 1.0E-9) ? new Vec3(1.0D, 0.0D, 0.0D) : v.m_82541_();
	}

	private static double clamp01(double v) {
		// Accuracy is clamped here, so an absent tag (0) gives the most aim noise and the smallest
		// turn.
		return (v < 0.0D) ? 0.0D : (v > 1.0D) ? 1.0D : v;
	}

	private static double clamp(double v, double a, double b) {
		return Math.max(a, Math.min(b, v));
	}
}
