/*
 * GeckoLib entity renderer for the headless body's geo armor, built from model and texture
 * locations given by the caller. It zeroes the inherited f_114477_ field and sets both scale
 * fields to BODY_SCALE before each GeckoLib preRender. It draws with a render type built from the
 * entity's texture, and it skips all drawing when the entity is null or reports its model hidden.
 */
package com.quavito.client.renderer;

import com.quavito.entity.RezeHeadlessBodyEntity;
import com.quavito.entity.model.RezeHeadlessBodyGeoArmorModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class RezeHeadlessBodyGeoArmorRenderer extends GeoEntityRenderer<RezeHeadlessBodyEntity> {
    /**
     * The same value as BODY_SCALE in RezeHeadlessBodyArmorRenderer, so geo armor and vanilla
     * armor are drawn at one size.
     */
    private static final float BODY_SCALE = 0.94F;

    public RezeHeadlessBodyGeoArmorRenderer(EntityRendererProvider.Context renderManager, ResourceLocation modelResource, ResourceLocation textureResource) {
        super(renderManager, new RezeHeadlessBodyGeoArmorModel(modelResource, textureResource));
        // Armor modelning o'zi bor, shadow shart emas
        this.f_114477_ = 0.0F;
    }

    @Override
    public RenderType getRenderType(RezeHeadlessBodyEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Translucent render type using the entity's own texture.
        return RenderType.m_110473_(m_5478_(animatable));
    }

    @Override
    public void preRender(PoseStack poseStack, RezeHeadlessBodyEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Keep armor layer sized to match the main body model.
        this.scaleHeight = BODY_SCALE;
        this.scaleWidth = BODY_SCALE;
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    public void m_7392_(RezeHeadlessBodyEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Checked before super, so a hidden or null entity leads to no GeckoLib render pass at
        // all.
        if (entity == null || entity.isModelHidden()) return;
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
