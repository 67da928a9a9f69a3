package com.quavito.client.model;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * Blank placeholder with its own layer: the same six parts as ModelBomb_Devil_Head. The real geometry is art.
 */
public class ModelRocketArm<T extends Entity> extends ModelBomb_Devil_Head<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("quavito", "model_rocket_arm"), "main");

	public ModelRocketArm(ModelPart root) {
		super(root);
	}
}
