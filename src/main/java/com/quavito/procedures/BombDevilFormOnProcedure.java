/*
 * Draws extra models over a player during each client living-entity render event, chosen by three
 * flags in the entity's player-variables capability: a head-form model, a rocket arm and a rocket
 * leg. Each flag is tested on its own, so any mix of the three can be drawn in one event. Each
 * enabled block first renders an invisible skin renderer at the event's pose, then copies six
 * posed parts from that renderer's model into its custom model and draws it with a texture picked
 * from an optional resource path. Only the head-form block also hides pieces of the event's own
 * player model.
 */
package com.quavito.procedures;

import com.quavito.client.model.ModelBomb_Devil_Head;
import com.quavito.client.model.ModelRocketArm;
import com.quavito.client.model.ModelRocketLeg;
import com.quavito.network.CursedfateRoslonRezeModVariables;
import com.kleiders.kleidersplayerrenderer.KleidersIgnoreCancel;
import com.kleiders.kleidersplayerrenderer.KleidersPlayerAnimatedRenderer;
import com.kleiders.kleidersplayerrenderer.KleidersSkinRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registers the static subscriber methods on the Forge event bus, and only on the client
 * distribution.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class BombDevilFormOnProcedure {
	@OnlyIn(Dist.CLIENT)
	@SubscribeEvent
	public static void onEventTriggered(RenderLivingEvent event) {
		// Passes the entity being rendered, while execute reads the pose stack, buffers, light,
		// partial tick and renderer from the event itself.
		execute(event, event.getEntity());
	}

	public static void execute(Entity entity) {
		// Entry point for callers that hold only an entity; it hands the private overload null as
		// the event.
		execute(null, entity);
	}

	/**
	 * Runs three independent flag checks in a fixed order (head form, arm, leg), each with its own
	 * capability lookup; a null entity returns before any lookup.
	 */
	private static void execute(@Nullable Event event, Entity entity) {
		if (entity == null)
			return;
		// When the entity has no player-variables capability, orElse supplies a new
		// PlayerVariables, so the flag takes that object's starting value.
		if ((entity.getCapability(CursedfateRoslonRezeModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new CursedfateRoslonRezeModVariables.PlayerVariables())).VarRezeDevilForm) {
			Minecraft minecraft = Minecraft.m_91087_();
			EntityRenderDispatcher dispatcher = Minecraft.m_91087_().m_91290_();
			// Built from the client and its entity render dispatcher, this context serves both to
			// construct the skin renderer and to look up the custom model's layer by its
			// LAYER_LOCATION.
			EntityRendererProvider.Context context = new EntityRendererProvider.Context(dispatcher, minecraft.m_91291_(), minecraft.m_91289_(), dispatcher.m_234586_(), minecraft.m_91098_(), minecraft.m_167973_(), minecraft.f_91062_);
			Entity evtEntity = ((RenderLivingEvent) event).getEntity();
			KleidersSkinRenderer renderer = null;
			// Every draw below writes into this same pose stack, which belongs to the event.
			PoseStack poseStack = ((RenderLivingEvent) event).getPoseStack();
			// An invisible skin renderer is rendered only to get a posed player model to copy from
			if (((RenderLivingEvent) event).getRenderer()instanceof PlayerRenderer && !(((RenderLivingEvent) event).getRenderer()instanceof KleidersIgnoreCancel)) {
				ResourceLocation texture = new ResourceLocation("kleiders_custom_renderer:textures/entities/empty.png");
				// The slim flag is true only for an AbstractClientPlayer whose m_108564_() equals
				// "slim"; any other entity or value gives false.
				KleidersSkinRenderer emptyRenderer = new KleidersSkinRenderer(context, evtEntity instanceof AbstractClientPlayer ? (((AbstractClientPlayer) evtEntity).m_108564_().equals("slim") ? true : false) : false, texture);
				// The later drawing block reads part poses from this renderer's model. It runs
				// under the same guard, so renderer is only dereferenced after this assignment;
				// when the guard fails renderer stays null and neither step runs.
				renderer = emptyRenderer;
				emptyRenderer.clearLayers();
				// This pass poses the renderer's model for the current frame from the event's
				// entity, partial tick, buffers and light. It must come before the part copies
				// below, or they would not reflect this frame's pose.
				emptyRenderer.m_7392_((AbstractClientPlayer) ((RenderLivingEvent) event).getEntity(), ((RenderLivingEvent) event).getEntity().m_146908_(), ((RenderLivingEvent) event).getPartialTick(), ((RenderLivingEvent) event).getPoseStack(), ((RenderLivingEvent) event).getMultiBufferSource(), ((RenderLivingEvent) event).getPackedLight());
			}
			float partialTicks = ((RenderLivingEvent) event).getPartialTick();
			float ageInTicks = ((RenderLivingEvent) event).getEntity().f_19797_ + partialTicks;
			boolean glow = false;
			int packedLight = glow ? 15728880 : ((RenderLivingEvent) event).getPackedLight();
			MultiBufferSource renderType = type -> ((RenderLivingEvent) event).getMultiBufferSource().m_6299_(RenderType.m_110446_(new ResourceLocation("kleiders_custom_renderer:textures/entities/empty.png")));
			MultiBufferSource swirl = style -> ((RenderLivingEvent) event).getMultiBufferSource().m_6299_(RenderType.m_110436_(new ResourceLocation("kleiders_custom_renderer:textures/entities/empty.png"), 0, 0));
			// Hides six pieces of the event's own player model, indices 6, 0, 10, 4, 11 and 5,
			// each under its own copy of the renderer guard, before the head model is drawn; the
			// arm and leg blocks hide nothing.
			if (((RenderLivingEvent) event).getRenderer()instanceof PlayerRenderer playerRenderer && !(((RenderLivingEvent) event).getRenderer()instanceof KleidersIgnoreCancel)) {
				KleidersSkinRenderer.hidePlayerModelPiece(playerRenderer.m_7200_(), 6);
			}

			if (((RenderLivingEvent) event).getRenderer()instanceof PlayerRenderer playerRenderer && !(((RenderLivingEvent) event).getRenderer()instanceof KleidersIgnoreCancel)) {
				KleidersSkinRenderer.hidePlayerModelPiece(playerRenderer.m_7200_(), 0);
			}

			if (((RenderLivingEvent) event).getRenderer()instanceof PlayerRenderer playerRenderer && !(((RenderLivingEvent) event).getRenderer()instanceof KleidersIgnoreCancel)) {
				KleidersSkinRenderer.hidePlayerModelPiece(playerRenderer.m_7200_(), 10);
			}

			if (((RenderLivingEvent) event).getRenderer()instanceof PlayerRenderer playerRenderer && !(((RenderLivingEvent) event).getRenderer()instanceof KleidersIgnoreCancel)) {
				KleidersSkinRenderer.hidePlayerModelPiece(playerRenderer.m_7200_(), 4);
			}

			if (((RenderLivingEvent) event).getRenderer()instanceof PlayerRenderer playerRenderer && !(((RenderLivingEvent) event).getRenderer()instanceof KleidersIgnoreCancel)) {
				KleidersSkinRenderer.hidePlayerModelPiece(playerRenderer.m_7200_(), 11);
			}

			if (((RenderLivingEvent) event).getRenderer()instanceof PlayerRenderer playerRenderer && !(((RenderLivingEvent) event).getRenderer()instanceof KleidersIgnoreCancel)) {
				KleidersSkinRenderer.hidePlayerModelPiece(playerRenderer.m_7200_(), 5);
			}
			// Draws the head model under the same guard as the skin pass, which ensures renderer
			// was set above.
			if (((RenderLivingEvent) event).getRenderer()instanceof PlayerRenderer && !(((RenderLivingEvent) event).getRenderer()instanceof KleidersIgnoreCancel)) {
				ResourceLocation texture = new ResourceLocation("kleiders_custom_renderer:textures/entities/default.png");
				// The texture stays at the default path unless m_135820_ returns non-null for the
				// head texture string, in which case that path is used.
				if (ResourceLocation.m_135820_("quavito:textures/entities/bomb_devil_head_texture_v2.png") != null) {
					texture = new ResourceLocation("quavito:textures/entities/bomb_devil_head_texture_v2.png");
				}
				// A fresh model is built from its layer on every render event, so no model state
				// carries over between frames.
				ModelBomb_Devil_Head newModel = new ModelBomb_Devil_Head<>(context.m_174023_(ModelBomb_Devil_Head.LAYER_LOCATION));
				// Each of the six named parts takes its values from the matching field of the skin
				// renderer's just-posed model, so the custom geometry follows the player's current
				// animation.
				newModel.LeftLeg.m_104315_(((PlayerModel<?>) ((PlayerRenderer) renderer).m_7200_()).f_102814_);
				newModel.RightLeg.m_104315_(((PlayerModel<?>) ((PlayerRenderer) renderer).m_7200_()).f_102813_);
				newModel.LeftArm.m_104315_(((PlayerModel<?>) ((PlayerRenderer) renderer).m_7200_()).f_102812_);
				newModel.RightArm.m_104315_(((PlayerModel<?>) ((PlayerRenderer) renderer).m_7200_()).f_102811_);
				newModel.Body.m_104315_(((PlayerModel<?>) ((PlayerRenderer) renderer).m_7200_()).f_102810_);
				newModel.Head.m_104315_(((PlayerModel<?>) ((PlayerRenderer) renderer).m_7200_()).f_102808_);
				// The three 0.9375 factors (15/16 per axis) sit between m_85836_ and m_85849_, so
				// only the custom model's render sees them.
				poseStack.m_85836_();
				poseStack.m_85841_(0.9375f, 0.9375f, 0.9375f);
				// The animated renderer draws newModel with the chosen texture, using the event's
				// entity, partial tick, buffers and light and the same pose stack.
				new KleidersPlayerAnimatedRenderer(context, texture, newModel).render((AbstractClientPlayer) ((RenderLivingEvent) event).getEntity(), ((RenderLivingEvent) event).getEntity().m_146908_(), ((RenderLivingEvent) event).getPartialTick(), ((RenderLivingEvent) event).getPoseStack(), ((RenderLivingEvent) event).getMultiBufferSource(), ((RenderLivingEvent) event).getPackedLight());
				poseStack.m_85849_();
			}
		}
		// Runs the same sequence as the head-form block, with its own skin pass, but hides no
		// player pieces and draws ModelRocketArm with the rocket arm texture.
		if ((entity.getCapability(CursedfateRoslonRezeModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new CursedfateRoslonRezeModVariables.PlayerVariables())).VarRezeDevilArm) {
			Minecraft minecraft = Minecraft.m_91087_();
			EntityRenderDispatcher dispatcher = Minecraft.m_91087_().m_91290_();
			EntityRendererProvider.Context context = new EntityRendererProvider.Context(dispatcher, minecraft.m_91291_(), minecraft.m_91289_(), dispatcher.m_234586_(), minecraft.m_91098_(), minecraft.m_167973_(), minecraft.f_91062_);
			Entity evtEntity = ((RenderLivingEvent) event).getEntity();
			KleidersSkinRenderer renderer = null;
			PoseStack poseStack = ((RenderLivingEvent) event).getPoseStack();
			if (((RenderLivingEvent) event).getRenderer()instanceof PlayerRenderer && !(((RenderLivingEvent) event).getRenderer()instanceof KleidersIgnoreCancel)) {
				ResourceLocation texture = new ResourceLocation("kleiders_custom_renderer:textures/entities/empty.png");
				KleidersSkinRenderer emptyRenderer = new KleidersSkinRenderer(context, evtEntity instanceof AbstractClientPlayer ? (((AbstractClientPlayer) evtEntity).m_108564_().equals("slim") ? true : false) : false, texture);
				renderer = emptyRenderer;
				emptyRenderer.clearLayers();
				// A second invisible skin pass runs here even when the head-form block already ran
				// one this event, because each block keeps its own renderer variable.
				emptyRenderer.m_7392_((AbstractClientPlayer) ((RenderLivingEvent) event).getEntity(), ((RenderLivingEvent) event).getEntity().m_146908_(), ((RenderLivingEvent) event).getPartialTick(), ((RenderLivingEvent) event).getPoseStack(), ((RenderLivingEvent) event).getMultiBufferSource(), ((RenderLivingEvent) event).getPackedLight());
			}
			float partialTicks = ((RenderLivingEvent) event).getPartialTick();
			float ageInTicks = ((RenderLivingEvent) event).getEntity().f_19797_ + partialTicks;
			boolean glow = false;
			int packedLight = glow ? 15728880 : ((RenderLivingEvent) event).getPackedLight();
			MultiBufferSource renderType = type -> ((RenderLivingEvent) event).getMultiBufferSource().m_6299_(RenderType.m_110446_(new ResourceLocation("kleiders_custom_renderer:textures/entities/empty.png")));
			MultiBufferSource swirl = style -> ((RenderLivingEvent) event).getMultiBufferSource().m_6299_(RenderType.m_110436_(new ResourceLocation("kleiders_custom_renderer:textures/entities/empty.png"), 0, 0));
			if (((RenderLivingEvent) event).getRenderer()instanceof PlayerRenderer && !(((RenderLivingEvent) event).getRenderer()instanceof KleidersIgnoreCancel)) {
				ResourceLocation texture = new ResourceLocation("kleiders_custom_renderer:textures/entities/default.png");
				// Same fallback rule: the default texture is kept unless m_135820_ returns
				// non-null for the rocket arm path.
				if (ResourceLocation.m_135820_("quavito:textures/entities/rocket_arm_texture.png") != null) {
					texture = new ResourceLocation("quavito:textures/entities/rocket_arm_texture.png");
				}
				// ModelRocketArm exposes the same six part fields as the head model, so the same
				// part copies apply.
				ModelRocketArm newModel = new ModelRocketArm<>(context.m_174023_(ModelRocketArm.LAYER_LOCATION));
				newModel.LeftLeg.m_104315_(((PlayerModel<?>) ((PlayerRenderer) renderer).m_7200_()).f_102814_);
				newModel.RightLeg.m_104315_(((PlayerModel<?>) ((PlayerRenderer) renderer).m_7200_()).f_102813_);
				newModel.LeftArm.m_104315_(((PlayerModel<?>) ((PlayerRenderer) renderer).m_7200_()).f_102812_);
				newModel.RightArm.m_104315_(((PlayerModel<?>) ((PlayerRenderer) renderer).m_7200_()).f_102811_);
				newModel.Body.m_104315_(((PlayerModel<?>) ((PlayerRenderer) renderer).m_7200_()).f_102810_);
				newModel.Head.m_104315_(((PlayerModel<?>) ((PlayerRenderer) renderer).m_7200_()).f_102808_);
				// As in the head-form block, the 0.9375 factors apply only between m_85836_ and
				// m_85849_.
				poseStack.m_85836_();
				poseStack.m_85841_(0.9375f, 0.9375f, 0.9375f);
				new KleidersPlayerAnimatedRenderer(context, texture, newModel).render((AbstractClientPlayer) ((RenderLivingEvent) event).getEntity(), ((RenderLivingEvent) event).getEntity().m_146908_(), ((RenderLivingEvent) event).getPartialTick(), ((RenderLivingEvent) event).getPoseStack(), ((RenderLivingEvent) event).getMultiBufferSource(), ((RenderLivingEvent) event).getPackedLight());
				poseStack.m_85849_();
			}
		}
		// Runs the same sequence again for the leg flag, with its own skin pass and no hidden
		// pieces; it draws ModelRocketLeg and uses the same texture path as the arm block.
		if ((entity.getCapability(CursedfateRoslonRezeModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new CursedfateRoslonRezeModVariables.PlayerVariables())).VarRezeDevilLeg) {
			Minecraft minecraft = Minecraft.m_91087_();
			EntityRenderDispatcher dispatcher = Minecraft.m_91087_().m_91290_();
			EntityRendererProvider.Context context = new EntityRendererProvider.Context(dispatcher, minecraft.m_91291_(), minecraft.m_91289_(), dispatcher.m_234586_(), minecraft.m_91098_(), minecraft.m_167973_(), minecraft.f_91062_);
			Entity evtEntity = ((RenderLivingEvent) event).getEntity();
			KleidersSkinRenderer renderer = null;
			PoseStack poseStack = ((RenderLivingEvent) event).getPoseStack();
			if (((RenderLivingEvent) event).getRenderer()instanceof PlayerRenderer && !(((RenderLivingEvent) event).getRenderer()instanceof KleidersIgnoreCancel)) {
				ResourceLocation texture = new ResourceLocation("kleiders_custom_renderer:textures/entities/empty.png");
				KleidersSkinRenderer emptyRenderer = new KleidersSkinRenderer(context, evtEntity instanceof AbstractClientPlayer ? (((AbstractClientPlayer) evtEntity).m_108564_().equals("slim") ? true : false) : false, texture);
				renderer = emptyRenderer;
				emptyRenderer.clearLayers();
				emptyRenderer.m_7392_((AbstractClientPlayer) ((RenderLivingEvent) event).getEntity(), ((RenderLivingEvent) event).getEntity().m_146908_(), ((RenderLivingEvent) event).getPartialTick(), ((RenderLivingEvent) event).getPoseStack(), ((RenderLivingEvent) event).getMultiBufferSource(), ((RenderLivingEvent) event).getPackedLight());
			}
			float partialTicks = ((RenderLivingEvent) event).getPartialTick();
			float ageInTicks = ((RenderLivingEvent) event).getEntity().f_19797_ + partialTicks;
			boolean glow = false;
			int packedLight = glow ? 15728880 : ((RenderLivingEvent) event).getPackedLight();
			MultiBufferSource renderType = type -> ((RenderLivingEvent) event).getMultiBufferSource().m_6299_(RenderType.m_110446_(new ResourceLocation("kleiders_custom_renderer:textures/entities/empty.png")));
			MultiBufferSource swirl = style -> ((RenderLivingEvent) event).getMultiBufferSource().m_6299_(RenderType.m_110436_(new ResourceLocation("kleiders_custom_renderer:textures/entities/empty.png"), 0, 0));
			if (((RenderLivingEvent) event).getRenderer()instanceof PlayerRenderer && !(((RenderLivingEvent) event).getRenderer()instanceof KleidersIgnoreCancel)) {
				ResourceLocation texture = new ResourceLocation("kleiders_custom_renderer:textures/entities/default.png");
				if (ResourceLocation.m_135820_("quavito:textures/entities/rocket_arm_texture.png") != null) {
					texture = new ResourceLocation("quavito:textures/entities/rocket_arm_texture.png");
				}
				// Built per event from ModelRocketLeg's own layer location, then posed from the
				// leg block's skin renderer.
				ModelRocketLeg newModel = new ModelRocketLeg<>(context.m_174023_(ModelRocketLeg.LAYER_LOCATION));
				newModel.LeftLeg.m_104315_(((PlayerModel<?>) ((PlayerRenderer) renderer).m_7200_()).f_102814_);
				newModel.RightLeg.m_104315_(((PlayerModel<?>) ((PlayerRenderer) renderer).m_7200_()).f_102813_);
				newModel.LeftArm.m_104315_(((PlayerModel<?>) ((PlayerRenderer) renderer).m_7200_()).f_102812_);
				newModel.RightArm.m_104315_(((PlayerModel<?>) ((PlayerRenderer) renderer).m_7200_()).f_102811_);
				newModel.Body.m_104315_(((PlayerModel<?>) ((PlayerRenderer) renderer).m_7200_()).f_102810_);
				newModel.Head.m_104315_(((PlayerModel<?>) ((PlayerRenderer) renderer).m_7200_()).f_102808_);
				// The 0.9375 factors are again confined between m_85836_ and m_85849_ for this
				// render.
				poseStack.m_85836_();
				poseStack.m_85841_(0.9375f, 0.9375f, 0.9375f);
				new KleidersPlayerAnimatedRenderer(context, texture, newModel).render((AbstractClientPlayer) ((RenderLivingEvent) event).getEntity(), ((RenderLivingEvent) event).getEntity().m_146908_(), ((RenderLivingEvent) event).getPartialTick(), ((RenderLivingEvent) event).getPoseStack(), ((RenderLivingEvent) event).getMultiBufferSource(), ((RenderLivingEvent) event).getPackedLight());
				poseStack.m_85849_();
			}
		}
	}
}
