// Stand-in for Minecraft 1.20.1's DamageSource (not the real class): a kind of damage and who caused it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
	private final String msgId;
	private final Entity causing;

	public DamageSource(String msgId, Entity causing) {
		this.msgId = msgId;
		this.causing = causing;
	}

	public String m_19385_() { return msgId; }

	public Entity m_7639_() { return causing; }
}
