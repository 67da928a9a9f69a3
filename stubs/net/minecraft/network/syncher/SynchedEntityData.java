// Stand-in for Minecraft 1.20.1's SynchedEntityData (not the real class): ids per entity class (following on
// from the superclass's), values defined once and then set, and copied to client entities.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
	private static final Map<Class<?>, Integer> ID_POOL = new HashMap<>();
	private final Entity entity;
	private final Map<Integer, Object> values = new TreeMap<>();
	private final Map<Integer, EntityDataSerializer<?>> serializers = new TreeMap<>();

	public SynchedEntityData(Entity entity) {
		this.entity = entity;
	}

	public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
		int id;
		if (ID_POOL.containsKey(owner)) {
			id = ID_POOL.get(owner) + 1;
		} else {
			id = 0;
			for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass())
				if (ID_POOL.containsKey(c)) {
					id = ID_POOL.get(c) + 1;
					break;
				}
		}
		// Ids have no cap here, while the real class throws past 254.
		ID_POOL.put(owner, id);
		return new EntityDataAccessor<>(id, serializer);
	}

	public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
		if (values.containsKey(key.id()))
			throw new IllegalArgumentException("Duplicate id value for " + key.id() + " in " + entity.getClass());
		values.put(key.id(), value);
		serializers.put(key.id(), key.serializer());
	}

	@SuppressWarnings("unchecked")
	public <T> T m_135370_(EntityDataAccessor<T> key) {
		if (!values.containsKey(key.id()))
			throw new IllegalArgumentException("Unknown data id " + key.id() + " in " + entity.getClass());
		return (T) values.get(key.id());
	}

	public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
		m_135370_(key);
		// Stores without checking for a change or calling the entity's update hook, both of which
		// the real class does.
		values.put(key.id(), value);
	}

	/** What the server sends a client entity: each value, copied. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void copyTo(SynchedEntityData client) {
		values.forEach((id, value) -> {
			if (client.values.containsKey(id))
				client.values.put(id, ((EntityDataSerializer) serializers.get(id)).copy(value));
		});
	}
}
