// Stand-in for Minecraft 1.20.1's EntityModelSet (not the real class): the layer definitions, vanilla ones
// and those registered in EntityRenderersEvent.RegisterLayerDefinitions, baked on request.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
	private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> ROOTS = new LinkedHashMap<>();

	static {
		// All four layers share one player mesh here; the game gives player_slim its slim mesh and
		// the armor layers their own.
		Supplier<LayerDefinition> humanoid = () -> LayerDefinition.m_171565_(PlayerModel.createMesh(), 64, 64);
		ROOTS.put(ModelLayers.f_171162_, humanoid);
		ROOTS.put(ModelLayers.f_171166_, humanoid);
		ROOTS.put(ModelLayers.f_171164_, humanoid);
		ROOTS.put(ModelLayers.f_171165_, humanoid);
	}

	public static void register(ModelLayerLocation location, Supplier<LayerDefinition> definition) {
		if (ROOTS.putIfAbsent(location, definition) != null)
			throw new IllegalStateException("Duplicate layer registration for " + location);
	}

	public static boolean has(ModelLayerLocation location) { return ROOTS.containsKey(location); }

	public ModelPart m_171103_(ModelLayerLocation location) {
		Supplier<LayerDefinition> definition = ROOTS.get(location);
		if (definition == null)
			throw new IllegalArgumentException("No model for layer " + location);
		return definition.get().m_171564_();
	}
}
