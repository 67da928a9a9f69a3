// Part of the stand-in host (not Minecraft): a buffer source that records every render type asked of it, so
// a test sees what was drawn and with which texture.
package standin;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class RecordingBuffers implements MultiBufferSource {
	public final List<RenderType> types = new ArrayList<>();

	@Override
	public VertexConsumer m_6299_(RenderType type) {
		types.add(type);
		return VertexConsumer.NONE;
	}

	public List<ResourceLocation> textures() { return types.stream().map(RenderType::texture).toList(); }
}
