// Stand-in for Forge's ForgeRegistry (not the real class): ids to values, both ways; a duplicate id fails.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
	static final Map<ResourceLocation, ForgeRegistry<?>> BY_KEY = new LinkedHashMap<>();
	private final ResourceKey<? extends Registry<V>> key;
	private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
	private final Map<V, ResourceLocation> ids = new IdentityHashMap<>();

	ForgeRegistry(ResourceKey<? extends Registry<V>> key) {
		this.key = key;
		BY_KEY.put(key.location(), this);
	}

	@SuppressWarnings("unchecked")
	static <V> ForgeRegistry<V> byKey(ResourceKey<? extends Registry<V>> key) {
		ForgeRegistry<V> registry = (ForgeRegistry<V>) BY_KEY.get(key.location());
		if (registry == null)
			throw new IllegalArgumentException("No registry " + key.location());
		return registry;
	}

	public ResourceKey<? extends Registry<V>> getRegistryKey() { return key; }

	@Override
	public V getValue(ResourceLocation id) { return values.get(id); }

	@Override
	public ResourceLocation getKey(V value) { return ids.get(value); }

	@Override
	public boolean containsKey(ResourceLocation id) { return values.containsKey(id); }

	@Override
	public Collection<V> getValues() { return values.values(); }

	@Override
	public void register(ResourceLocation id, V value) {
		if (values.containsKey(id))
			throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
		values.put(id, value);
		ids.put(value, id);
	}
}
