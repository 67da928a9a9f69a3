/*
 * Declares a neutral mob effect that hands three moments to procedures. m_6385_ passes the results
 * of m_20185_, m_20186_ and m_20189_, plus the entity, to the started procedure. m_6742_ passes
 * the entity to the tick procedure. m_6386_ calls the expires procedure.
 */
package com.quavito.potion;

import com.quavito.procedures.HeadThrowHideEffectExpiresProcedure;
import com.quavito.procedures.HeadThrowHideEffectStartedappliedProcedure;
import com.quavito.procedures.HeadThrowHideOnEffectActiveTickProcedure;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

public class HeadThrowHideMobEffect extends MobEffect {
	public HeadThrowHideMobEffect() {
		super(MobEffectCategory.NEUTRAL, -16777216);
	}

	@Override
	public void m_6385_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
		HeadThrowHideEffectStartedappliedProcedure.execute(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
	}

	@Override
	public void m_6742_(LivingEntity entity, int amplifier) {
		HeadThrowHideOnEffectActiveTickProcedure.execute(entity);
	}

	/**
	 * Runs both when the effect is removed and when it runs out.
	 */
	@Override
	public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
		// The inherited code runs before the expires procedure, so the procedure sees the entity
		// after it.
		super.m_6386_(entity, attributeMap, amplifier);
		HeadThrowHideEffectExpiresProcedure.execute(entity.m_9236_(), entity);
	}

	/**
	 * Answers true for every duration and amplifier.
	 */
	@Override
	public boolean m_6584_(int duration, int amplifier) {
		return true;
	}
}
