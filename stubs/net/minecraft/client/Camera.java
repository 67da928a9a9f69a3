// Stand-in for Minecraft 1.20.1's Camera (not the real class): set up each frame at the viewer's eyes, or
// behind them when detached.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class Camera {
	private Vec3 position = Vec3.f_82478_;
	private float yRot, xRot;

	public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
		m_90572_(entity.m_146908_() + (thirdPersonReverse ? 180 : 0), thirdPersonReverse ? -entity.m_146909_() : entity.m_146909_());
		Vec3 eyes = entity.m_20299_(partialTick);
		Vec3 back = detached ? Vec3.m_82498_(xRot, yRot).m_82490_(-4.0) : Vec3.f_82478_;
		m_90584_(eyes.f_82479_ + back.f_82479_, eyes.f_82480_ + back.f_82480_, eyes.f_82481_ + back.f_82481_);
	}

	protected void m_90584_(double x, double y, double z) { position = new Vec3(x, y, z); }

	protected void m_90572_(float yRot, float xRot) {
		this.yRot = yRot;
		this.xRot = xRot;
	}
}
