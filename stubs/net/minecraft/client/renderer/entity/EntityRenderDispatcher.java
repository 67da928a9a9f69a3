// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher (not the real class): one renderer per registered
// type plus the two player renderers, built when the client starts.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
	private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
	private final Map<String, PlayerRenderer> playerRenderers = new HashMap<>();
	private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer(this);

	public void build(ItemRenderer itemRenderer, BlockRenderDispatcher blocks, EntityModelSet models, Font font) {
		// The resource manager is passed as null here, where the game passes its own.
		EntityRendererProvider.Context context = new EntityRendererProvider.Context(this, itemRenderer, blocks, itemInHandRenderer, null, models, font);
		EntityRenderers.PROVIDERS.forEach((type, provider) -> renderers.put(type, provider.m_174009_(context)));
		playerRenderers.put("default", new PlayerRenderer(context, false));
		playerRenderers.put("slim", new PlayerRenderer(context, true));
	}

	public ItemInHandRenderer m_234586_() { return itemInHandRenderer; }

	@SuppressWarnings("unchecked")
	public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
		if (entity instanceof AbstractClientPlayer player)
			return (EntityRenderer<? super T>) playerRenderers.get(player.m_108564_());
		return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
	}

	/** Draws one entity with its renderer, if its type has one. */
	public <T extends Entity> void m_114384_(T entity, double x, double y, double z, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) {
		EntityRenderer<? super T> renderer = m_114382_(entity);
		if (renderer == null)
			return;
		// Only the renderer runs here, while the game's dispatcher also applies the renderer's
		// offset and draws fire, the shadow and debug hitboxes.
		poseStack.m_85836_();
		poseStack.m_85837_(x, y, z);
		renderer.m_7392_(entity, yaw, partialTick, poseStack, buffer, light);
		poseStack.m_85849_();
	}
}
