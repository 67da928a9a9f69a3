// Stand-in for Minecraft 1.20.1's MultiBufferSource (not the real interface): what a renderer asks for the
// render type it draws with.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

@FunctionalInterface
public interface MultiBufferSource {
	VertexConsumer m_6299_(RenderType type);
}
