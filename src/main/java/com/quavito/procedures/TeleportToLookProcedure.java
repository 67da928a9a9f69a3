/*
 * Moves the given entity along its own look direction on the non-client side. execute normalizes
 * the look vector and asks findLookedEntity for a target inside a narrow view cone within
 * MAX_RANGE. If a target is found, teleportBehindEntityAndFaceIt places the entity on the far side
 * of it and turns it toward the target. Otherwise teleportToLookPosition walks the look ray and
 * stops at the last free sample. Both target checks and the free-space walk share
 * findFirstBlockingPoint, and both moves finish in teleportEntity.
 */
package com.quavito.procedures;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class TeleportToLookProcedure {
	private static final double MAX_RANGE = 15.0D;
	private static final double ENTITY_DETECTION_FOV_DEGREES = 16.0D;
	private static final double ENTITY_TELEPORT_BEHIND_DISTANCE = 1.5D;
	private static final double ENTITY_SEARCH_INFLATE = 1.5D;
	private static final double ENTITY_RAY_HITBOX_INFLATE = 0.75D;
	/**
	 * Sampling spacing for findFirstBlockingPoint; a full 15-unit ray costs at most 100 block
	 * lookups.
	 */
	private static final double RAY_STEP = 0.15D;

	public static void execute(Entity entity) {
		if (entity == null || entity.m_9236_().m_5776_())
			return;

		Vec3 eye = entity.m_146892_();
		Vec3 look = entity.m_20154_();
		// A near-zero look vector cannot be normalized, so the call does nothing.
		if (look.m_82556_() < 1.0E-7D) {
			return;
		}
		look = look.m_82541_();

		// A looked-at entity takes priority over a plain point teleport.
		Entity looked = findLookedEntity(entity, eye, look);
		if (looked != null) {
			teleportBehindEntityAndFaceIt(entity, looked);
			return;
		}

		teleportToLookPosition(entity, eye, look);
	}

	private static Entity findLookedEntity(Entity entity, Vec3 eye, Vec3 look) {
		Vec3 maxReach = eye.m_82549_(look.m_82490_(MAX_RANGE));
		// The caller's own box is swept along the full ray and padded, so candidates near the
		// ray's end still fall inside the search box.
		final AABB aabb = entity.m_20191_().m_82369_(look.m_82490_(MAX_RANGE)).m_82400_(ENTITY_SEARCH_INFLATE);
		final double fovDot = Math.cos(Math.toRadians(ENTITY_DETECTION_FOV_DEGREES / 2.0D));

		// Excludes the caller itself and any entity whose f_19794_ flag is set.
		List<Entity> candidates = entity.m_9236_().m_6249_(entity, aabb, e -> e != null && e.m_6084_() && e != entity && !e.f_19794_);
		Entity bestExactEntity = null;
		double bestExactDistance = Double.MAX_VALUE;
		double bestExactScore = -999999.0D;

		// First pass: entities whose (inflated) hitbox is hit directly by the look ray
		for (Entity candidate : candidates) {
			AABB box = candidate.m_20191_().m_82400_(ENTITY_RAY_HITBOX_INFLATE);
			Optional<Vec3> hit = box.m_82371_(eye, maxReach);
			if (hit.isEmpty()) {
				continue;
			}

			Vec3 hitPos = hit.get();
			Vec3 toHit = hitPos.m_82546_(eye);
			double distance = toHit.m_82553_();
			// A near-zero distance means the eye lies inside the padded box, and no direction can
			// be formed.
			if (distance < 1.0E-7D || distance > MAX_RANGE) {
				continue;
			}

			Vec3 toHitDir = toHit.m_82490_(1.0D / distance);
			double dot = look.m_82526_(toHitDir);
			if (dot < fovDot) {
				continue;
			}

			// The blocking point is the last free sample, so it falls slightly short of a solid
			// block. The 0.05 bias keeps hits just beyond it: a block at 4.97 with a hit at 5.0
			// gives 5.02 ≥ 5.0, so the candidate is kept.
			Vec3 blocked = findFirstBlockingPoint(entity, eye, hitPos, RAY_STEP);
			if (blocked != null) {
				double blockDistance = eye.m_82554_(blocked);
				final double blockingBias = 0.05D;
				if (blockDistance + blockingBias < distance) {
					continue;
				}
			}

			// The nearest hit wins, and hits within 0.0001 of each other are ranked by the larger
			// dot product.
			if (distance < bestExactDistance - 0.0001D || (Math.abs(distance - bestExactDistance) <= 0.0001D && dot > bestExactScore)) {
				bestExactDistance = distance;
				bestExactScore = dot;
				bestExactEntity = candidate;
			}
		}

		if (bestExactEntity != null) {
			return bestExactEntity;
		}

		Entity bestEntity = null;
		double bestScore = -999999.0D;

		// Fallback: closest hitbox point inside the view cone, favouring alignment over distance
		for (Entity candidate : candidates) {
			// The fallback measures to the nearest corner or face point of a less padded box, not
			// to a ray hit.
			AABB box = candidate.m_20191_().m_82400_(0.3D);
			Vec3 closest = getClosestPointToEye(box, eye);
			Vec3 toClosest = closest.m_82546_(eye);
			double distance = toClosest.m_82553_();
			if (distance < 1.0E-7D || distance > MAX_RANGE) {
				continue;
			}

			Vec3 toClosestDir = toClosest.m_82490_(1.0D / distance);
			double dot = look.m_82526_(toClosestDir);
			if (dot < fovDot) {
				continue;
			}

			Vec3 blocked = findFirstBlockingPoint(entity, eye, closest, RAY_STEP);
			if (blocked != null) {
				double blockDistance = eye.m_82554_(blocked);
				final double blockingBias = 0.05D;
				if (blockDistance + blockingBias < distance) {
					continue;
				}
			}

			// Each unit of distance costs only 0.001. Dot 0.993 at distance 2 scores 0.991 and
			// beats dot 0.995 at distance 10, which scores 0.985.
			double score = dot - distance * 0.001D;
			if (score > bestScore) {
				bestScore = score;
				bestEntity = candidate;
			}
		}

		return bestEntity;
	}

	private static void teleportBehindEntityAndFaceIt(Entity player, Entity target) {
		// The destination is the target's position plus 1.5 along this horizontal step, which puts
		// it on the far side from the caller. Coincident positions fall back to the look vector,
		// then to +Z.
		Vec3 toTarget = target.m_20182_().m_82546_(player.m_20182_());
		if (toTarget.m_82556_() < 1.0E-7D) {
			toTarget = player.m_20154_();
		}
		if (toTarget.m_82556_() < 1.0E-7D) {
			toTarget = new Vec3(0.0D, 0.0D, 1.0D);
		}
		toTarget = toTarget.m_82541_();

		Vec3 destination = new Vec3(target.m_20185_() + toTarget.f_82479_ * ENTITY_TELEPORT_BEHIND_DISTANCE, target.m_20186_(),
				target.m_20189_() + toTarget.f_82481_ * ENTITY_TELEPORT_BEHIND_DISTANCE);

		Vec3 lookPoint = getTargetLookPoint(target);
		// The rotation is aimed from the destination raised by 0.85 × m_20206_, the same factor
		// getTargetLookPoint uses.
		float[] rotation = calculateLookRotation(destination.m_82520_(0.0D, player.m_20206_() * 0.85D, 0.0D), lookPoint);
		teleportEntity(player, destination.f_82479_, destination.f_82480_, destination.f_82481_, rotation[0], rotation[1]);
	}

	private static void teleportToLookPosition(Entity player, Vec3 eye, Vec3 look) {
		Vec3 maxReach = eye.m_82549_(look.m_82490_(MAX_RANGE));
		// A null result means nothing solid lay within range, so the full MAX_RANGE point is used
		// and the current rotation is kept.
		Vec3 target = findFirstBlockingPoint(player, eye, maxReach, RAY_STEP);
		if (target == null) {
			target = maxReach;
		}
		teleportEntity(player, target.f_82479_, target.f_82480_, target.f_82481_, player.m_146908_(), player.m_146909_());
	}

	private static Vec3 findFirstBlockingPoint(Entity player, Vec3 eye, Vec3 end, double step) {
		Vec3 fullRay = end.m_82546_(eye);
		double totalLength = fullRay.m_82553_();
		if (totalLength < 1.0E-7D) {
			return null;
		}

		Vec3 rayDir = fullRay.m_82490_(1.0D / totalLength);
		Vec3 lastTraversable = eye;
		// Sampling starts one step out, so if that first sample is solid, the eye itself is
		// returned.
		for (double travelled = step; travelled <= totalLength; travelled += step) {
			Vec3 point = eye.m_82549_(rayDir.m_82490_(travelled));
			BlockPos pos = BlockPos.m_274446_(point);
			BlockState state = player.m_9236_().m_8055_(pos);

			if (!shouldIgnoreRaytraceBlock(player, pos, state)) {
				return lastTraversable;
			}

			lastTraversable = point;
		}

		return null;
	}

	/**
	 * The ray passes when m_60795_ or m_247087_ holds, or when the m_60812_ shape at pos is
	 * m_83281_; only otherwise does the ray stop.
	 */
	private static boolean shouldIgnoreRaytraceBlock(Entity player, BlockPos pos, BlockState state) {
		if (state.m_60795_()) {
			return true;
		}

		if (state.m_247087_()) {
			return true;
		}

		if (!state.m_60819_().m_76178_() && state.m_60812_(player.m_9236_(), pos).m_83281_()) {
			return true;
		}

		if (state.m_60812_(player.m_9236_(), pos).m_83281_()) {
			return true;
		}

		return false;
	}

	private static Vec3 getClosestPointToEye(AABB box, Vec3 eye) {
		// Each axis is clamped independently. If the eye is inside the box, the eye itself is
		// returned, and the distance-zero check skips that candidate.
		double x = Math.max(box.f_82288_, Math.min(box.f_82291_, eye.f_82479_));
		double y = Math.max(box.f_82289_, Math.min(box.f_82292_, eye.f_82480_));
		double z = Math.max(box.f_82290_, Math.min(box.f_82293_, eye.f_82481_));
		return new Vec3(x, y, z);
	}

	private static Vec3 getTargetLookPoint(Entity target) {
		if (target instanceof LivingEntity livingEntity) {
			return target.m_20182_().m_82520_(0.0D, livingEntity.m_20206_() * 0.85D, 0.0D);
		}
		return target.m_20191_().m_82399_();
	}

	private static float[] calculateLookRotation(Vec3 from, Vec3 to) {
		double dx = to.f_82479_ - from.f_82479_;
		double dy = to.f_82480_ - from.f_82480_;
		double dz = to.f_82481_ - from.f_82481_;
		double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
		// A target at +Z gives yaw 0 and one at +X gives −90. Pitch is negative when the target is
		// above.
		float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
		float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontalDistance));
		return new float[] { yaw, pitch };
	}

	private static void teleportEntity(Entity player, double x, double y, double z, float yRot, float xRot) {
		// Server players move through f_8906_.m_9774_, and other entities are positioned directly.
		// The rotation is then set again for both cases.
		if (player instanceof ServerPlayer serverPlayer) {
			serverPlayer.f_8906_.m_9774_(x, y, z, yRot, xRot);
		} else {
			player.m_6021_(x, y, z);
			player.m_146922_(yRot);
			player.m_146926_(xRot);
			player.m_5618_(yRot);
			player.m_5616_(yRot);
		}
		player.m_146922_(yRot);
		player.m_146926_(xRot);
		player.m_5618_(yRot);
		player.m_5616_(yRot);
		player.f_19864_ = true;
	}
}
