package com.quavito.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Tells the client to lock its camera; the amplifier picks the lock.
 */
public class CameraHijackMobEffect extends MobEffect {
	public CameraHijackMobEffect() {
		super(MobEffectCategory.NEUTRAL, -16777216);
	}
}
