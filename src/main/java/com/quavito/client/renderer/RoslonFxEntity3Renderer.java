package com.quavito.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/**
 * Draws nothing of its own, like the other carriers.
 */
public class RoslonFxEntity3Renderer extends RoslonFxEntity1Renderer {
	public RoslonFxEntity3Renderer(EntityRendererProvider.Context context) {
		super(context);
	}
}
