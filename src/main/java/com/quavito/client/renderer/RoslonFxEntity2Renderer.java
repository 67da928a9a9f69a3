package com.quavito.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/**
 * Draws nothing of its own, like the other carriers.
 */
public class RoslonFxEntity2Renderer extends RoslonFxEntity1Renderer {
	public RoslonFxEntity2Renderer(EntityRendererProvider.Context context) {
		super(context);
	}
}
