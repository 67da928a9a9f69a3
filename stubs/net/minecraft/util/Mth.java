// Stand-in for Minecraft 1.20.1's Mth (not the real class): the math helpers the mod calls.
package net.minecraft.util;

public class Mth {
	public static float m_14031_(float a) { return (float) Math.sin(a); }
	public static float m_14089_(float a) { return (float) Math.cos(a); }
	public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
	public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
	public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

	/** Wraps to [-180, 180). */
	public static float m_14177_(float deg) {
		float f = deg % 360.0F;
		if (f >= 180.0F)
			f -= 360.0F;
		if (f < -180.0F)
			f += 360.0F;
		return f;
	}
}
