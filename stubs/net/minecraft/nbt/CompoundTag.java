// Stand-in for Minecraft 1.20.1's CompoundTag (not the real class): named values with NBT's read rules
// (a missing or mistyped key reads as 0, false, "" or an empty compound).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
	private final Map<String, Object> values = new LinkedHashMap<>();

	Map<String, Object> values() { return values; }

	public Set<String> m_128431_() { return values.keySet(); }
	public boolean m_128441_(String key) { return values.containsKey(key); }
	public void m_128473_(String key) { values.remove(key); }
	public boolean m_128456_() { return values.isEmpty(); }

	public void m_128379_(String key, boolean v) { values.put(key, (byte) (v ? 1 : 0)); }
	public void m_128405_(String key, int v) { values.put(key, v); }
	public void m_128350_(String key, float v) { values.put(key, v); }
	public void m_128347_(String key, double v) { values.put(key, v); }
	public void m_128359_(String key, String v) { values.put(key, v); }
	/**
	 * Returns nothing, where the real method returns the tag it replaced.
	 */
	public void m_128365_(String key, Tag v) { values.put(key, v); }

	public void m_128362_(String key, UUID id) {
		long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
		values.put(key, new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo});
	}

	private Number number(String key) { return values.get(key) instanceof Number n ? n : 0; }

	public boolean m_128471_(String key) { return number(key).byteValue() != 0; }
	public int m_128451_(String key) { return number(key).intValue(); }
	public float m_128457_(String key) { return number(key).floatValue(); }
	public double m_128459_(String key) { return number(key).doubleValue(); }
	public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
	public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }
	public boolean m_128403_(String key) { return values.get(key) instanceof int[] a && a.length == 4; }

	public UUID m_128342_(String key) {
		int[] a = (int[]) values.get(key);
		return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
	}

	@Override
	public CompoundTag m_6426_() {
		CompoundTag copy = new CompoundTag();
		values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.m_6426_() : v instanceof int[] a ? a.clone() : v));
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CompoundTag t) || !t.values.keySet().equals(values.keySet()))
			return false;
		for (Map.Entry<String, Object> e : values.entrySet()) {
			Object other = t.values.get(e.getKey());
			if (e.getValue() instanceof int[] a ? !(other instanceof int[] b && java.util.Arrays.equals(a, b)) : !e.getValue().equals(other))
				return false;
		}
		return true;
	}

	/**
	 * Hashes only the key set, where the real class hashes the whole map, values included.
	 */
	@Override
	public int hashCode() { return values.keySet().hashCode(); }

	/**
	 * Prints Java's map form, not the SNBT text the real class gives.
	 */
	@Override
	public String toString() { return values.toString(); }
}
