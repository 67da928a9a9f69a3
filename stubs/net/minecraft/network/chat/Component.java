// Stand-in for Minecraft 1.20.1's Component (not the real interface): literal or translatable text.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.locale.Language;

public interface Component {
	static Component m_237113_(String text) { return new Simple(text, false); }
	static Component m_237115_(String key) { return new Simple(key, true); }

	/** The text shown: a translatable component resolves through the loaded language files. */
	String getString();

	String toJson();

	static Component fromJson(String json) {
		JsonObject o = JsonParser.parseString(json).getAsJsonObject();
		return o.has("translate") ? m_237115_(o.get("translate").getAsString()) : m_237113_(o.get("text").getAsString());
	}

	record Simple(String text, boolean translatable) implements Component {
		@Override
		public String getString() { return translatable ? Language.get(text) : text; }

		@Override
		public String toJson() {
			JsonObject o = new JsonObject();
			o.addProperty(translatable ? "translate" : "text", text);
			return o.toString();
		}
	}
}
