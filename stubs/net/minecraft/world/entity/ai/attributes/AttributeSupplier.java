// Stand-in for Minecraft 1.20.1's AttributeSupplier (not the real class): the attributes a type has.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
	private final Map<Attribute, Double> values;

	private AttributeSupplier(Map<Attribute, Double> values) {
		this.values = values;
	}

	public AttributeMap createMap() {
		Map<Attribute, AttributeInstance> map = new LinkedHashMap<>();
		values.forEach((a, v) -> map.put(a, new AttributeInstance(v)));
		return new AttributeMap(map);
	}

	public boolean has(Attribute attribute) { return values.containsKey(attribute); }

	/**
	 * An attribute the type lacks unboxes null here and throws NullPointerException; Minecraft
	 * throws IllegalArgumentException instead.
	 */
	public double value(Attribute attribute) { return values.get(attribute); }

	public static Builder m_22244_() { return new Builder(); }

	public static class Builder {
		private final Map<Attribute, Double> values = new LinkedHashMap<>();

		public Builder m_22268_(Attribute attribute, double value) {
			values.put(attribute, value);
			return this;
		}

		public Builder m_22266_(Attribute attribute) { return m_22268_(attribute, attribute.m_22082_()); }

		public AttributeSupplier m_22265_() { return new AttributeSupplier(new LinkedHashMap<>(values)); }
	}
}
