// Stand-in for Minecraft 1.20.1's RandomSource (not the real interface): backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
	double m_188500_();

	boolean m_188499_();

	int m_188503_(int bound);

	static RandomSource create(long seed) {
		Random random = new Random(seed);
		return new RandomSource() {
			public double m_188500_() { return random.nextDouble(); }
			public boolean m_188499_() { return random.nextBoolean(); }
			public int m_188503_(int bound) { return random.nextInt(bound); }
		};
	}
}
