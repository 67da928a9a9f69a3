// Stand-in for Minecraft 1.20.1's PlayerRenderer (not the real class): the player model (wide or slim) with
// its skin, an armor layer, and the first-person arms.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
	public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
		super(context, new PlayerModel<>(context.m_174023_(slim ? ModelLayers.f_171166_ : ModelLayers.f_171162_), slim), 0.5F);
		// Only the armor layer is added, while the game's player renderer also adds held-item,
		// cape, elytra, arrow, custom-head and parrot layers among others.
		m_115326_(new HumanoidArmorLayer<>(this, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)), new HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_)), context.m_266367_()));
	}

	/** Every piece is shown again before each frame, so what a render listener hides lasts one frame. */
	@Override
	public void m_7392_(AbstractClientPlayer player, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		m_7200_().m_8009_(true);
		super.m_7392_(player, entityYaw, partialTick, poseStack, buffer, packedLight);
	}

	@Override
	public ResourceLocation m_5478_(AbstractClientPlayer player) { return player.m_108560_(); }

	public void m_117770_(PoseStack poseStack, MultiBufferSource buffer, int light, AbstractClientPlayer player) {
		renderHand(poseStack, buffer, light, player, m_7200_().f_102811_);
	}

	public void m_117813_(PoseStack poseStack, MultiBufferSource buffer, int light, AbstractClientPlayer player) {
		renderHand(poseStack, buffer, light, player, m_7200_().f_102812_);
	}

	private void renderHand(PoseStack poseStack, MultiBufferSource buffer, int light, AbstractClientPlayer player, ModelPart arm) {
		arm.f_104203_ = 0.0F;
		// Only the bare arm is drawn, without the game's animation reset or the sleeve overlay.
		arm.m_104301_(poseStack, buffer.m_6299_(RenderType.m_110446_(player.m_108560_())), light, OverlayTexture.f_118083_);
	}
}
