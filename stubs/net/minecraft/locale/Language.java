// Stand-in for Minecraft 1.20.1's Language (not the real class): en_us strings read from each namespace's
// assets/<namespace>/lang/en_us.json on the classpath, loaded when a key of that namespace is first asked for.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Language {
	private static final Map<String, String> STRINGS = new HashMap<>();
	private static final Set<String> LOADED = new HashSet<>();

	public static synchronized String get(String key) {
		String[] parts = key.split("\\.");
		if (parts.length > 1 && LOADED.add(parts[1]))
			load(parts[1]);
		return STRINGS.getOrDefault(key, key);
	}

	private static void load(String namespace) {
		try {
			Enumeration<URL> files = Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
			while (files.hasMoreElements()) {
				try (InputStreamReader in = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
					JsonObject o = JsonParser.parseReader(in).getAsJsonObject();
					o.entrySet().forEach(e -> STRINGS.put(e.getKey(), e.getValue().getAsString()));
				}
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
