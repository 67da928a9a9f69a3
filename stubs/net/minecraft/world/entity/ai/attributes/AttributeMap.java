// Stand-in for Minecraft 1.20.1's AttributeMap (not the real class): one entity's attribute values.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;

public class AttributeMap {
	private final Map<Attribute, AttributeInstance> instances;

	AttributeMap(Map<Attribute, AttributeInstance> instances) {
		this.instances = instances;
	}

	public AttributeInstance m_22146_(Attribute attribute) { return instances.get(attribute); }
}
