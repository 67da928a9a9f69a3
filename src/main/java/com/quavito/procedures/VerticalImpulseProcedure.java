/*
 * Changes an entity's velocity on a ServerLevel: mode 1 sets only the vertical component to
 * yStrength, mode 2 zeroes all motion, and any other mode does nothing.
 */
package com.quavito.procedures;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class VerticalImpulseProcedure {
	public static void execute(Entity entity, double yStrength, int mode) {
		if (entity == null)
			return;
		if (!(entity.m_9236_() instanceof ServerLevel))
			return;
		if (mode == 1) {
			// The horizontal components keep their current values.
			entity.m_20334_(entity.m_20184_().f_82479_, yStrength, entity.m_20184_().f_82481_);
			entity.f_19812_ = true;
			entity.f_19864_ = true;
			entity.f_19789_ = 0;
			entity.m_6853_(false);
			return;
		}

		if (mode == 2) {
			entity.m_20334_(0, 0, 0);
			entity.f_19812_ = true;
			entity.f_19864_ = true;
			entity.f_19789_ = 0;
			entity.m_6853_(false);
			return;
		}
	}
}
