/*
 * Binds each of the four RoslonFx entity types to its renderer when the client fires
 * EntityRenderersEvent.RegisterRenderers. value = Dist.CLIENT limits the subscriber to the client
 * side, where the renderer classes it references can load.
 */
package com.quavito.init;

import com.quavito.client.renderer.RoslonFxEntity1Renderer;
import com.quavito.client.renderer.RoslonFxEntity2Renderer;
import com.quavito.client.renderer.RoslonFxEntity3Renderer;
import com.quavito.client.renderer.RoslonFxEntity4Renderer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class CursedfateRoslonRezeModEntityRenderers {
	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// Renderers are passed as constructor references, so the game builds each one with its own
		// context; get() works here because entity types are registered before this event.
		event.registerEntityRenderer(CursedfateRoslonRezeModEntities.ROSLON_FX_ENTITY_1.get(),
				RoslonFxEntity1Renderer::new);
		event.registerEntityRenderer(CursedfateRoslonRezeModEntities.ROSLON_FX_ENTITY_2.get(),
				RoslonFxEntity2Renderer::new);
		event.registerEntityRenderer(CursedfateRoslonRezeModEntities.ROSLON_FX_ENTITY_3.get(),
				RoslonFxEntity3Renderer::new);
		event.registerEntityRenderer(CursedfateRoslonRezeModEntities.ROSLON_FX_ENTITY_4.get(),
				RoslonFxEntity4Renderer::new);
	}

}
