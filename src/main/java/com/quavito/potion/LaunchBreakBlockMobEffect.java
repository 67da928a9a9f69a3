package com.quavito.potion;

import com.quavito.procedures.BreakBlocksSphereProcedure;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class LaunchBreakBlockMobEffect extends MobEffect {
	public LaunchBreakBlockMobEffect() {
		super(MobEffectCategory.HARMFUL, -6724096);
	}

	/**
	 * Each tick the bearer breaks the blocks around it, up to hardness 2.9 like the mod's other break paths.
	 * The radius is the bearer's height, so the sphere around its feet covers its whole body.
	 */
	@Override
	public void m_6742_(LivingEntity entity, int amplifier) {
		BreakBlocksSphereProcedure.execute(entity, entity.m_20206_(), 2.9);
	}

	@Override
	public boolean m_6584_(int duration, int amplifier) {
		return true;
	}
}
