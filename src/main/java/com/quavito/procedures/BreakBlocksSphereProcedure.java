/*
 * Works only on a server level when the REZE_WORLD_DESTRUCTION game rule allows it. It replaces,
 * via m_7731_ with flag 2, each block inside a sphere around the entity's block position whose
 * hardness runs from 0 up to maxHardness with the Blocks.f_50016_ state.
 */
package com.quavito.procedures;

import com.quavito.init.CursedfateRoslonRezeModGameRules;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BreakBlocksSphereProcedure {
	public static void execute(Entity entity, double radius, double maxHardness) {
		if (entity == null)
			return;
		if (!(entity.m_9236_() instanceof ServerLevel world))
			return;
		if (!world.m_46469_().m_46207_(CursedfateRoslonRezeModGameRules.REZE_WORLD_DESTRUCTION))
			return;
		if (radius <= 0)
			return;

		// The cube spans ±ceil(radius) and the squared test trims it to a sphere: radius 2.5 gives
		// r 3 and r2 6.25, so offset (2,1,1) with d2 6 is cleared while (2,2,0) with d2 8 is kept.
		final int r = (int) Math.ceil(radius);
		final double r2 = radius * radius;
		final BlockPos centerPos = BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
		final int cx = centerPos.m_123341_();
		final int cy = centerPos.m_123342_();
		final int cz = centerPos.m_123343_();

		for (int dx = -r; dx <= r; dx++) {
			for (int dy = -r; dy <= r; dy++) {
				for (int dz = -r; dz <= r; dz++) {
					double d2 = dx * dx + dy * dy + dz * dz;
					if (d2 > r2)
						continue;

					BlockPos pos = new BlockPos(cx + dx, cy + dy, cz + dz);
					BlockState state = world.m_8055_(pos);
					if (state.m_60795_())
						continue;

					float hardness = state.m_60800_(world, pos);

					// negative hardness means unbreakable
					if (hardness < 0f)
						continue;

					if (hardness > (float) maxHardness)
						continue;

					world.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
				}
			}
		}
	}
}
