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
 * Ability 5: Modes 1..4
 * - Mode 1/3: LAUNCH phase (no casting initiator damage).
 * - Mode 2/4: TELEPORT + SLAM phase (no casting initiator damage).
 *
 * Target FX:
 * - Mode1 -> photon:reze_touch_the_sky_3
 * - Mode2 -> photon:reze_touch_the_sky_4
 * - Mode3 -> photon:reze_touch_the_sky_5
 * - Mode4 -> photon:reze_touch_the_sky_6
 * - For modes 1/3 only: removed when the target is slammed.
 *
 * Damage:
 * - /cursedfate Addon DealDamageInnate on every target in the area
 * - innate boost read from DATAPACK and added to the base damage.
 */
public class Ability5LaunchAndSlamProcedure {

	// Targets: mark potion id
	private static final String MARK_EFFECT_ID = "quavito:launched";
	/**
	 * 200 ticks is 10 seconds at 20 ticks per second. Both the launched mark and the break-block
	 * effect last this long, so a mode 2/4 slam only finds targets launched within that window.
	 */
	private static final int MARK_DURATION_TICKS = 200; // 10 sec

	// Mode 1 & 3: break blocks on targets (Potion!)
	private static final String BREAK_BLOCK_EFFECT_ID = "quavito:launch_break_block";

	// nbt keys
	private static final String KEY_SLAM_ACTIVE = "reze_slam_active";
	/**
	 * The fall handler reads this value back and treats anything other than 4 as 2.
	 */
	private static final String KEY_SLAM_VARIANT = "reze_slam_variant"; // 2 or 4

	/**
	 * This is the half-size of the search cube for launched targets. Mode 2/4 can teleport to a
	 * marked entity far outside the damage radius.
	 */
	private static final double TP_SCAN_RADIUS = 2048.0;

	// Mode 1 & 3 (LAUNCH) movement
	private static final double LAUNCH_PULL_STRENGTH = 0.18;
	/**
	 * Each slammed target gets its own random horizontal velocity, between -5.5 and 5.5 on each
	 * axis.
	 */
	private static final double SLAM_RANDOM_XZ = 5.5;

	// =========================
	// Target FX per mode (TYPED IN SCRIPT)
	// =========================
	private static final String FX_MODE1_ON_TARGETS = "photon:reze_touch_the_sky_3";
	private static final String FX_MODE2_ON_TARGETS = "photon:reze_touch_the_sky_4";
	private static final String FX_MODE3_ON_TARGETS = "photon:reze_touch_the_sky_5";
	private static final String FX_MODE4_ON_TARGETS = "photon:reze_touch_the_sky_6";

	/**
	 * @param mode 1..4 (1 launch, 2 slam w/ teleport, 3 launch, 4 slam w/ teleport)
	 * @param xzRadius XZ radius for applying effects / damage AOE
	 * @param yRadius Y height of damage AOE
	 * @param baseDamage base damage
	 * @param launchUpStrength used for modes 1 & 3
	 * @param slamDownStrength used for modes 2 & 4
	 * @param tpHeight height above target (used for modes 2 & 4)
	 * @param breakRadius blocks break radius (used only for modes 1 & 3)
	 * @param maxHardness max hardness to break (used only for modes 1 & 3)
	 */
	public static void execute(Entity entity, double mode,
			double xzRadius, double yRadius, double baseDamage, double launchUpStrength, double slamDownStrength, double tpHeight, double breakRadius, double maxHardness) {
		if (entity == null)
			return;
		if (entity.m_9236_().m_5776_())
			return;
		if (!(entity.m_9236_() instanceof ServerLevel level))
			return;

		// The mode arrives as a double, so it is rounded first (1.6 becomes 2). Anything outside
		// 1..4 falls back to launch mode 1.
		int m = (int) Math.round(mode);
		if (!(m == 1 || m == 2 || m == 3 || m == 4))
			m = 1;

		if (m == 2 || m == 4) {
			modeTeleportAndSlam(level, entity, m, xzRadius, yRadius, baseDamage, slamDownStrength, tpHeight);
		} else {
			modeLaunch(level, entity, m, xzRadius, yRadius, baseDamage, launchUpStrength, breakRadius, maxHardness);
		}
	}

	// =========================
	// MODES 1 & 3: Launch
	// =========================
	private static void modeLaunch(ServerLevel level, Entity caster, int mode,
			double radiusXZ, double heightY,
			double baseDamage,
			double launchUpStrength,
			double blocksBreakRadius, double maxHardnessBreak) {

		// Negative sizes are clamped to 0, which shrinks the area to the caster's own box instead
		// of inverting it.
		double rXZ = radiusXZ < 0 ? 0 : radiusXZ;
		double hY = heightY < 0 ? 0 : heightY;

		// The box grows from the caster's bounding box, so the reach is the radius plus the
		// caster's half-width.
		AABB box = caster.m_20191_().m_82377_(rXZ, yExtent(hY), rXZ);
		// This list is taken before damage is dealt. Targets killed by the damage command stay in
		// it and still get the mark and the velocity.
		List<LivingEntity> list = level.m_6443_(LivingEntity.class, box, e -> e.m_6084_());

		UUID casterId = caster.m_20148_();

		// Damage first
		if (baseDamage > 0) {
			// Damage is centred on the caster's position, not its box, so its area can differ
			// slightly from the launch box.
			dealDamageAOE(level, caster, caster.m_20182_(), rXZ, hY, baseDamage);
		}

		// Optional block breaking only in modes 1 & 3
		if (blocksBreakRadius > 0 && maxHardnessBreak > 0) {
			breakBlocksSphere(level, caster.m_20182_(), blocksBreakRadius, (float) maxHardnessBreak);
		}

		for (LivingEntity t : list) {
			if (t.m_20148_().equals(casterId))
				continue;
			// Entity types tagged cursedfate:abilitymob are never affected. The same check repeats
			// in every loop.
			if (t.m_6095_().m_204039_(
					TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("cursedfate:abilitymob"))))
				continue;

			// This mark is what makes the target eligible for a later mode 2/4 slam; an unmarked
			// target is never slammed.
			applyLaunchedMark(t);
			applyBreakBlockEffect(t);

			// typed FX for this mode on targets
			applyModeTargetFx(t, mode);

			Vec3 toCenter = caster.m_20182_().m_82546_(t.m_20182_());
			Vec3 horiz = new Vec3(toCenter.f_82479_, 0.0, toCenter.f_82481_);

			Vec3 v = t.m_20184_();
			double vx = v.f_82479_;
			double vz = v.f_82481_;

			// A target directly above or below the caster has no direction to be pulled in, so it
			// keeps its current horizontal velocity.
			if (horiz.m_82556_() > 1.0E-6) {
				// Horizontal velocity is replaced, not added to. A target 10 blocks east gets x =
				// -0.18 and z = 0.
				Vec3 pull = horiz.m_82541_().m_82490_(LAUNCH_PULL_STRENGTH);
				vx = pull.f_82479_;
				vz = pull.f_82481_;
			}

			// Vertical velocity is set outright to launchUpStrength, whatever the current fall
			// speed.
			t.m_20334_(vx, launchUpStrength, vz);
			// Marks the velocity change so it is sent to clients.
			t.f_19864_ = true;
		}
	}

	// =========================
	// MODES 2 & 4: Teleport onto best target + slam
	// =========================
	private static void modeTeleportAndSlam(ServerLevel level, Entity caster, int mode,
			double radiusXZ, double heightY,
			double baseDamage,
			double slamDownStrength,
			double tpHeight) {

		// With no marked entity nothing happens at all: no teleport, no damage, no slam.
		LivingEntity target = pickBestLaunchedTarget(level, caster);
		if (target == null)
			return;

		teleportCasterAboveTarget(caster, target, tpHeight);

		if (baseDamage > 0) {
			dealDamageAOE(level, caster, target.m_20182_(), radiusXZ, heightY, baseDamage);
		}

		double rXZ = radiusXZ < 0 ? 0 : radiusXZ;
		double hY = heightY < 0 ? 0 : heightY;

		// The box starts as a point at the target's feet, so the target's size does not widen it.
		// It reaches hY both up and down.
		AABB box = new AABB(target.m_20185_(), target.m_20186_(), target.m_20189_(),
				target.m_20185_(), target.m_20186_(), target.m_20189_())
				.m_82377_(rXZ, hY, rXZ);

		List<LivingEntity> list = level.m_6443_(LivingEntity.class, box, e -> e.m_6084_());
		UUID casterId = caster.m_20148_();

		for (LivingEntity t : list) {
			if (t.m_20148_().equals(casterId))
				continue;
			if (t.m_6095_().m_204039_(
					TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("cursedfate:abilitymob"))))
				continue;
			// Unmarked entities in the area take damage but are not moved.
			if (!hasLaunchedMark(t))
				continue;

			// Remove ONLY the apply fx for modes 1/3, then apply the fx for modes 2/4
			removeMode13TargetFx(t);
			removeBreakBlockEffect(t);

			applyModeTargetFx(t, mode);

			// The fall handler clears this flag on the next landing; until then it stays set.
			t.getPersistentData().m_128379_(KEY_SLAM_ACTIVE, true);
			t.getPersistentData().m_128405_(KEY_SLAM_VARIANT, mode == 4 ? 4 : 2);

			double rx = (level.f_46441_.m_188500_() * 2.0 - 1.0) * SLAM_RANDOM_XZ;
			double rz = (level.f_46441_.m_188500_() * 2.0 - 1.0) * SLAM_RANDOM_XZ;

			// The downward speed is always negative, whatever sign slamDownStrength has.
			t.m_20334_(rx, -Math.abs(slamDownStrength), rz);
			t.f_19864_ = true;
		}
	}

	// =========================
	// Target selection
	// =========================
	private static LivingEntity pickBestLaunchedTarget(ServerLevel level, Entity caster) {
		AABB huge = caster.m_20191_().m_82377_(TP_SCAN_RADIUS, TP_SCAN_RADIUS, TP_SCAN_RADIUS);

		List<LivingEntity> list = level.m_6443_(LivingEntity.class, huge, e -> e.m_6084_() && hasLaunchedMark(e));
		if (list.isEmpty())
			return null;

		Vec3 eye = caster.m_20299_(1.0F);
		Vec3 look = caster.m_20252_(1.0F);
		if (look.m_82556_() < 1.0E-9)
			look = new Vec3(0, 0, 1);
		look = look.m_82541_();

		LivingEntity best = null;
		// Every real score beats this start value: the dot product is at least -1 and the distance
		// inside the scan cube is about 3547 at most.
		double bestScore = -999999.0;

		for (LivingEntity t : list) {
			// The mark filter does not exclude the caster, so it is skipped here.
			if (t.m_20148_().equals(caster.m_20148_()))
				continue;

			Vec3 to = t.m_20191_().m_82399_().m_82546_(eye);
			double dist2 = to.m_82556_();
			// Skips an entity whose centre sits at the caster's eye, where no direction exists.
			if (dist2 < 1.0E-6)
				continue;

			Vec3 dir = to.m_82541_();
			double dot = look.m_82526_(dir);
			// Facing outweighs distance. Dot 0.9 at 50 blocks scores 850, while dot 0.8 at 5
			// blocks scores 795, so the target nearer the crosshair wins.
			double score = (dot * 1000.0) - Math.sqrt(dist2);

			if (score > bestScore) {
				bestScore = score;
				best = t;
			}
		}

		return best;
	}

	private static void teleportCasterAboveTarget(Entity caster, LivingEntity target, double tpHeight) {
		double x = target.m_20185_();
		// The caster lands at the target's feet plus tpHeight, but is turned to face the centre of
		// the target's box.
		double y = target.m_20186_() + tpHeight;
		double z = target.m_20189_();

		Vec3 from = new Vec3(x, y, z);
		Vec3 to = target.m_20191_().m_82399_();
		Vec3 d = to.m_82546_(from);

		// Directly above the target dx and dz are 0, so yaw is 0 and pitch is 90 (looking straight
		// down).
		double yaw = Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_));
		double pitch = Math.toDegrees(Math.atan2(-d.f_82480_, Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_)));

		float yRot = (float) yaw;
		float xRot = (float) pitch;

		if (caster instanceof ServerPlayer sp) {
			// Players are moved through their connection so the client takes the new position and
			// rotation.
			sp.f_8906_.m_9774_(x, y, z, yRot, xRot);
		} else {
			caster.m_6021_(x, y, z);
			caster.m_146922_(yRot);
			caster.m_146926_(xRot);
		}
	}

	// =========================
	// Mob effect helpers (typed ids)
	// =========================
	private static MobEffect getLaunchedEffect() {
		// The effect is looked up on every call. If it is not registered, every entity counts as
		// unmarked and no mark is applied.
		return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(MARK_EFFECT_ID));
	}

	private static boolean hasLaunchedMark(LivingEntity e) {
		MobEffect eff = getLaunchedEffect();
		if (eff == null)
			return false;
		return e.m_21023_(eff);
	}

	private static void applyLaunchedMark(LivingEntity e) {
		MobEffect eff = getLaunchedEffect();
		if (eff == null)
			return;
		// Applying again restarts the 10-second timer. The effect is not ambient, shows no
		// particles, and shows an icon.
		e.m_7292_(new MobEffectInstance(eff, MARK_DURATION_TICKS, 0, false, false, true));
	}

	private static MobEffect getBreakBlockEffect() {
		return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(BREAK_BLOCK_EFFECT_ID));
	}

	private static void applyBreakBlockEffect(LivingEntity e) {
		MobEffect eff = getBreakBlockEffect();
		if (eff == null)
			return;
		e.m_7292_(new MobEffectInstance(eff, MARK_DURATION_TICKS, 0, false, false, true));
	}

	private static void removeBreakBlockEffect(LivingEntity e) {
		MobEffect eff = getBreakBlockEffect();
		if (eff == null)
			return;
		e.m_21195_(eff);
	}

	// =========================
	// FX helpers (typed in this script)
	// =========================
	private static void applyModeTargetFx(Entity target, int mode) {
		String id = switch (mode) {
			case 1 -> FX_MODE1_ON_TARGETS;
			case 2 -> FX_MODE2_ON_TARGETS;
			case 3 -> FX_MODE3_ON_TARGETS;
			case 4 -> FX_MODE4_ON_TARGETS;
			default -> "";
		};
		// A mode outside 1..4 runs no command.
		if (id == null || id.isEmpty())
			return;

		// WITHOUT remove=true so it can be removed later for modes 1/3
		runCommandAsEntityPerm4(target, "/photon fx " + id + " entity @s");
	}

	private static void removeMode13TargetFx(Entity target) {
		// Remove BOTH mode1 and mode3 apply fx (safe even if not present)
		// NOTE: this removes ALL matching fx on that entity, but only for targets that are being slammed.
		String removeCmd1 = "/photon fx remove entity @s true " + FX_MODE1_ON_TARGETS;
		String removeCmd3 = "/photon fx remove entity @s true " + FX_MODE3_ON_TARGETS;

		// If fx is clearly unset (blank), skip
		if (FX_MODE1_ON_TARGETS != null && !FX_MODE1_ON_TARGETS.isEmpty())
			runCommandAsEntityPerm4(target, removeCmd1);
		if (FX_MODE3_ON_TARGETS != null && !FX_MODE3_ON_TARGETS.isEmpty())
			runCommandAsEntityPerm4(target, removeCmd3);
	}

	// =========================
	// Damage via cursedfate DealDamageInnate command
	// =========================
	private static void dealDamageAOE(ServerLevel level, Entity caster, Vec3 center,
			double radiusXZ, double heightY, double baseDamage) {

		double rXZ = radiusXZ < 0 ? 0 : radiusXZ;
		double hY = heightY < 0 ? 0 : heightY;

		String casterName = caster.m_7755_().getString();
		// A name that is not one unquoted command word (a mob's name with a space) goes as the UUID.
		if (!casterName.chars().allMatch(c -> StringReader.isAllowedInUnquotedString((char) c)))
			casterName = caster.m_20148_().toString();

		// innate read from DATAPACK
		double boostVal = 0.0;
		if (caster instanceof ServerPlayer sp) {
			// Only players get the datapack boost; other casters deal baseDamage alone.
			boostVal = readInnateBoostAsCaster(sp);
		}

		double finalDamage = baseDamage + boostVal;

		DecimalFormat df_damage = new DecimalFormat("#");
		// The "#" pattern rounds to a whole number half-even, so 12.5 gives "12" and 13.5 gives
		// "14".
		String dmgStr = df_damage.format(finalDamage);

		// Build encounter box at center (NO self-damage)
		AABB box = new AABB(center.f_82479_, center.f_82480_, center.f_82481_,
				center.f_82479_, center.f_82480_, center.f_82481_)
				.m_82377_(rXZ, hY, rXZ);

		List<LivingEntity> targets = level.m_6443_(LivingEntity.class, box, e -> e.m_6084_());
		UUID casterId = caster.m_20148_();

		for (LivingEntity t : targets) {
			if (t.m_20148_().equals(casterId))
				continue;
			if (t.m_6095_().m_204039_(
					TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("cursedfate:abilitymob"))))
				continue;

			// The command runs as t, so @s refers to the target.
			String cmd = "/cursedfate Addon DealDamageInnate @s " + casterName + " " + dmgStr;
			runCommandAsEntityPerm4(t, cmd);
		}
	}

	// =========================
	// Block breaking helpers (Modes 1 & 3)
	// =========================
	private static void breakBlocksSphere(ServerLevel level, Vec3 center, double radius, float hardnessMax) {
		
		
		// This game rule gates all block breaking.
		if (!level.m_46469_().m_46207_(CursedfateRoslonRezeModGameRules.REZE_WORLD_DESTRUCTION)) {
		    return;
		}
		
		// With radius 2.5, rad is 3: a 7x7x7 cube is scanned and offsets with squared length up to
		// 6.25 are kept.
		int rad = (int) Math.ceil(radius);
		double r2 = radius * radius;

		// floor, not a cast, so negative coordinates go to the block that contains them.
		int cx = (int) Math.floor(center.f_82479_);
		int cy = (int) Math.floor(center.f_82480_);
		int cz = (int) Math.floor(center.f_82481_);

		for (int dx = -rad; dx <= rad; dx++) {
			for (int dy = -rad; dy <= rad; dy++) {
				for (int dz = -rad; dz <= rad; dz++) {
					if (dx * dx + dy * dy + dz * dz > r2)
						continue;
					tryBreak(level, cx + dx, cy + dy, cz + dz, hardnessMax);
				}
			}
		}
	}

	private static void tryBreak(ServerLevel level, int x, int y, int z, float hardnessMax) {
		BlockPos pos = new BlockPos(x, y, z);
		BlockState st = level.m_8055_(pos);
		if (st.m_60795_())
			return;

		float h = st.m_60800_(level, pos);
		// Unbreakable blocks report negative hardness and are skipped.
		if (h < 0.0F)
			return;
		if (h > hardnessMax)
			return;

		// 2 = send update to clients, no neighbor updates
		level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
	}

	private static double yExtent(double y) {
		return y;
	}

	// =========================
	// Innate READ from DATAPACK
	// =========================
	private static double readInnateBoostAsCaster(ServerPlayer caster) {
		String out = getCommandResult(caster, "/cursedfate Datapack ReturnAndPrint @s InnateDamageBoost");
		try {
			// Any output that does not parse, including empty output, gives a boost of 0.
			return Double.parseDouble(out.trim());
		} catch (Exception ignored) {
			return 0.0;
		}
	}

	// =========================
	// Command helpers
	// =========================
	private static String getCommandResult(Entity execAs, String command) {
		if (execAs == null || execAs.m_20194_() == null)
			return "";
		if (execAs.m_9236_().m_5776_())
			return "";

		StringBuilder out = new StringBuilder();

		// Captures the command's chat output, both success and failure messages, into out.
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

		execAs.m_20194_().m_129892_().m_230957_(
				new CommandSourceStack(
						consumer,
						execAs.m_20182_(),
						execAs.m_20155_(),
						(execAs.m_9236_() instanceof ServerLevel) ? (ServerLevel) execAs.m_9236_() : null,
						4,
						execAs.m_7755_().getString(),
						execAs.m_5446_(),
						execAs.m_9236_().m_7654_(),
						execAs),
				command);

		return out.toString();
	}

	private static void runCommandAsEntityPerm4(Entity execAs, String command) {
		if (execAs == null) return;
        if (execAs.m_9236_().m_5776_()) return;
        if (execAs.m_20194_() == null) return;

        // The command runs as the entity with permission level 4 and its output suppressed.
        execAs.m_20194_().m_129892_().m_230957_(
                execAs.m_20203_().m_81325_(4).m_81324_(),
                command
        );
	}
}
