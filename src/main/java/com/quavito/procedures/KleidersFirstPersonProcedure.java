/*
 * Replaces the vanilla first-person arm with one or more devil-form arm models on the client,
 * driven by three flags in the player's synced variables. On each arm render event it builds a
 * fresh player model matching the skin type, poses it, and copies that pose into each enabled
 * custom model. It then draws only the left or right arm part, matching the side being rendered.
 * The vanilla arm is cancelled only when at least one flag is set, and the models are drawn in the
 * order devil arms, rocket arm, rocket leg.
 */
package com.quavito.procedures;

import com.quavito.client.model.ModelBomb_Devil_Head;
import com.quavito.client.model.ModelRocketArm;
import com.quavito.client.model.ModelRocketLeg;
import com.quavito.network.CursedfateRoslonRezeModVariables;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class KleidersFirstPersonProcedure {
	@SubscribeEvent
	@OnlyIn(Dist.CLIENT)
	public static void onEventTriggered(RenderArmEvent event) {
		// The event's player is the local player whose hand is being drawn.
		execute(event, event.getPlayer());
	}

	public static void execute(Entity entity) {
		execute(null, entity);
	}

	/**
	 * Returns early for a missing event, since the buffer, pose stack and arm side all come from
	 * it.
	 */
	private static void execute(@Nullable RenderArmEvent event, Entity entity) {
		if (entity == null || event == null)
			return;

		if (!(entity instanceof AbstractClientPlayer player)) return;

		// Without the capability, a default variables object is used, which leaves the flags at
		// their defaults.
		CursedfateRoslonRezeModVariables.PlayerVariables vars =
				entity.getCapability(CursedfateRoslonRezeModVariables.PLAYER_VARIABLES_CAPABILITY, null)
						.orElse(new CursedfateRoslonRezeModVariables.PlayerVariables());

		boolean renderBombDevilArms = vars.VarRezeDevilForm;
		boolean renderRocketArm = vars.VarRezeDevilArm;
		boolean renderRocketLeg = vars.VarRezeDevilLeg;

		// Returning before cancellation leaves the vanilla arm in place when no form is active.
		if (!renderBombDevilArms && !renderRocketArm && !renderRocketLeg) return;

		Minecraft mc = Minecraft.m_91087_();
		EntityRenderDispatcher dispatcher = mc.m_91290_();

		// Slim skins need the slim player layer so arm widths match the skin.
		boolean slim = player.m_108564_().equals("slim");

		// A renderer context is rebuilt on every event so the models below can be baked from their
		// layer definitions.
		EntityRendererProvider.Context context = new EntityRendererProvider.Context(
				dispatcher,
				mc.m_91291_(),
				mc.m_91289_(),
				dispatcher.m_234586_(),
				mc.m_91098_(),
				mc.m_167973_(),
				mc.f_91062_
		);

		MultiBufferSource bufferSource = event.getMultiBufferSource();
		int packedLight = 15728880;
		HumanoidArm arm = event.getArm();

		PlayerModel<AbstractClientPlayer> playerModel = new PlayerModel<>(context.m_174023_(
				slim ? ModelLayers.f_171166_ : ModelLayers.f_171162_
		), slim);

		// Clearing attack, crouch and swim values before `setupAnim` keeps the copied arm pose
		// neutral.
		playerModel.f_102608_ = 0.0F;
		playerModel.f_102817_ = false;
		playerModel.f_102818_ = 0.0F;

		playerModel.m_6973_(player, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);

		// X rotations of both arms are zeroed after `setupAnim`, overriding any swing it applied.
		playerModel.f_102812_.f_104203_ = 0.0F;
		playerModel.f_102811_.f_104203_ = 0.0F;

		// Cancellation happens before drawing, so the vanilla arm is skipped even for the custom
		// draws below.
		event.setCanceled(true);

		if (renderBombDevilArms) {
			ResourceLocation texture = new ResourceLocation("quavito:textures/entities/bomb_devil_head_texture_v2_arms.png");
			ModelBomb_Devil_Head model = new ModelBomb_Devil_Head(context.m_174023_(ModelBomb_Devil_Head.LAYER_LOCATION));

			// Copying every part from the posed player model makes the custom model's pose match
			// it; only an arm is drawn afterwards.
			model.LeftLeg.m_104315_(playerModel.f_102814_);
			model.RightLeg.m_104315_(playerModel.f_102813_);
			model.LeftArm.m_104315_(playerModel.f_102812_);
			model.RightArm.m_104315_(playerModel.f_102811_);
			model.Body.m_104315_(playerModel.f_102810_);
			model.Head.m_104315_(playerModel.f_102808_);

			renderSelectedArm(arm, event, bufferSource, packedLight, texture, model.LeftArm, model.RightArm);
		}

		if (renderRocketArm) {
			ResourceLocation texture = new ResourceLocation("quavito:textures/entities/rocket_arm_texture.png");
			ModelRocketArm model = new ModelRocketArm(context.m_174023_(ModelRocketArm.LAYER_LOCATION));

			model.LeftLeg.m_104315_(playerModel.f_102814_);
			model.RightLeg.m_104315_(playerModel.f_102813_);
			model.LeftArm.m_104315_(playerModel.f_102812_);
			model.RightArm.m_104315_(playerModel.f_102811_);
			model.Body.m_104315_(playerModel.f_102810_);
			model.Head.m_104315_(playerModel.f_102808_);

			renderSelectedArm(arm, event, bufferSource, packedLight, texture, model.LeftArm, model.RightArm);
		}

		if (renderRocketLeg) {
			// The rocket leg model reuses the rocket arm texture.
			ResourceLocation texture = new ResourceLocation("quavito:textures/entities/rocket_arm_texture.png");
			ModelRocketLeg model = new ModelRocketLeg(context.m_174023_(ModelRocketLeg.LAYER_LOCATION));

			model.LeftLeg.m_104315_(playerModel.f_102814_);
			model.RightLeg.m_104315_(playerModel.f_102813_);
			model.LeftArm.m_104315_(playerModel.f_102812_);
			model.RightArm.m_104315_(playerModel.f_102811_);
			model.Body.m_104315_(playerModel.f_102810_);
			model.Head.m_104315_(playerModel.f_102808_);

			renderSelectedArm(arm, event, bufferSource, packedLight, texture, model.LeftArm, model.RightArm);
		}
	}

	/**
	 * Draws only the arm part matching the side of the event, using the event's pose stack and no
	 * overlay tint.
	 */
	private static void renderSelectedArm(HumanoidArm arm, RenderArmEvent event, MultiBufferSource bufferSource, int packedLight, ResourceLocation texture, ModelPart leftArm, ModelPart rightArm) {
		if (arm == HumanoidArm.LEFT) {
			leftArm.m_104301_(
					event.getPoseStack(),
					bufferSource.m_6299_(RenderType.m_110470_(texture)),
					packedLight,
					OverlayTexture.f_118083_
			);
		} else {
			rightArm.m_104301_(
					event.getPoseStack(),
					bufferSource.m_6299_(RenderType.m_110470_(texture)),
					packedLight,
					OverlayTexture.f_118083_
			);
		}
	}
}
