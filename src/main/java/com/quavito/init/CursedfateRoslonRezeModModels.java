/*
 * Gives three client models their layer definitions at the point where the game collects them,
 * keyed by each model's own layer location so renderers can bake them later.
 */
package com.quavito.init;

import com.quavito.client.model.ModelBomb_Devil_Head;
import com.quavito.client.model.ModelRocketArm;
import com.quavito.client.model.ModelRocketLeg;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Listens on the mod bus and only on the client side, so this handler is not registered on a
 * dedicated server.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class CursedfateRoslonRezeModModels {
	@SubscribeEvent
	public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		// A method reference is passed instead of a built definition, so createBodyLayer runs only
		// when the event asks for it; a model left out here has no definition when its layer
		// location is looked up.
		event.registerLayerDefinition(ModelRocketLeg.LAYER_LOCATION, ModelRocketLeg::createBodyLayer);
		event.registerLayerDefinition(ModelBomb_Devil_Head.LAYER_LOCATION, ModelBomb_Devil_Head::createBodyLayer);
		event.registerLayerDefinition(ModelRocketArm.LAYER_LOCATION, ModelRocketArm::createBodyLayer);
	}
}
