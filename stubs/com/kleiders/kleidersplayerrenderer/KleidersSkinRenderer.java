// Stand-in for Kleiders' Custom Renderer's KleidersSkinRenderer (not the real class): a player renderer with
// a texture of its own. hidePlayerModelPiece numbers the pieces 0 head, 1 body, 2 right arm, 3 left arm,
// 4 right leg, 5 left leg, 6 hat, 7 jacket, 8 right sleeve, 9 left sleeve, 10 right pants, 11 left pants.
package com.kleiders.kleidersplayerrenderer;

import java.util.List;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;

public class KleidersSkinRenderer extends PlayerRenderer implements KleidersIgnoreCancel {
	private final ResourceLocation texture;

	public KleidersSkinRenderer(EntityRendererProvider.Context context, boolean slim, ResourceLocation texture) {
		super(context, slim);
		this.texture = texture;
	}

	public void clearLayers() { f_115291_.clear(); }

	@Override
	public ResourceLocation m_5478_(AbstractClientPlayer player) { return texture; }

	public static void hidePlayerModelPiece(PlayerModel<?> model, int piece) {
		List<ModelPart> pieces = List.of(model.f_102808_, model.f_102810_, model.f_102811_, model.f_102812_, model.f_102813_, model.f_102814_,
				model.f_102809_, model.jacket, model.rightSleeve, model.leftSleeve, model.rightPants, model.leftPants);
		pieces.get(piece).f_104207_ = false;
	}
}
