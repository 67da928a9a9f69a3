/*
 * Ends the hide phase of the head throw for a "BombDevil" player: it removes eight effects, adds
 * one more where m_5776_ is false, and marks the devil form. The mark always goes into persistent
 * data as RezeDevilForm. The player capability's VarRezeDevilForm is set and synced only while the
 * REZE_COSMETIC_BOMB_HEAD game rule is on. Entities that are not such players are left unchanged.
 */
package com.quavito.procedures;

import com.quavito.init.CursedfateRoslonRezeModGameRules;
import com.quavito.network.CursedfateRoslonRezeModVariables;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class HeadThrowHideEffectExpiresProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof Player && "BombDevil".equals((entity
				.getCapability(CursedfateRoslonRezeModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.orElse(new CursedfateRoslonRezeModVariables.PlayerVariables())).CursedfateTechnique)) {
			if (entity instanceof LivingEntity _entity)
				_entity.m_21195_(MobEffects.f_19614_);
			if (entity instanceof LivingEntity _entity)
				_entity.m_21195_(MobEffects.f_19615_);
			if (entity instanceof LivingEntity _entity)
				_entity.m_21195_(MobEffects.f_19597_);
			if (entity instanceof LivingEntity _entity)
				_entity.m_21195_(MobEffects.f_19613_);
			if (entity instanceof LivingEntity _entity)
				_entity.m_21195_(MobEffects.f_19610_);
			if (entity instanceof LivingEntity _entity)
				_entity.m_21195_(MobEffects.f_19612_);
			if (entity instanceof LivingEntity _entity)
				_entity.m_21195_(MobEffects.f_19604_);
			if (entity instanceof LivingEntity _entity)
				_entity.m_21195_(MobEffects.f_19599_);
			if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
				_entity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 60, 5, true, false));
			entity.getPersistentData().m_128379_("RezeDevilForm", (true));
			// A player without the capability skips this update, since ifPresent then runs
			// nothing.
			if (world.m_6106_().m_5470_().m_46207_(CursedfateRoslonRezeModGameRules.REZE_COSMETIC_BOMB_HEAD)) {
				{
					entity.getCapability(CursedfateRoslonRezeModVariables.PLAYER_VARIABLES_CAPABILITY, null)
							.ifPresent(capability -> {
								capability.VarRezeDevilForm = true;
								capability.syncPlayerVariables(entity);
							});
				}
			}
		}
	}
}
