// Stand-in for Minecraft 1.20.1's BlockRenderDispatcher (not the real class): only holds the model manager.
package net.minecraft.client.renderer.block;

import net.minecraft.client.resources.model.ModelManager;

public class BlockRenderDispatcher {
	private final ModelManager modelManager = new ModelManager();

	public ModelManager modelManager() { return modelManager; }
}
