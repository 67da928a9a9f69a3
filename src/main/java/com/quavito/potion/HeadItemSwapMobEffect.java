/*
 * Declares a neutral mob effect whose m_6742_ override passes only the entity to
 * HeadItemSwapOnEffectActiveTickProcedure; the amplifier is not passed on.
 */
package com.quavito.potion;

import com.quavito.procedures.HeadItemSwapOnEffectActiveTickProcedure;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class HeadItemSwapMobEffect extends MobEffect {
	public HeadItemSwapMobEffect() {
		super(MobEffectCategory.NEUTRAL, -10066330);
	}

	@Override
	public void m_6742_(LivingEntity entity, int amplifier) {
		HeadItemSwapOnEffectActiveTickProcedure.execute(entity);
	}

	/**
	 * Answers true for every duration and amplifier.
	 */
	@Override
	public boolean m_6584_(int duration, int amplifier) {
		return true;
	}
}
