/*
 * Runs one server-side tick of a thrown "human warhead" entity and sets it off either when a
 * living, non-tagged entity comes near or once it is armed and on the ground. Both `execute`
 * overloads follow the same path: advance the arming counter, scan for nearby targets, and on
 * trigger play a sound, push and damage targets, carve blocks ahead, then zero the entity's
 * motion, spawn an effect and clear its warhead state. Arming and warhead flags live in the
 * entity's persistent data, so they carry across ticks. Damage and effects are dealt through
 * server commands run with permission level 4.
 */
package com.quavito.procedures;

import com.mojang.brigadier.StringReader;
import com.quavito.init.CursedfateRoslonRezeModGameRules;

import java.text.DecimalFormat;
import java.util.Comparator;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class HumanWarheadTickProcedure {

	private static final double DETECT_RADIUS = 2.0D;
	private static final double EXPLOSION_DAMAGE_RADIUS = 3.0D;
	private static final double VELOCITY_STRENGTH = 1.2D;
	private static final double VELOCITY_Y = 0.1D;
	private static final double HUMAN_BLOCK_BREAK_RADIUS = 4.0D;
	private static final double HUMAN_MAX_HARDNESS = 2.9D;
	private static final double HUMAN_DONT_BREAK_NEAR_OWNER_RADIUS = 1.0D;
	/**
	 * Minimum cosine between the look direction and the direction to a block; 0.35 allows blocks
	 * up to about 69.5 degrees off the look axis.
	 */
	private static final double HUMAN_BLOCK_FORWARD_DOT = 0.35D;
	private static final boolean HUMAN_DONT_BREAK_NEAR_OWNER = false;

	/**
	 * The ground-contact trigger fires no earlier than the fourth call, because `updateArming`
	 * only sets the armed flag once the counter reaches this value.
	 */
	private static final int ARMING_TICKS = 4;
	private static final String KEY_ARM_TICKS = "HumanWarheadArmTicks";
	private static final String KEY_ARMED = "HumanWarheadArmed";
	/**
	 * Entity types in this tag are left out of both detection and damage.
	 */
	private static final TagKey<EntityType<?>> ABILITY_MOB_TAG = TagKey.m_203882_(Registries.f_256939_,
			new ResourceLocation("cursedfate", "abilitymob"));

	/**
	 * Uses the fixed constants above; the ten-argument overload takes each value as a parameter
	 * and honours its own block forward-dot threshold.
	 */
	public static void execute(Entity entity, double baseDamage) {
		if (entity == null) return;
		if (entity.m_9236_().m_5776_()) return;
		if (!(entity.m_9236_() instanceof ServerLevel level)) return;

		// The counter advances before the trigger checks, so on the call where it reaches
		// `ARMING_TICKS` the armed check below already sees true.
		updateArming(entity);

		Vec3 center = entity.m_20182_();
		// `AABB` inflation gives a cube, not a sphere: with radius 2, an entity near a corner can
		// be up to about 3.46 blocks away and still count.
		AABB detectBox = new AABB(center, center).m_82400_(DETECT_RADIUS);

		var found = level.m_6443_(Entity.class, detectBox,
						e -> e != null
								&& e != entity
								&& e instanceof LivingEntity
								&& !isAbilityMob(e))
				.stream()
				.sorted(Comparator.comparingDouble(e -> e.m_20238_(center)))
				.toList();

		// Proximity fires regardless of arming and returns early, so one tick never triggers
		// twice.
		if (!found.isEmpty()) {
			level.m_5594_(null, entity.m_20183_(),
					ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("quavito:reze_explosion2")),
					SoundSource.PLAYERS, 2, 1);

			applyAoEDamageAndVelocity(level, entity, baseDamage, EXPLOSION_DAMAGE_RADIUS, VELOCITY_STRENGTH, VELOCITY_Y);
			breakBlocksForward(level, entity, HUMAN_BLOCK_BREAK_RADIUS, HUMAN_MAX_HARDNESS, HUMAN_DONT_BREAK_NEAR_OWNER_RADIUS);

			// Movement is reset and warhead state cleared only after damage and block breaking,
			// which both read the entity's position and look direction.
			resetUserMovementAfterExplosion(entity);
			spawnHitPhotonFX(entity);
			resetAfterExplosion(entity);
			return;
		}

		// Without a nearby target, the entity goes off on landing, and only once armed.
		if (isArmed(entity) && entity.m_20096_()) {
			level.m_5594_(null, entity.m_20183_(),
					ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("quavito:reze_explosion2")),
					SoundSource.PLAYERS, 2, 1);

			applyAoEDamageAndVelocity(level, entity, baseDamage, EXPLOSION_DAMAGE_RADIUS, VELOCITY_STRENGTH, VELOCITY_Y);
			breakBlocksForward(level, entity, HUMAN_BLOCK_BREAK_RADIUS, HUMAN_MAX_HARDNESS, HUMAN_DONT_BREAK_NEAR_OWNER_RADIUS);

			resetUserMovementAfterExplosion(entity);
			spawnHitPhotonFX(entity);
			resetAfterExplosion(entity);
		}
	}

	/**
	 * The list is sorted by squared distance, so the closest targets get their push and damage
	 * command first.
	 */
	private static void applyAoEDamageAndVelocity(ServerLevel level, Entity owner, double baseDamage, double radius, double velocityStrength, double velocityY) {
		Vec3 center = owner.m_20182_();
		AABB box = new AABB(center, center).m_82400_(radius);

		var found = level.m_6443_(Entity.class, box,
						e -> e != null
								&& e != owner
								&& e instanceof LivingEntity
								&& !isAbilityMob(e))
				.stream()
				.sorted(Comparator.comparingDouble(e -> e.m_20238_(center)))
				.toList();

		Vec3 look = owner.m_20154_();
		// A near-zero look vector would normalise to garbage, so the push falls back to +Z.
		if (look.m_82556_() < 1.0e-6) look = new Vec3(0.0, 0.0, 1.0);
		look = look.m_82541_();

		// The push uses only the horizontal look components plus a fixed lift; for example, look
		// (0.6, -0.8, 0) with strength 1.2 gives (0.72, 0.1, 0).
		Vec3 addVel = new Vec3(look.f_82479_ * velocityStrength, velocityY, look.f_82481_ * velocityStrength);

		// The bonus is read from the command's chat output; empty or non-numeric output parses to
		// 0, leaving the damage at base.
		double innateBoost = parseDoubleSafe(getResult(owner, "/cursedfate Datapack ReturnAndPrint @s InnateDamageBoost"));
		double finalDamage = baseDamage + innateBoost;
		// Pattern "#" rounds to a whole number with half-even rounding, for example 7.4 + 2 = 9.4
		// becomes "9".
		String dmgStr = new DecimalFormat("#").format(finalDamage);
		// A name that is not one unquoted command word (a display name with a space) goes as the UUID.
		String ownerName = owner.m_5446_().getString();
		if (!ownerName.chars().allMatch(c -> StringReader.isAllowedInUnquotedString((char) c)))
			ownerName = owner.m_20148_().toString();

		for (Entity target : found) {
			Vec3 cur = target.m_20184_();
			target.m_20256_(cur.m_82549_(addVel));
			// Flagging impulse and hurt-marked makes the server sync the new velocity to clients.
			target.f_19812_ = true;
			target.f_19864_ = true;
			// The command runs as the target, so @s is the victim and the owner's name or UUID is
			// passed as the attacker.
			runCommandAsEntity(target, "/cursedfate Addon DealDamageInnate @s " + ownerName + " " + dmgStr);
		}
	}

	private static void breakBlocksForward(ServerLevel level, Entity owner, double breakRadius, double maxHardness, double dontBreakNearOwnerRadius) {
		// The game rule gates all terrain damage; with it off the explosion only hurts entities.
		if (!level.m_46469_().m_46207_(CursedfateRoslonRezeModGameRules.REZE_WORLD_DESTRUCTION)) return;

		Vec3 ownerPos = owner.m_20182_();
		Vec3 forward = owner.m_20154_();
		if (forward.m_82556_() < 1.0e-6) forward = new Vec3(0.0, 0.0, 1.0);
		forward = forward.m_82541_();

		// Scans a cube of side 2r+1 (radius 4 gives 9x9x9 = 729 positions) and keeps only block
		// centres within the radius of the owner's exact position.
		int r = (int) Math.ceil(breakRadius);
		BlockPos base = owner.m_20183_();

		for (int dx = -r; dx <= r; dx++) {
			for (int dy = -r; dy <= r; dy++) {
				for (int dz = -r; dz <= r; dz++) {
					BlockPos pos = base.m_7918_(dx, dy, dz);

					double dist = pos.m_252807_().m_82554_(ownerPos);
					if (dist > breakRadius) continue;
					if (HUMAN_DONT_BREAK_NEAR_OWNER && dist <= dontBreakNearOwnerRadius) continue;

					Vec3 toBlock = pos.m_252807_().m_82546_(ownerPos);
					// Skips a block centred exactly on the owner, which has no direction to
					// normalise.
					if (toBlock.m_82556_() < 1.0e-6) continue;

					double dot = toBlock.m_82541_().m_82526_(forward);
					if (dot < HUMAN_BLOCK_FORWARD_DOT) continue;

					BlockState state = level.m_8055_(pos);
					if (state.m_60795_()) continue;

					float hardness = state.m_60800_(level, pos);
					// Negative hardness marks unbreakable blocks, which are skipped along with
					// anything harder than the limit.
					if (hardness < 0.0F) continue;
					if (hardness > maxHardness) continue;

					// Flag 2 sends the change to clients; the block is replaced directly with air,
					// so it drops no items.
					level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
				}
			}
		}
	}

	/**
	 * The null command source throws away the command's feedback.
	 */
	private static void runCommandAsEntity(Entity ent, String cmd) {
		if (ent == null || ent.m_20194_() == null) return;
		// The stack takes the entity's position, rotation, level and name, so @s and relative
		// coordinates resolve to it.
		ent.m_20194_().m_129892_().m_230957_(new CommandSourceStack(
				CommandSource.f_80164_, ent.m_20182_(), ent.m_20155_(),
				ent.m_9236_() instanceof ServerLevel serverLevel ? serverLevel : null,
				4, ent.m_7755_().getString(), ent.m_5446_(),
				ent.m_9236_().m_7654_(), ent), cmd);
	}

	/**
	 * Returns empty on the client or without a server, so callers get an empty string rather than
	 * null.
	 */
	private static String getResult(Entity ent, String command) {
		StringBuilder result = new StringBuilder();
		if (ent == null || ent.m_20194_() == null || ent.m_9236_().m_5776_()) return "";
		// Collects every message the command sends back, accepting both success and failure output
		// without informing admins.
		CommandSource dataConsumer = new CommandSource() {
			public void m_213846_(Component message) {
				result.append(message.getString());
			}

			public boolean m_6999_() {
				return true;
			}

			public boolean m_7028_() {
				return true;
			}

			public boolean m_6102_() {
				return false;
			}
		};
		ent.m_20194_().m_129892_().m_230957_(new CommandSourceStack(
				dataConsumer, ent.m_20182_(), ent.m_20155_(),
				ent.m_9236_() instanceof ServerLevel serverLevel ? serverLevel : null,
				4, ent.m_7755_().getString(), ent.m_5446_(),
				ent.m_9236_().m_7654_(), ent), command);
		return result.toString();
	}

	/**
	 * Any parse failure, including blank output, yields 0 instead of throwing.
	 */
	private static double parseDoubleSafe(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0.0D;
		}
	}

	/**
	 * Clears velocity and fall distance, so the launch leaves no leftover momentum or fall damage.
	 */
	private static void resetUserMovementAfterExplosion(Entity user) {
		if (user == null) return;
		user.m_20334_(0.0, 0.0, 0.0);
		user.f_19812_ = true;
		user.f_19864_ = true;
		if (user instanceof LivingEntity le) le.f_19789_ = 0.0F;
		else user.f_19789_ = 0.0F;
	}

	private static void spawnHitPhotonFX(Entity user) {
		if (user == null) return;
		if (user.m_9236_().m_5776_()) return;
		runCommandAsEntity(user, "/photon fx photon:reze_launch_2 entity @s");
	}

	private static boolean isAbilityMob(Entity e) {
		return e != null && e.m_6095_().m_204039_(ABILITY_MOB_TAG);
	}

	/**
	 * Once the armed flag is set the counter stops advancing until `resetAfterExplosion` clears
	 * both keys.
	 */
	private static void updateArming(Entity entity) {
		if (entity == null) return;
		if (entity.getPersistentData().m_128471_(KEY_ARMED)) return;

		int t = entity.getPersistentData().m_128451_(KEY_ARM_TICKS);
		t++;
		entity.getPersistentData().m_128405_(KEY_ARM_TICKS, t);

		if (t >= ARMING_TICKS) {
			entity.getPersistentData().m_128379_(KEY_ARMED, true);
		}
	}

	private static boolean isArmed(Entity entity) {
		return entity != null && entity.getPersistentData().m_128471_(KEY_ARMED);
	}

	private static void resetAfterExplosion(Entity entity) {
		entity.getPersistentData().m_128347_("HumanWarhead", 0D);
		entity.getPersistentData().m_128347_("HumanWarheadKick", 2D);
		entity.getPersistentData().m_128347_("HumanWarheadKickAnimationReset", 10D);
		// The flow keys are set to 2 only when already positive, so an inactive flow is not
		// switched on.
		if (entity.getPersistentData().m_128459_("HumanWarheadFlow") > 0D) {
			entity.getPersistentData().m_128347_("HumanWarheadFlow", 2D);
		}

		if (entity.getPersistentData().m_128459_("HumanWarheadFlowChant") > 0D) {
			entity.getPersistentData().m_128347_("HumanWarheadFlowChant", 2D);
		}

		// Clearing both arming keys makes the next throw wait the full arming delay again.
		entity.getPersistentData().m_128379_(KEY_ARMED, false);
		entity.getPersistentData().m_128405_(KEY_ARM_TICKS, 0);
	}

	/**
	 * Same trigger logic as the constant-based overload, with every radius, strength and threshold
	 * supplied by the caller.
	 */
	public static void execute(Entity entity, double baseDamage, double detectRadius, double explosionDamageRadius, double velocityStrength, double velocityY, double blockBreakRadius, double maxHardness, double dontBreakNearOwnerRadius, double blockForwardDot) {
		if (entity == null) return;
		if (entity.m_9236_().m_5776_()) return;
		if (!(entity.m_9236_() instanceof ServerLevel level)) return;

		updateArming(entity);

		Vec3 center = entity.m_20182_();
		AABB detectBox = new AABB(center, center).m_82400_(detectRadius);

		var found = level.m_6443_(Entity.class, detectBox,
						e -> e != null
								&& e != entity
								&& e instanceof LivingEntity
								&& !isAbilityMob(e))
				.stream()
				.sorted(Comparator.comparingDouble(e -> e.m_20238_(center)))
				.toList();

		if (!found.isEmpty()) {
			level.m_5594_(null, entity.m_20183_(),
					ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("quavito:reze_explosion2")),
					SoundSource.PLAYERS, 2, 1);

			applyAoEDamageAndVelocity(level, entity, baseDamage, explosionDamageRadius, velocityStrength, velocityY);
			// Unlike the other overload, the caller's `blockForwardDot` replaces the fixed cone
			// threshold.
			breakBlocksForwardWithDot(level, entity, blockBreakRadius, maxHardness, dontBreakNearOwnerRadius, blockForwardDot);

			resetUserMovementAfterExplosion(entity);
			spawnHitPhotonFX(entity);
			resetAfterExplosion(entity);
			return;
		}

		if (isArmed(entity) && entity.m_20096_()) {
			level.m_5594_(null, entity.m_20183_(),
					ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("quavito:reze_explosion2")),
					SoundSource.PLAYERS, 2, 1);

			applyAoEDamageAndVelocity(level, entity, baseDamage, explosionDamageRadius, velocityStrength, velocityY);
			breakBlocksForwardWithDot(level, entity, blockBreakRadius, maxHardness, dontBreakNearOwnerRadius, blockForwardDot);

			resetUserMovementAfterExplosion(entity);
			spawnHitPhotonFX(entity);
			resetAfterExplosion(entity);
		}
	}

	/**
	 * Identical sphere and cone carving to `breakBlocksForward`, but with the cone threshold taken
	 * as a parameter.
	 */
	private static void breakBlocksForwardWithDot(ServerLevel level, Entity owner, double breakRadius, double maxHardness, double dontBreakNearOwnerRadius, double blockForwardDot) {
		if (!level.m_46469_().m_46207_(CursedfateRoslonRezeModGameRules.REZE_WORLD_DESTRUCTION)) return;

		Vec3 ownerPos = owner.m_20182_();
		Vec3 forward = owner.m_20154_();
		if (forward.m_82556_() < 1.0e-6) forward = new Vec3(0.0, 0.0, 1.0);
		forward = forward.m_82541_();

		int r = (int) Math.ceil(breakRadius);
		BlockPos base = owner.m_20183_();

		for (int dx = -r; dx <= r; dx++) {
			for (int dy = -r; dy <= r; dy++) {
				for (int dz = -r; dz <= r; dz++) {
					BlockPos pos = base.m_7918_(dx, dy, dz);

					double dist = pos.m_252807_().m_82554_(ownerPos);
					if (dist > breakRadius) continue;
					if (HUMAN_DONT_BREAK_NEAR_OWNER && dist <= dontBreakNearOwnerRadius) continue;

					Vec3 toBlock = pos.m_252807_().m_82546_(ownerPos);
					if (toBlock.m_82556_() < 1.0e-6) continue;

					double dot = toBlock.m_82541_().m_82526_(forward);
					if (dot < blockForwardDot) continue;

					BlockState state = level.m_8055_(pos);
					if (state.m_60795_()) continue;

					float hardness = state.m_60800_(level, pos);
					if (hardness < 0.0F) continue;
					if (hardness > maxHardness) continue;

					level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
				}
			}
		}
	}

}
