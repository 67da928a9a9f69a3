// Stand-in for Minecraft 1.20.1's EntityRenderers (not the real class): the renderer provider per entity
// type, as registered in EntityRenderersEvent.RegisterRenderers.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
	static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

	public static <T extends Entity> void m_174036_(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
		if (PROVIDERS.putIfAbsent(type, provider) != null)
			throw new IllegalStateException("Duplicate renderer registration for " + type);
	}

	public static boolean has(EntityType<?> type) { return PROVIDERS.containsKey(type); }
}
