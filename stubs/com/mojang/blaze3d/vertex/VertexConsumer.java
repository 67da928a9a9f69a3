// Stand-in for Mojang's VertexConsumer (not the real interface): the host draws no vertices, so it is a token
// handed out by a MultiBufferSource for one render type.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
	VertexConsumer NONE = new VertexConsumer() {
	};
}
