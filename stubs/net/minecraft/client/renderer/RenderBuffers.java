// Stand-in for Minecraft 1.20.1's RenderBuffers (not the real class): the client's own buffer source, which
// the host may swap for a recording one.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public class RenderBuffers {
	private MultiBufferSource bufferSource = type -> VertexConsumer.NONE;

	public MultiBufferSource m_110104_() { return bufferSource; }

	public void setBufferSource(MultiBufferSource source) { bufferSource = source; }
}
