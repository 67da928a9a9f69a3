// Stand-in for Minecraft 1.20.1's PathNavigation (not the real class): walks straight toward the entity it
// was sent to, at the speed asked (movement speed times the modifier) per tick, until within half a block.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class PathNavigation {
	private final Mob mob;
	private Entity target;
	private double speedModifier;

	public PathNavigation(Mob mob) {
		this.mob = mob;
	}

	/** A straight walk needs no path search, so floating and the node budget change nothing. */
	public void m_7008_(boolean canFloat) { }

	public void m_26529_(float multiplier) { }

	public boolean m_5624_(Entity target, double speedModifier) {
		if (target == null || target.m_213877_())
			return false;
		this.target = target;
		this.speedModifier = speedModifier;
		return true;
	}

	public void m_26573_() { target = null; }

	public boolean m_26571_() { return target == null; }

	public void tick() {
		if (target == null)
			return;
		double dx = target.m_20185_() - mob.m_20185_(), dz = target.m_20189_() - mob.m_20189_();
		double dist = Math.sqrt(dx * dx + dz * dz);
		if (target.m_213877_() || dist <= 0.5) {
			target = null;
			return;
		}
		double speed = Math.min(dist, mob.m_21051_(Attributes.f_22279_).m_22135_() * speedModifier);
		mob.m_20334_(dx / dist * speed, mob.m_20184_().f_82480_, dz / dist * speed);
	}
}
