package com.quavito.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Marks a living entity for the mod's homing shots; the amplifier tells how close to the caster's aim it was.
 */
public class RezeTargetMobEffect extends MobEffect {
	public RezeTargetMobEffect() {
		super(MobEffectCategory.HARMFUL, -3407872);
	}
}
