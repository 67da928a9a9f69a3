/*
 * Scales dir, the m_82541_ of the look vector, by strength (Y also by yMultiplier) for m_20334_,
 * then sets f_19864_ and zeroes f_19789_; dir (0,0.6,0.8), strength 2, yMultiplier 0.5 gives
 * (0,0.6,1.6).
 */
package com.quavito.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DashInLookDirectionProcedure {
	public static void execute(Entity entity, double strength, double yMultiplier) {
		if (entity == null)
			return;
		Vec3 look = entity.m_20154_();
		if (look == null)
			return;
		Vec3 dir = look.m_82541_();
		double motionX = dir.f_82479_ * strength;
		double motionZ = dir.f_82481_ * strength;
		double motionY = dir.f_82480_ * strength * yMultiplier;
		entity.m_20334_(motionX, motionY, motionZ);
		entity.f_19864_ = true;
		entity.f_19789_ = 0;
	}
}
