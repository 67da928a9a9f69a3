// Stand-in for Minecraft 1.20.1's TagLoader (not the real class): entity-type tags read from every
// data/<namespace>/tags/entity_types/<path>.json on the classpath, merged as data packs are.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public class TagLoader {
	private static final Map<ResourceLocation, Set<ResourceLocation>> ENTITY_TYPE_TAGS = new HashMap<>();

	public static synchronized boolean entityTypeTagged(TagKey<EntityType<?>> tag, ResourceLocation type) {
		return ENTITY_TYPE_TAGS.computeIfAbsent(tag.location(), TagLoader::load).contains(type);
	}

	private static Set<ResourceLocation> load(ResourceLocation tag) {
		Set<ResourceLocation> values = new HashSet<>();
		try {
			Enumeration<URL> files = TagLoader.class.getClassLoader().getResources("data/" + tag.m_135827_() + "/tags/entity_types/" + tag.m_135815_() + ".json");
			while (files.hasMoreElements())
				try (InputStreamReader in = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
					// Ignores replace and reads each value as a plain id, so #tag references or
					// object entries throw here, unlike real tag loading.
					for (JsonElement value : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("values"))
						values.add(new ResourceLocation(value.getAsString()));
				}
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}
}
