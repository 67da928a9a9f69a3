/*
 * Registers the thrown-head entity's renderer on the client only. When the mod event bus posts the
 * renderer registration event, the entity type from the mod's entity registry is bound to the
 * RezeHeadThrowRenderer constructor that takes a renderer context.
 */
package com.quavito.client.registration;

import com.quavito.client.renderer.RezeHeadThrowRenderer;
import com.quavito.init.CursedfateRoslonRezeModEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class RezeHeadThrowClientRendererRegistry {
    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(CursedfateRoslonRezeModEntities.REZE_HEAD_THROW.get(), RezeHeadThrowRenderer::new);
    }
}
