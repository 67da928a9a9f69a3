// Stand-in for Minecraft 1.20.1's DamageSource (not the real class): a kind of damage and who caused it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
	private final Entity causing;

	public DamageSource(String msgId, Entity causing) {
		this.causing = causing;
	}

	public Entity m_7639_() { return causing; }
}
