/*
 * Counts ticks for every player at the end of each player tick and, for players whose technique is
 * not "BombDevil", periodically clears the Reze devil form state. The counter lives in the
 * entity's persistent data, and the form, arm and leg flags live in the mod's player-variables
 * capability. The public execute overload runs the same logic without an event.
 */
package com.quavito.procedures;

import com.quavito.network.CursedfateRoslonRezeModVariables;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class NBTResetsProcedure {
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase == TickEvent.Phase.END) {
			execute(event, event.player.m_9236_(), event.player);
		}
	}

	public static void execute(LevelAccessor world, Entity entity) {
		execute(null, world, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		// The counter grows on every call, whatever the technique. For a "BombDevil" player it is
		// never reset here, so after switching technique the reset fires on the very next tick.
		entity.getPersistentData().m_128347_("BombDevilNBTReset", (entity.getPersistentData().m_128459_("BombDevilNBTReset") + 1));
		if ("BombDevil".equals((entity.getCapability(CursedfateRoslonRezeModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new CursedfateRoslonRezeModVariables.PlayerVariables())).CursedfateTechnique)) {
		} else {
			// For a non-"BombDevil" player the counter goes 0→1→…→31. At 31 the test passes and
			// the counter returns to 0, so the reset repeats about every 31 ticks.
			if (30 < entity.getPersistentData().m_128459_("BombDevilNBTReset")) {
				entity.getPersistentData().m_128347_("BombDevilNBTReset", 0);
				entity.getPersistentData().m_128379_("RezeDevilForm", false);
				// Capability edits and their syncs run only when the world is not client side.
				// Each flag is synced separately after being cleared.
				if (!world.m_5776_()) {
					entity.getCapability(CursedfateRoslonRezeModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
						capability.VarRezeDevilForm = false;
						capability.syncPlayerVariables(entity);
					});
				}
				if (!world.m_5776_()) {
					entity.getCapability(CursedfateRoslonRezeModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
						capability.VarRezeDevilArm = false;
						capability.syncPlayerVariables(entity);
					});
				}
				if (!world.m_5776_()) {
					entity.getCapability(CursedfateRoslonRezeModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
						capability.VarRezeDevilLeg = false;
						capability.syncPlayerVariables(entity);
					});
				}
			}
		}
	}
}
