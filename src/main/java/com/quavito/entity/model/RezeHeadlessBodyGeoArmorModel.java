/*
 * Supplies GeckoLib with the geometry, texture and animation locations for a
 * RezeHeadlessBodyEntity. Geometry and texture are fixed per instance by whoever constructs it,
 * while the animation file is the same for every instance.
 */
package com.quavito.entity.model;

import com.quavito.entity.RezeHeadlessBodyEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class RezeHeadlessBodyGeoArmorModel extends GeoModel<RezeHeadlessBodyEntity> {

    /**
     * Both locations are stored as given and returned unchanged for every entity, so one instance
     * of this model serves exactly one geometry and texture pair.
     */
    private final ResourceLocation modelResource;
    private final ResourceLocation textureResource;

    public RezeHeadlessBodyGeoArmorModel(ResourceLocation modelResource, ResourceLocation textureResource) {
        this.modelResource = modelResource;
        this.textureResource = textureResource;
    }

    @Override
    public ResourceLocation getAnimationResource(RezeHeadlessBodyEntity animatable) {
        // A new ResourceLocation is built on every call; it names the same animation file that
        // RezeHeadlessBodyModel keeps as a constant.
        return new ResourceLocation("quavito", "animations/headless.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(RezeHeadlessBodyEntity animatable) {
        return modelResource;
    }

    @Override
    public ResourceLocation getTextureResource(RezeHeadlessBodyEntity animatable) {
        return textureResource;
    }
}
