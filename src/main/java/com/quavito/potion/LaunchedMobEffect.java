package com.quavito.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Marks a target launched by Touch the Sky; only marked targets are slammed.
 */
public class LaunchedMobEffect extends MobEffect {
	public LaunchedMobEffect() {
		super(MobEffectCategory.HARMFUL, -13108);
	}
}
