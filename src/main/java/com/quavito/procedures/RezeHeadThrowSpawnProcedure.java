/*
 * Spawns a thrown head in front of a server-side player's eyes, moving along their look direction,
 * after discarding the player's older heads nearby. It records the base damage and owner details
 * in the head's persistent data; the tick procedure reads the base damage when the head explodes.
 */
package com.quavito.procedures;

import com.quavito.entity.RezeHeadThrowEntity;
import com.quavito.init.CursedfateRoslonRezeModEntities;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class RezeHeadThrowSpawnProcedure {
	private static final double SPAWN_DISTANCE_FROM_EYES = 0.95D;
	private static final double SPAWN_Y_OFFSET = -0.12D;
	private static final double SPAWN_SIDE_OFFSET = 0.0D;
	private static final double THROW_SPEED = 1.35D;
	private static final double THROW_UPWARD_BIAS = 0.08D;
	private static final boolean REMOVE_OLD_HEAD_THROW_FROM_SAME_USER = true;

	public static void execute(Entity entity, double baseDamage) {
		if (entity == null)
			return;

		if (!(entity instanceof Player player))
			return;

		if (!(player.m_9236_() instanceof ServerLevel level))
			return;

		if (REMOVE_OLD_HEAD_THROW_FROM_SAME_USER) {
			removeOldHeadThrowsFromSameUser(level, player);
		}

		Vec3 look = player.m_20154_();

		// A zero-length look vector falls back to +Z so normalizing never divides by zero.
		if (look.m_82556_() < 0.000000001D)
			look = new Vec3(0.0D, 0.0D, 1.0D);

		look = look.m_82541_();

		// Horizontal vector at right angles to the look. When looking straight up or down it is
		// zero and left unnormalized, which does no harm because the side offset is 0.
		Vec3 right = new Vec3(-look.f_82481_, 0.0D, look.f_82479_);

		if (right.m_82556_() > 0.000000001D)
			right = right.m_82541_();

		Vec3 spawnPos = player.m_146892_()
				.m_82549_(look.m_82490_(SPAWN_DISTANCE_FROM_EYES))
				.m_82549_(right.m_82490_(SPAWN_SIDE_OFFSET))
				.m_82520_(0.0D, SPAWN_Y_OFFSET, 0.0D);

		RezeHeadThrowEntity head = new RezeHeadThrowEntity(
				CursedfateRoslonRezeModEntities.REZE_HEAD_THROW.get(),
				level
		);

		head.setOwner(player);
		head.copyHeadArmorFrom(player);

		head.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
		head.m_146922_(player.m_146908_());
		head.m_146926_(player.m_146909_());

		// Looking horizontally along +Z gives a starting velocity of (0, 0.08, 1.35). The tick
		// procedure then applies gravity and drag.
		head.m_20256_(look.m_82490_(THROW_SPEED).m_82520_(0.0D, THROW_UPWARD_BIAS, 0.0D));

		head.getPersistentData().m_128347_("reze_headthrow_base_damage", baseDamage);
		head.getPersistentData().m_128359_("reze_headthrow_owner_uuid", player.m_20148_().toString());
		head.getPersistentData().m_128359_("reze_headthrow_owner_name", player.m_36316_().getName());
		head.getPersistentData().m_128359_("reze_headthrow_instance_uuid", UUID.randomUUID().toString());
		head.getPersistentData().m_128379_("reze_headthrow_active", true);

		level.m_7967_(head);
	}

	private static void removeOldHeadThrowsFromSameUser(ServerLevel level, Player player) {
		// Only heads within 256 blocks of the player's box are found and removed; older heads
		// farther away remain.
		for (RezeHeadThrowEntity head : level.m_6443_(
				RezeHeadThrowEntity.class,
				player.m_20191_().m_82400_(256.0D),
				e -> e.isOwnedBy(player.m_20148_())
		)) {
			head.m_146870_();
		}
	}
}
