/*
 * Gives GeckoLib the animation, geometry and texture locations used to render
 * ExplosiveSorcererItem. Each method ignores its argument and returns one fixed path in the
 * quavito namespace, so every instance of the item shares the same model, animation and texture.
 */
package com.quavito.item.model;

import com.quavito.item.ExplosiveSorcererItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ExplosiveSorcererModel extends GeoModel<ExplosiveSorcererItem> {
	@Override
	public ResourceLocation getAnimationResource(ExplosiveSorcererItem animatable) {
		return new ResourceLocation("quavito", "animations/reze_normal.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(ExplosiveSorcererItem object) {
		return new ResourceLocation("quavito", "geo/reze_normal.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(ExplosiveSorcererItem object) {
		return new ResourceLocation("quavito", "textures/item/reze_normal.png");
	}
}
