// Stand-in for Minecraft 1.20.1's Mob (not the real class): goals, navigation, look and jump control, and a
// target; a mob with no AI neither thinks nor moves by itself.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
	public final GoalSelector f_21345_ = new GoalSelector();
	public int f_21364_;
	private final PathNavigation navigation;
	private final LookControl lookControl;
	private final JumpControl jumpControl;
	private LivingEntity target;
	private boolean noAi, persistenceRequired;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		this.navigation = new PathNavigation(this);
		this.lookControl = new LookControl(this);
		this.jumpControl = new JumpControl(this);
		if (level != null && !level.m_5776_())
			m_8099_();
	}

	public static AttributeSupplier.Builder m_21552_() { return m_21183_().m_22268_(Attributes.f_22277_, 16.0); }

	protected void m_8099_() { }

	public PathNavigation m_21573_() { return navigation; }
	public LookControl m_21563_() { return lookControl; }
	public JumpControl m_21569_() { return jumpControl; }
	public LivingEntity m_5448_() { return target; }
	public void m_6710_(LivingEntity target) { this.target = target; }
	public void m_21557_(boolean noAi) { this.noAi = noAi; }
	public void m_21530_() { persistenceRequired = true; }
	/**
	 * Persistence decides despawning directly here; in Minecraft this method returns true and the
	 * despawn check reads the persistence flag on its own.
	 */
	public boolean m_6785_(double distanceToClosestPlayer) { return !persistenceRequired; }

	@Override
	protected boolean isEffectiveAi() { return !noAi; }

	@Override
	protected void serverAiStep() {
		f_21345_.tick(f_19797_);
		navigation.tick();
		lookControl.tick();
		jumpControl.tick();
	}
}
