/*
 * Renders the headless body entity through GeckoLib at a fixed 0.94 scale, then draws armor layers
 * over it. After the base model is drawn, each chest, legs or feet slot holding an
 * ExplosiveSorcererItem gets its own GeckoLib armor renderer, and all three share one texture.
 * preRender keeps the baked model from the base pass in currentBakedModel and the vanilla-style
 * armor renderer uses it afterward, so that step only happens when preRender runs inside the super
 * call.
 */
package com.quavito.client.renderer;

import com.quavito.entity.RezeHeadlessBodyEntity;
import com.quavito.entity.model.RezeHeadlessBodyModel;
import com.quavito.item.ExplosiveSorcererItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class RezeHeadlessBodyRenderer extends GeoEntityRenderer<RezeHeadlessBodyEntity> {
	/**
	 * One texture shared by all three explosive armor renderers; only the geometry differs per
	 * slot.
	 */
	private static final ResourceLocation EXPLOSIVE_ARMOR_TEXTURE = new ResourceLocation(
			"quavito", "textures/item/reze_normal.png");
	private static final ResourceLocation EXPLOSIVE_ARMOR_CHEST_MODEL = new ResourceLocation(
			"quavito", "geo/headless_armor_chest.geo.json");
	private static final ResourceLocation EXPLOSIVE_ARMOR_LEGS_MODEL = new ResourceLocation(
			"quavito", "geo/headless_armor_legs.geo.json");
	private static final ResourceLocation EXPLOSIVE_ARMOR_FEET_MODEL = new ResourceLocation(
			"quavito", "geo/headless_armor_feet.geo.json");

	/**
	 * Draws armor against the body's baked model, so it depends on currentBakedModel being
	 * captured in the current pass.
	 */
	private final RezeHeadlessBodyArmorRenderer vanillaArmorRenderer;
	private final RezeHeadlessBodyGeoArmorRenderer explosiveChestRenderer;
	private final RezeHeadlessBodyGeoArmorRenderer explosiveLegsRenderer;
	private final RezeHeadlessBodyGeoArmorRenderer explosiveFeetRenderer;
	/**
	 * Holds a model only within one call of m_7392_: set by preRender and cleared before and after
	 * the pass, so a model from an earlier frame is never reused.
	 */
	private BakedGeoModel currentBakedModel;

	public RezeHeadlessBodyRenderer(EntityRendererProvider.Context renderManager) {
		super(renderManager, new RezeHeadlessBodyModel());
		this.f_114477_ = 0.35f;
		this.vanillaArmorRenderer = new RezeHeadlessBodyArmorRenderer(renderManager);
		this.explosiveChestRenderer = new RezeHeadlessBodyGeoArmorRenderer(renderManager, EXPLOSIVE_ARMOR_CHEST_MODEL, EXPLOSIVE_ARMOR_TEXTURE);
		this.explosiveLegsRenderer = new RezeHeadlessBodyGeoArmorRenderer(renderManager, EXPLOSIVE_ARMOR_LEGS_MODEL, EXPLOSIVE_ARMOR_TEXTURE);
		this.explosiveFeetRenderer = new RezeHeadlessBodyGeoArmorRenderer(renderManager, EXPLOSIVE_ARMOR_FEET_MODEL, EXPLOSIVE_ARMOR_TEXTURE);
	}

	@Override
	public RenderType getRenderType(RezeHeadlessBodyEntity animatable, ResourceLocation texture,
			MultiBufferSource bufferSource, float partialTick) {
		// Ignores the texture argument and builds the render type from whatever m_5478_ returns
		// for this entity.
		return RenderType.m_110458_(this.m_5478_(animatable));
	}

	@Override
	public void preRender(PoseStack poseStack, RezeHeadlessBodyEntity entity, BakedGeoModel model,
			MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick,
			int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		this.currentBakedModel = model;
		// Width and height both get 0.94 on every pass, before super.preRender applies them.
		float scale = 0.94f;
		this.scaleHeight = scale;
		this.scaleWidth = scale;
		super.preRender(poseStack, entity, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
	}

	@Override
	public void m_7392_(RezeHeadlessBodyEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
			MultiBufferSource bufferSource, int packedLight) {
		// A hidden model skips the body and every armor layer.
		if (entity.isModelHidden())
			return;

		// Cleared first so the null check below passes only when preRender ran during this super
		// call; otherwise the vanilla armor step is skipped.
		this.currentBakedModel = null;
		super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);

		// Each slot is checked on its own, so any mix of the three explosive pieces draws just
		// those pieces, always after the base body.
		if (hasExplosiveArmor(entity, EquipmentSlot.CHEST)) {
			this.explosiveChestRenderer.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
		}
		if (hasExplosiveArmor(entity, EquipmentSlot.LEGS)) {
			this.explosiveLegsRenderer.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
		}
		if (hasExplosiveArmor(entity, EquipmentSlot.FEET)) {
			this.explosiveFeetRenderer.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
		}

		if (this.currentBakedModel != null) {
			this.vanillaArmorRenderer.render(entity, this.currentBakedModel, entityYaw, partialTick, poseStack, bufferSource, packedLight);
		}

		this.currentBakedModel = null;
	}

	/**
	 * A null entity gives false; otherwise true only when the slot's stack is non-null, fails
	 * m_41619_, and its m_41720_ result is an ExplosiveSorcererItem.
	 */
	private static boolean hasExplosiveArmor(RezeHeadlessBodyEntity entity, EquipmentSlot slot) {
		if (entity == null)
			return false;
		ItemStack stack = entity.m_6844_(slot);
		return stack != null && !stack.m_41619_() && stack.m_41720_() instanceof ExplosiveSorcererItem;
	}
}
