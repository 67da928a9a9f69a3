package com.quavito.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/**
 * Draws nothing of its own, like the other carriers.
 */
public class RoslonFxEntity4Renderer extends RoslonFxEntity1Renderer {
	public RoslonFxEntity4Renderer(EntityRendererProvider.Context context) {
		super(context);
	}
}
