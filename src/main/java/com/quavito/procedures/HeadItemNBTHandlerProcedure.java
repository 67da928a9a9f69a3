/*
 * Records the last two kills of a player whose technique is "BombDevil", counting only players and
 * six mob kinds, as strings in that player's persistent data. Each counted kill moves
 * RezeCTLastKilled1 into RezeCTLastKilled2, then writes the new victim to RezeCTLastKilled1: a
 * player's name, or a "reze:" token for a mob. The head swap procedure reads these two keys to
 * choose the heads it hands out.
 */
package com.quavito.procedures;

import com.quavito.network.CursedfateRoslonRezeModVariables;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class HeadItemNBTHandlerProcedure {
	@SubscribeEvent
	public static void onEntityDeath(LivingDeathEvent event) {
		// The victim and the entity from the damage source's m_7639_ are passed on; a kill without
		// such an entity stops at the null check below.
		if (event != null && event.getEntity() != null)
			execute(event, event.getEntity(), event.getSource().m_7639_());
	}

	public static void execute(Entity entity, Entity sourceentity) {
		execute(null, entity, sourceentity);
	}

	private static void execute(@Nullable Event event, Entity entity, Entity sourceentity) {
		if (entity == null || sourceentity == null)
			return;
		// A player without the capability is checked against a default PlayerVariables, so only a
		// stored "BombDevil" technique passes.
		if (sourceentity instanceof Player && "BombDevil".equals((sourceentity
				.getCapability(CursedfateRoslonRezeModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.orElse(new CursedfateRoslonRezeModVariables.PlayerVariables())).CursedfateTechnique)) {
			if (entity instanceof Player || entity instanceof Skeleton || entity instanceof WitherSkeleton
					|| entity instanceof Zombie || entity instanceof Creeper || entity instanceof Piglin
					|| entity instanceof EnderDragon) {
				// The shift runs before the new value is written. Killing a zombie and then a
				// creeper leaves "reze:creeper" in key 1 and "reze:zombie" in key 2, while other
				// victims change neither key.
				sourceentity.getPersistentData().m_128359_("RezeCTLastKilled2",
						(sourceentity.getPersistentData().m_128461_("RezeCTLastKilled1")));
				if (entity instanceof Player) {
					sourceentity.getPersistentData().m_128359_("RezeCTLastKilled1",
							entity instanceof Player _player ? _player.m_36316_().getName() : "");
				} else if (entity instanceof Skeleton) {
					sourceentity.getPersistentData().m_128359_("RezeCTLastKilled1", "reze:skeleton");
				} else if (entity instanceof WitherSkeleton) {
					sourceentity.getPersistentData().m_128359_("RezeCTLastKilled1", "reze:witherskeleton");
				} else if (entity instanceof Zombie) {
					sourceentity.getPersistentData().m_128359_("RezeCTLastKilled1", "reze:zombie");
				} else if (entity instanceof Creeper) {
					sourceentity.getPersistentData().m_128359_("RezeCTLastKilled1", "reze:creeper");
				} else if (entity instanceof Piglin) {
					sourceentity.getPersistentData().m_128359_("RezeCTLastKilled1", "reze:piglin");
				} else if (entity instanceof EnderDragon) {
					sourceentity.getPersistentData().m_128359_("RezeCTLastKilled1", "reze:dragon");
				}
			}
		}
	}
}
