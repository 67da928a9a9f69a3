// Stand-in for Forge's LivingFallEvent (not the real class): posted when a living entity lands after a fall.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingFallEvent extends LivingEvent {
	public LivingFallEvent(LivingEntity entity, float distance, float damageMultiplier) {
		super(entity);
	}
}
