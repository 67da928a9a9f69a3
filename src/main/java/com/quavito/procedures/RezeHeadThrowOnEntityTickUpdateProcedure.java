/*
 * Drives a thrown head entity on the server each tick. While active, it counts its lifetime,
 * applies gravity and drag, and moves in small sub-steps that stop on the first solid block or
 * living target. A hit, or reaching the lifetime cap, switches the head into a despawn state kept
 * in persistent data. From then on every tick only advances a despawn counter, which fires a fixed
 * sequence. On tick 1 it deals area damage, removes terrain, plays a sound and shows an effect. On
 * ticks 5 to 7 it clears owner effects and teleports the owner. From tick 20 it discards the head.
 * The owner is looked up by UUID among online players on every despawn tick.
 */
package com.quavito.procedures;

import com.quavito.entity.RezeHeadThrowEntity;
import com.quavito.init.CursedfateRoslonRezeModGameRules;
import com.quavito.init.CursedfateRoslonRezeModMobEffects;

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
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class RezeHeadThrowOnEntityTickUpdateProcedure {
	/**
	 * A head that hits nothing starts despawning on its 85th active tick, so it moves on ticks 1
	 * to 84 only.
	 */
	private static final int MAX_LIFETIME_TICKS = 85;
	private static final double GRAVITY_PER_TICK = 0.045D;
	private static final double DRAG_PER_TICK = 0.985D;
	/**
	 * Longest distance covered by one collision sub-step. Faster heads are split into more
	 * sub-steps so they don't pass through thin blocks or small mobs.
	 */
	private static final double MAX_COLLISION_STEP = 0.16D;
	private static final double HITBOX_INFLATE = 0.10D;
	/**
	 * Despawn schedule: each stage fires on exactly one value of the despawn counter. A stage that
	 * needs the owner is skipped, not retried, if the owner is offline on that tick.
	 */
	private static final int DESPAWN_DAMAGE_AND_FX_TICK = 1;
private static final int REMOVE_HEAD_THROW_HIDE_TICK = 5;
private static final int TELEPORT_OWNER_TICK = 6;
private static final int REMOVE_CAMERA_HIJACK_TICK = 7;
	private static final int DISCARD_TICK = 20;
	private static final double DAMAGE_AOE_RADIUS = 4.0D;
	private static final double DAMAGE_AOE_Y_RADIUS = 4.0D;
	private static final String FX_ON_DESPAWN_TICK_1 = "photon:reze_headthrow2";

	private static final ResourceLocation EXPLOSION_SOUND_ID = new ResourceLocation("quavito", "reze_explosion1");
	private static final float EXPLOSION_SOUND_VOLUME = 6.0F;
	private static final float EXPLOSION_SOUND_PITCH = 1.0F;
	private static final double TERRAIN_DESTRUCTION_RADIUS = 4.0D;
	private static final double TERRAIN_DESTRUCTION_UP_RADIUS = 4.0D;
	/**
	 * A zero down radius keeps only blocks whose centre is at or above the head's Y, so the crater
	 * is the upper half of a sphere.
	 */
	private static final double TERRAIN_DESTRUCTION_DOWN_RADIUS = 0.0D;
	/**
	 * Blocks harder than this, and unbreakable blocks with negative hardness, are left in place.
	 */
	private static final double TERRAIN_DESTRUCTION_MAX_HARDNESS = 2.9D;
	private static final boolean TERRAIN_DESTRUCTION_SKIP_BLOCK_ENTITIES = true;

	private static final double TELEPORT_Y_OFFSET = 0.05D;
	private static final double TELEPORT_SEARCH_RADIUS = 1.5D;
	private static final int TELEPORT_SEARCH_UP_BLOCKS = 4;

	private static final TagKey<EntityType<?>> TAG_ABILITY_MOB = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("cursedfate", "abilitymob"));

	public static void execute(Entity entity) {
		if (entity == null)
			return;

		if (!(entity instanceof RezeHeadThrowEntity head))
			return;

		if (!(head.m_9236_() instanceof ServerLevel level))
			return;

		// These flags are re-applied every tick, before either branch. All movement is done by
		// hand in moveLikeHeavyGrenade.
		head.f_19794_ = true;
		head.m_20242_(true);
		head.m_20095_();

		// Once despawning, lifetime counting and movement stop; only the despawn schedule
		// advances.
		if (head.getPersistentData().m_128471_("reze_headthrow_despawning")) {
			processDespawnTick(level, head);
			return;
		}

		// A missing key reads as 0, so the first active tick stores life = 1.
		int life = head.getPersistentData().m_128451_("reze_headthrow_life") + 1;
		head.getPersistentData().m_128405_("reze_headthrow_life", life);

		if (life >= MAX_LIFETIME_TICKS) {
			// Despawn starts and its first tick is processed in the same tick, so the tick-1
			// explosion happens at once.
			startDespawn(level, head);
			processDespawnTick(level, head);
			return;
		}

		moveLikeHeavyGrenade(level, head);
	}

	/**
	 * Applies gravity and then drag to the stored velocity, then splits this tick's motion into
	 * equal sub-steps. For example, velocity (1.35, 0.08, 0) becomes (1.32975, 0.034475, 0). Its
	 * length is about 1.330, and 1.330 / 0.16 ≈ 8.31 rounds up to 9 sub-steps.
	 */
	private static void moveLikeHeavyGrenade(ServerLevel level, RezeHeadThrowEntity head) {
		Vec3 velocity = head.m_20184_();

		velocity = velocity.m_82520_(0.0D, -GRAVITY_PER_TICK, 0.0D);
		velocity = velocity.m_82490_(DRAG_PER_TICK);

		double distance = velocity.m_82553_();
		int steps = (int) Math.ceil(distance / MAX_COLLISION_STEP);

		// A zero velocity gives 0 steps, so it is raised to 1. The cap of 80 means a very fast
		// head takes sub-steps longer than MAX_COLLISION_STEP.
		if (steps < 1)
			steps = 1;
		if (steps > 80)
			steps = 80;

		Vec3 step = velocity.m_82490_(1.0D / steps);
		Vec3 current = head.m_20182_();

		for (int i = 0; i < steps; i++) {
			Vec3 next = current.m_82549_(step);

			// On a block hit the head stays at the last free position and is never moved into the
			// block.
			if (hitsSolidBlock(level, head, next)) {
				head.m_6034_(current.f_82479_, current.f_82480_, current.f_82481_);
				head.m_20256_(Vec3.f_82478_);
				startDespawn(level, head);
				processDespawnTick(level, head);
				return;
			}

			// The position is committed before the target check because hitsLivingTarget reads the
			// head's current bounding box.
			head.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);

			if (hitsLivingTarget(level, head)) {
				head.m_20256_(Vec3.f_82478_);
				startDespawn(level, head);
				processDespawnTick(level, head);
				return;
			}

			current = next;
		}

		// The new velocity is kept for the next tick only when every sub-step finished without a
		// hit.
		head.m_20256_(velocity);
		updateSpin(head, velocity);
		head.f_19864_ = true;
	}

	/**
	 * Reports a hit when the head's box, moved to nextPos and grown by HITBOX_INFLATE, is not
	 * collision-free. It also reports a hit when the block containing nextPos is non-air with a
	 * non-empty collision shape.
	 */
	private static boolean hitsSolidBlock(ServerLevel level, RezeHeadThrowEntity head, Vec3 nextPos) {
		AABB movedBox = head.m_20191_().m_82383_(nextPos.m_82546_(head.m_20182_())).m_82400_(HITBOX_INFLATE);

		if (!level.m_45756_(head, movedBox))
			return true;

		BlockPos blockPos = BlockPos.m_274446_(nextPos);
		BlockState blockState = level.m_8055_(blockPos);

		return !blockState.m_60795_() && !blockState.m_60812_(level, blockPos).m_83281_();
	}

	/**
	 * Any single valid target inside the head's box, grown by 0.22, counts as a hit. The owner and
	 * ability-tagged mobs are ignored through isValidDamageTarget.
	 */
	private static boolean hitsLivingTarget(ServerLevel level, RezeHeadThrowEntity head) {
		UUID ownerUUID = head.getOwnerUUID();
		AABB box = head.m_20191_().m_82400_(0.22D);

		List<LivingEntity> targets = level.m_6443_(LivingEntity.class, box, target -> isValidDamageTarget(target, ownerUUID));

		return !targets.isEmpty();
	}

	/**
	 * Spin adds to the current spin each tick and is never wrapped. For velocity (1.0, -0.2, 0):
	 * addX = (1.0 - 0.07) * 42 = 39.06 and addZ = (0 - 0.07) * 42 = -2.94.
	 */
	private static void updateSpin(RezeHeadThrowEntity head, Vec3 velocity) {
		float oldX = head.getSpinX();
		float oldZ = head.getSpinZ();

		float addX = (float) ((velocity.f_82479_ + velocity.f_82480_ * 0.35D) * 42.0D);
		float addZ = (float) ((velocity.f_82481_ + velocity.f_82480_ * 0.35D) * 42.0D);

		head.setSpin(oldX + addX, oldZ + addZ);
	}

	private static void startDespawn(ServerLevel level, RezeHeadThrowEntity head) {
		// The guard makes repeat calls harmless, so the despawn counter is not reset once
		// despawning has begun.
		if (head.getPersistentData().m_128471_("reze_headthrow_despawning"))
			return;

		head.getPersistentData().m_128379_("reze_headthrow_despawning", true);
		// Starting the counter at 0 makes the first processDespawnTick produce 1, which is the
		// damage-and-effect tick.
		head.getPersistentData().m_128405_("reze_headthrow_despawn_tick", 0);

		head.m_20256_(Vec3.f_82478_);
		head.setHeadModelHidden(true);

		head.f_19794_ = true;
		head.m_20242_(true);
		head.f_19864_ = true;
	}

	private static void processDespawnTick(ServerLevel level, RezeHeadThrowEntity head) {
		// Each call advances the counter by one and re-freezes and hides the head, so it stays put
		// through the whole despawn window.
		int despawnTick = head.getPersistentData().m_128451_("reze_headthrow_despawn_tick") + 1;
		head.getPersistentData().m_128405_("reze_headthrow_despawn_tick", despawnTick);

		head.m_20256_(Vec3.f_82478_);
		head.setHeadModelHidden(true);

		head.f_19794_ = true;
		head.m_20242_(true);
		head.f_19864_ = true;

		ServerPlayer owner = getOwner(level, head);

		if (despawnTick == DESPAWN_DAMAGE_AND_FX_TICK) {
			dealDamageAOE(level, head, owner);
			destroyTerrainAOE(level, head, owner);
			playExplosionSound(level, head);

			runCommandAsEntityPerm4(head, "/photon fx " + FX_ON_DESPAWN_TICK_1 + " entity @s");
		}

		if (despawnTick == REMOVE_HEAD_THROW_HIDE_TICK && owner != null) {
			removeEffect(owner, CursedfateRoslonRezeModMobEffects.HEAD_THROW_HIDE.get());
		}

		if (despawnTick == TELEPORT_OWNER_TICK && owner != null) {
			teleportOwnerSafely(level, owner, head.m_20182_());
		}

		if (despawnTick == REMOVE_CAMERA_HIJACK_TICK && owner != null) {
			removeEffect(owner, CursedfateRoslonRezeModMobEffects.CAMERA_HIJACK.get());
		}

		// Uses >= so the head is still discarded if the counter is already past DISCARD_TICK.
		if (despawnTick >= DISCARD_TICK) {
			head.m_146870_();
		}
	}

	    private static void playExplosionSound(ServerLevel level, RezeHeadThrowEntity head) {
        if (level == null || head == null)
            return;

        // A sound id missing from the registry makes the explosion silent instead of failing.
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(EXPLOSION_SOUND_ID);

        if (sound == null)
            return;

        level.m_6263_(null, head.m_20185_(), head.m_20186_(), head.m_20189_(),
                sound,
                SoundSource.PLAYERS,
                EXPLOSION_SOUND_VOLUME,
                EXPLOSION_SOUND_PITCH);
    }

    /**
     * Final damage is the stored base damage plus the owner's innate boost, read through a
     * command; the boost is 0 if the owner is offline. For example, base 10 plus boost 2.6 is
     * 12.6, which DecimalFormat("#") writes as "13".
     */
    private static void dealDamageAOE(ServerLevel level, RezeHeadThrowEntity head, ServerPlayer owner) {
		double baseDamage = head.getPersistentData().m_128459_("reze_headthrow_base_damage");
		double innateBoost = owner == null ? 0.0D : readInnateBoostAsCaster(owner);
		double finalDamage = baseDamage + innateBoost;

		if (finalDamage <= 0.0D)
			return;

		// Falls back to the name stored on the head when the owner is offline. No name means no
		// damage is dealt.
		String casterName = owner != null ? owner.m_36316_().getName() : head.getOwnerName();

		if (casterName == null || casterName.isEmpty())
			return;

		String damageString = new DecimalFormat("#").format(finalDamage);
		UUID ownerUUID = head.getOwnerUUID();

		// A zero-size box at the head grown by 4 on each axis, giving an 8×8×8 cube around it.
		AABB box = new AABB(
				head.m_20185_(), head.m_20186_(), head.m_20189_(),
				head.m_20185_(), head.m_20186_(), head.m_20189_()
		).m_82377_(DAMAGE_AOE_RADIUS, DAMAGE_AOE_Y_RADIUS, DAMAGE_AOE_RADIUS);

		List<LivingEntity> targets = level.m_6443_(LivingEntity.class, box, candidate -> isValidDamageTarget(candidate, ownerUUID));

		for (LivingEntity target : targets) {
			// Hurt timers are cleared first so a target hurt shortly before still takes this hit.
			resetHurtFrames(target);
			runCommandAsEntityPerm4(target, "/cursedfate Addon DealDamageInnate @s " + casterName + " " + damageString);
		}
	}
	/**
	 * Runs only when the REZE_WORLD_DESTRUCTION game rule is on. It scans a 9×9×9 block cube
	 * around the head (radius ceil(4.0) = 4), which is 729 positions. It keeps those whose centre
	 * is within 4 blocks of the head and not below its Y. It never touches the owner's feet block
	 * or the block under it, and it skips air, block entities and blocks outside the hardness
	 * range.
	 */
	private static void destroyTerrainAOE(ServerLevel level, RezeHeadThrowEntity head, ServerPlayer owner) {
	    if (level == null || head == null)
	        return;

	    if (!level.m_46469_().m_46207_(CursedfateRoslonRezeModGameRules.REZE_WORLD_DESTRUCTION))
	        return;

	    Vec3 center = head.m_20182_();

	    int radius = (int) Math.ceil(TERRAIN_DESTRUCTION_RADIUS);
	    double radiusSq = TERRAIN_DESTRUCTION_RADIUS * TERRAIN_DESTRUCTION_RADIUS;

	    BlockPos base = BlockPos.m_274561_(center.f_82479_, center.f_82480_, center.f_82481_);
	    BlockPos ownerFeet = owner == null ? null : owner.m_20183_();

	    for (int dx = -radius; dx <= radius; dx++) {
	        for (int dy = -radius; dy <= radius; dy++) {
	            for (int dz = -radius; dz <= radius; dz++) {
	                BlockPos pos = base.m_7918_(dx, dy, dz);
	                Vec3 blockCenter = pos.m_252807_();

	                double relX = blockCenter.f_82479_ - center.f_82479_;
	                double relY = blockCenter.f_82480_ - center.f_82480_;
	                double relZ = blockCenter.f_82481_ - center.f_82481_;

	                if (relY > TERRAIN_DESTRUCTION_UP_RADIUS || relY < -TERRAIN_DESTRUCTION_DOWN_RADIUS)
	                    continue;

	                double distSq = relX * relX + relY * relY + relZ * relZ;

	                if (distSq > radiusSq)
	                    continue;

	                if (ownerFeet != null && (pos.equals(ownerFeet) || pos.equals(ownerFeet.m_7495_())))
	                    continue;

	                BlockState state = level.m_8055_(pos);

	                if (state.m_60795_())
	                    continue;

	                if (TERRAIN_DESTRUCTION_SKIP_BLOCK_ENTITIES && state.m_155947_())
	                    continue;

	                float hardness = state.m_60800_(level, pos);

	                if (hardness < 0.0F || hardness > (float) TERRAIN_DESTRUCTION_MAX_HARDNESS)
	                    continue;

	                // Flag 2 sends the change to clients without flag 1's neighbour block updates.
	                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
	            }
	        }
	    }
	}

	/**
	 * A target is valid if it is alive, is not the owner when an owner UUID exists, and its type
	 * is not in the cursedfate:abilitymob tag.
	 */
	private static boolean isValidDamageTarget(LivingEntity target, UUID ownerUUID) {
		if (target == null || !target.m_6084_())
			return false;

		if (ownerUUID != null && target.m_20148_().equals(ownerUUID))
			return false;

		return !target.m_6095_().m_204039_(TAG_ABILITY_MOB);
	}

	private static void resetHurtFrames(LivingEntity living) {
		living.f_19802_ = 0;
		living.f_20916_ = 0;
		living.f_20917_ = 0;
	}

	/**
	 * Returns null when the head has no owner UUID or that player is not online on this server.
	 */
	private static ServerPlayer getOwner(ServerLevel level, RezeHeadThrowEntity head) {
		UUID uuid = head.getOwnerUUID();
		if (uuid == null)
			return null;

		return level.m_7654_().m_6846_().m_11259_(uuid);
	}

	/**
	 * Parses the text the command printed. An empty result, a failure message or any other
	 * non-numeric text gives 0.
	 */
	private static double readInnateBoostAsCaster(ServerPlayer caster) {
		String result = getCommandResult(caster, "/cursedfate Datapack ReturnAndPrint @s InnateDamageBoost");

		try {
			return Double.parseDouble(result.trim());
		} catch (Exception ignored) {
			return 0.0D;
		}
	}

	private static void removeEffect(ServerPlayer player, MobEffect effect) {
		if (player == null || effect == null)
			return;

		player.m_21195_(effect);
	}

	/**
	 * Teleports through the player's network connection, keeping the current yaw and pitch. Fall
	 * distance is cleared so the move does not cause fall damage.
	 */
	private static void teleportOwnerSafely(ServerLevel level, ServerPlayer owner, Vec3 targetPos) {
		Vec3 safePos = findSafeTeleportPosition(level, owner, targetPos);
		owner.f_8906_.m_9774_(safePos.f_82479_, safePos.f_82480_, safePos.f_82481_, owner.m_146908_(), owner.m_146909_());
		owner.f_19789_ = 0.0F;
	}

	/**
	 * Tries positions in a fixed order. First the head position raised by 0.05, then straight up 1
	 * to 4 blocks. Then a 5×5 ring of offsets (±1.5, ±0.75, 0) at heights 0 to 4, skipping the
	 * centre column already tested: 24 per height, 120 in all. The first collision-free spot wins.
	 */
	private static Vec3 findSafeTeleportPosition(ServerLevel level, ServerPlayer owner, Vec3 targetPos) {
		Vec3 base = new Vec3(targetPos.f_82479_, targetPos.f_82480_ + TELEPORT_Y_OFFSET, targetPos.f_82481_);

		if (isSafeForPlayer(level, owner, base))
			return base;

		for (int up = 1; up <= TELEPORT_SEARCH_UP_BLOCKS; up++) {
			Vec3 upPos = base.m_82520_(0.0D, up, 0.0D);
			if (isSafeForPlayer(level, owner, upPos))
				return upPos;
		}

		double[] offsets = new double[] {
				-TELEPORT_SEARCH_RADIUS,
				-TELEPORT_SEARCH_RADIUS * 0.5D,
				0.0D,
				TELEPORT_SEARCH_RADIUS * 0.5D,
				TELEPORT_SEARCH_RADIUS
		};

		for (int up = 0; up <= TELEPORT_SEARCH_UP_BLOCKS; up++) {
			for (double ox : offsets) {
				for (double oz : offsets) {
					if (Math.abs(ox) < 0.000001D && Math.abs(oz) < 0.000001D)
						continue;

					Vec3 pos = base.m_82520_(ox, up, oz);
					if (isSafeForPlayer(level, owner, pos))
						return pos;
				}
			}
		}

		// If no spot is free the owner's current position is returned, so the teleport leaves them
		// where they are.
		return new Vec3(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
	}

	private static boolean isSafeForPlayer(ServerLevel level, ServerPlayer owner, Vec3 pos) {
		// Moves the owner's current bounding box so it sits at pos, then checks that box for
		// collisions.
		AABB movedBox = owner.m_20191_().m_82383_(pos.m_82546_(owner.m_20182_()));
		return level.m_45756_(owner, movedBox);
	}

	/**
	 * Runs the command as the entity with permission level 4 and suppressed output. It does
	 * nothing on a client-side level or when there is no server.
	 */
	private static void runCommandAsEntityPerm4(Entity execAs, String command) {
		if (execAs == null || execAs.m_9236_().m_5776_() || execAs.m_20194_() == null)
			return;

		execAs.m_20194_().m_129892_().m_230957_(
				execAs.m_20203_().m_81325_(4).m_81324_(),
				command
		);
	}

	/**
	 * Runs the command with a private source that appends every success and failure message to one
	 * buffer, with no separators. It returns that text, or "" on the client or outside a
	 * ServerLevel.
	 */
	private static String getCommandResult(Entity execAs, String command) {
		if (execAs == null || execAs.m_20194_() == null || execAs.m_9236_().m_5776_())
			return "";

		StringBuilder output = new StringBuilder();

		CommandSource consumer = new CommandSource() {
			@Override
			public void m_213846_(Component message) {
				output.append(message.getString());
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

		Level world = execAs.m_9236_();

		if (!(world instanceof ServerLevel serverLevel))
			return "";

		// The source stack copies the entity's position, rotation, level, name and display name at
		// permission level 4. This lets @s in the command resolve to execAs while output goes to
		// the buffer.
		execAs.m_20194_().m_129892_().m_230957_(
				new CommandSourceStack(
						consumer,
						execAs.m_20182_(),
						execAs.m_20155_(),
						serverLevel,
						4,
						execAs.m_7755_().getString(),
						execAs.m_5446_(),
						serverLevel.m_7654_(),
						execAs
				),
				command
		);

		return output.toString();
	}
}
