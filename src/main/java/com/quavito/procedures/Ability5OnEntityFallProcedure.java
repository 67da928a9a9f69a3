/*
 * Handles the landing after a mode 2/4 slam: when a flagged living entity falls, the flag is
 * consumed, its effect lines are swapped through photon commands, an explosion sound plays and, if
 * the world-destruction game rule is on, a sphere of soft blocks around its landing block is
 * cleared. The flag and variant come from the slam mode of Ability5LaunchAndSlamProcedure, and
 * clearing the flag means only the first fall after each slam does this work.
 */
package com.quavito.procedures;

import com.quavito.init.CursedfateRoslonRezeModGameRules;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * On Living Fall (Mode 2 / Mode 4 slam):
 * - If the falling entity has nbt reze_slam_active -> true and nbt reze_slam_variant (2 or 4):
 *   - clears the slam flag
 *   - removes slam/apply fx line for that variant
 *   - applies landing fx line for that variant
 *   - explosion sound
 *   - breaks blocks AOE around the landing entity (variant-specific)
 */
@Mod.EventBusSubscriber
public class Ability5OnEntityFallProcedure {
	/**
	 * These keys must match the ones Ability5LaunchAndSlamProcedure writes when it slams a target,
	 * or landings would never be recognised.
	 */
	private static final String KEY_SLAM_ACTIVE = "reze_slam_active";
	private static final String KEY_SLAM_VARIANT = "reze_slam_variant";

	// =========================
	// VARIANT 2 (Mode 2)
	// fx + break settings
	// =========================
	private static final String FX2_REMOVE_ON_LAND = "photon:reze_touch_the_sky_4_"; // remove (slam remove)
	/**
	 * Both variants use the same landing effect and break settings; only the effect removed on
	 * landing differs.
	 */
	private static final String FX2_APPLY_ON_LAND = "photon:reze_slam_fx";   // apply (landing)
	private static final double BREAK_RADIUS_2 = 4.0;
	private static final float MAX_HARDNESS_2 = 2.9f;

	// =========================
	// VARIANT 4 (Mode 4)
	// fx + break settings
	// =========================
	private static final String FX4_REMOVE_ON_LAND = "photon:reze_touch_the_sky_6_"; // remove (slam remove)
	private static final String FX4_APPLY_ON_LAND = "photon:reze_slam_fx";   // apply (landing)
	private static final double BREAK_RADIUS_4 = 4.0;
	private static final float MAX_HARDNESS_4 = 2.9f;

	/**
	 * Runs for every living fall; execute returns early unless the entity is on a server level and
	 * carries the slam flag.
	 */
	@SubscribeEvent
	public static void onEntityFall(LivingFallEvent event) {
		if (event == null || event.getEntity() == null)
			return;
		execute(event, event.getEntity());
	}

	/**
	 * Entry for callers without an event; it runs the same landing logic as the event handler.
	 */
	public static void execute(Entity entity) {
		execute(null, entity);
	}

	private static void execute(@Nullable Event event, Entity entity) {
		if (entity == null)
			return;
		if (entity.m_9236_().m_5776_())
			return;
		if (!(entity.m_9236_() instanceof ServerLevel level))
			return;

		if (!(entity instanceof LivingEntity le))
			return;

		// A missing key reads as false, so entities that were never slammed leave here; the flag
		// is then cleared before any effect so a later fall does not repeat the landing.
		if (!le.getPersistentData().m_128471_(KEY_SLAM_ACTIVE))
			return;

		// clear flag immediately
		le.getPersistentData().m_128379_(KEY_SLAM_ACTIVE, false);

		// A missing variant reads as 0, and any value other than 4 is treated as variant 2.
		int variant = le.getPersistentData().m_128451_(KEY_SLAM_VARIANT);
		if (variant != 4)
			variant = 2;

		// choose settings by variant
		String fxRemove = (variant == 4) ? FX4_REMOVE_ON_LAND : FX2_REMOVE_ON_LAND;
		String fxApply = (variant == 4) ? FX4_APPLY_ON_LAND : FX2_APPLY_ON_LAND;
		double breakRadius = (variant == 4) ? BREAK_RADIUS_4 : BREAK_RADIUS_2;
		float maxHardness = (variant == 4) ? MAX_HARDNESS_4 : MAX_HARDNESS_2;

		// remove slam fx
		if (fxRemove != null && !fxRemove.isEmpty()) {
			// Commands run as the landing entity at permission level 4, so @s names that entity.
			runCommandAsEntityPerm4(le, "/photon fx remove entity @s true " + fxRemove);
		}

		// apply landing fx
		if (fxApply != null && !fxApply.isEmpty()) {
			runCommandAsEntityPerm4(le, "/photon fx " + fxApply + " entity @s");
		}

		// landing sound
		level.m_5594_(
				null,
				le.m_20183_(),
				ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("quavito:reze_explosion3")),
				SoundSource.PLAYERS,
				2.0f,
				0.9f + (float) (level.f_46441_.m_188500_() * 0.2));

		// break blocks AOE (variant-specific)
		if (breakRadius > 0 && maxHardness > 0) {
			// The sphere is centred on the landing entity's block position, not its exact
			// coordinates.
			breakBlocksAOE(level, le.m_20183_(), breakRadius, maxHardness);
		}
	}

	private static void breakBlocksAOE(ServerLevel level, BlockPos center, double radius, float hardnessMax) {
		
		
		if (!level.m_46469_().m_46207_(CursedfateRoslonRezeModGameRules.REZE_WORLD_DESTRUCTION)) {
		    return;
		}
		
		// Example: radius 4.0 gives rad 4 and r2 16, so a 9x9x9 cube of offsets is scanned;
		// (4,0,0) is inside and may break, while (3,3,0), at 18, is skipped.
		int rad = (int) Math.ceil(radius);
		double r2 = radius * radius;

		int cx = center.m_123341_();
		int cy = center.m_123342_();
		int cz = center.m_123343_();

		for (int dx = -rad; dx <= rad; dx++) {
			for (int dy = -rad; dy <= rad; dy++) {
				for (int dz = -rad; dz <= rad; dz++) {
					if (dx * dx + dy * dy + dz * dz > r2)
						continue;
					BlockPos pos = new BlockPos(cx + dx, cy + dy, cz + dz);
					tryBreak(level, pos, hardnessMax);
				}
			}
		}
	}

	/**
	 * Air is skipped, negative hardness marks unbreakable blocks such as bedrock, and blocks
	 * harder than the cap stay; true means the block was replaced with air.
	 */
	private static boolean tryBreak(ServerLevel level, BlockPos pos, float hardnessMax) {
		BlockState st = level.m_8055_(pos);
		if (st.m_60795_())
			return false;

		float h = st.m_60800_(level, pos);
		if (h < 0.0f)
			return false;

		if (h > hardnessMax)
			return false;

		level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
		return true;
	}

	private static void runCommandAsEntityPerm4(Entity execAs, String command) {
		if (execAs == null) return;
        if (execAs.m_9236_().m_5776_()) return;
        if (execAs.m_20194_() == null) return;

        execAs.m_20194_().m_129892_().m_230957_(
                execAs.m_20203_().m_81325_(4).m_81324_(),
                command
        );
	}
}
