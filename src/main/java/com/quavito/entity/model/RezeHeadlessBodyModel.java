/*
 * Gives GeckoLib the geometry and animation files shared by every RezeHeadlessBodyEntity, while
 * the texture is resolved per entity through RezeHeadlessBodySkinHelper, so different instances
 * can render with different skins.
 */
package com.quavito.entity.model;

import com.quavito.client.renderer.RezeHeadlessBodySkinHelper;
import com.quavito.entity.RezeHeadlessBodyEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class RezeHeadlessBodyModel extends GeoModel<RezeHeadlessBodyEntity> {

    /**
     * Built once when the class loads and reused for every entity.
     */
    private static final ResourceLocation MODEL = new ResourceLocation("quavito", "geo/headless.geo.json");
    private static final ResourceLocation ANIMATION = new ResourceLocation("quavito", "animations/headless.animation.json");

    public RezeHeadlessBodyModel() {
    }

    public ResourceLocation getModelResource(RezeHeadlessBodyEntity object) {
        return MODEL;
    }

    public ResourceLocation getTextureResource(RezeHeadlessBodyEntity object) {
        // Asked again on every call rather than cached, so the texture follows whatever the helper
        // returns for this entity at that moment.
        return RezeHeadlessBodySkinHelper.getSkinTexture(object);
    }

    public ResourceLocation getAnimationResource(RezeHeadlessBodyEntity object) {
        return ANIMATION;
    }

}
