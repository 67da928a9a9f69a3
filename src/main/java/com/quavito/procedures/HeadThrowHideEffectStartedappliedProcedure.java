/*
 * Moves the entity to 15 blocks below the given point; for a server player it also calls m_9774_
 * on f_8906_ with that point and the current rotation.
 */
package com.quavito.procedures;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class HeadThrowHideEffectStartedappliedProcedure {
	public static void execute(double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		entity.m_6021_(x, (y - 15), z);
		if (entity instanceof ServerPlayer serverPlayer)
			serverPlayer.f_8906_.m_9774_(x, (y - 15), z, entity.m_146908_(), entity.m_146909_());
	}
}
