package com.quavito.client.renderer;

import com.quavito.entity.RoslonFxEntity1Entity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * The carrier's look is its Photon effect, so the renderer draws nothing of its own.
 */
public class RoslonFxEntity1Renderer extends EntityRenderer<RoslonFxEntity1Entity> {
	private static final ResourceLocation EMPTY_TEXTURE = new ResourceLocation("minecraft:textures/misc/unknown_pack.png");

	public RoslonFxEntity1Renderer(EntityRendererProvider.Context context) {
		super(context);
		this.f_114477_ = 0.0F;
	}

	@Override
	public ResourceLocation m_5478_(RoslonFxEntity1Entity entity) {
		return EMPTY_TEXTURE;
	}
}
