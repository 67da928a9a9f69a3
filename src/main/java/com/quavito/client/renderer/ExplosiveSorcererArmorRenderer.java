/*
 * GeckoLib armor renderer for ExplosiveSorcererItem. The constructor supplies the item's geo model
 * and sets each of the eight armor bone fields to a new parentless bone named after that armor
 * piece. getRenderType builds its render type from the item's texture.
 */
package com.quavito.client.renderer;

import com.quavito.item.ExplosiveSorcererItem;
import com.quavito.item.model.ExplosiveSorcererModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class ExplosiveSorcererArmorRenderer extends GeoArmorRenderer<ExplosiveSorcererItem> {
    public ExplosiveSorcererArmorRenderer() {
        super(new ExplosiveSorcererModel());
        this.head = new GeoBone(null, "armorHead", false, 0.0D, false, false);
        this.body = new GeoBone(null, "armorBody", false, 0.0D, false, false);
        this.rightArm = new GeoBone(null, "armorRightArm", false, 0.0D, false, false);
        this.leftArm = new GeoBone(null, "armorLeftArm", false, 0.0D, false, false);
        this.rightLeg = new GeoBone(null, "armorRightLeg", false, 0.0D, false, false);
        this.leftLeg = new GeoBone(null, "armorLeftLeg", false, 0.0D, false, false);
        this.rightBoot = new GeoBone(null, "armorRightBoot", false, 0.0D, false, false);
        this.leftBoot = new GeoBone(null, "armorLeftBoot", false, 0.0D, false, false);
    }

    @Override
    public RenderType getRenderType(ExplosiveSorcererItem animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // The texture parameter is ignored and the location is looked up again from the
        // animatable, so a texture passed in by the caller has no effect here.
        return RenderType.m_110473_(this.getTextureLocation(animatable));
    }
}
