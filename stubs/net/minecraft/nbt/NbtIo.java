// Stand-in for Minecraft 1.20.1's NbtIo (not the real class): NBT's binary encoding of a compound tag
// (type byte, name, payload; 0 ends a compound) for the value kinds the stand-in's tags hold.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Map;

public class NbtIo {
	/**
	 * Writes only the entries and the closing 0, without the root type byte and empty name that
	 * the real class writes first, so the bytes differ.
	 */
	public static void m_128941_(CompoundTag tag, DataOutput out) throws IOException {
		for (Map.Entry<String, Object> e : tag.values().entrySet()) {
			Object v = e.getValue();
			out.writeByte(v instanceof Byte ? 1 : v instanceof Integer ? 3 : v instanceof Float ? 5 : v instanceof Double ? 6 : v instanceof String ? 8 : v instanceof CompoundTag ? 10 : 11);
			out.writeUTF(e.getKey());
			writePayload(v, out);
		}
		out.writeByte(0);
	}

	private static void writePayload(Object v, DataOutput out) throws IOException {
		if (v instanceof Byte b)
			out.writeByte(b);
		else if (v instanceof Integer i)
			out.writeInt(i);
		else if (v instanceof Float f)
			out.writeFloat(f);
		else if (v instanceof Double d)
			out.writeDouble(d);
		else if (v instanceof String s)
			out.writeUTF(s);
		else if (v instanceof CompoundTag c)
			m_128941_(c, out);
		else {
			int[] a = (int[]) v;
			out.writeInt(a.length);
			for (int i : a)
				out.writeInt(i);
		}
	}

	public static CompoundTag m_128928_(DataInput in) throws IOException {
		CompoundTag tag = new CompoundTag();
		for (byte type = in.readByte(); type != 0; type = in.readByte()) {
			String key = in.readUTF();
			tag.values().put(key, readPayload(type, in));
		}
		return tag;
	}

	private static Object readPayload(byte type, DataInput in) throws IOException {
		switch (type) {
			case 1: return in.readByte();
			case 3: return in.readInt();
			case 5: return in.readFloat();
			case 6: return in.readDouble();
			case 8: return in.readUTF();
			case 10: return m_128928_(in);
			case 11: {
				int[] a = new int[in.readInt()];
				for (int i = 0; i < a.length; i++)
					a[i] = in.readInt();
				return a;
			}
			// Types the real class reads, such as long or list, throw here.
			default: throw new IOException("Unknown NBT tag type " + type);
		}
	}
}
