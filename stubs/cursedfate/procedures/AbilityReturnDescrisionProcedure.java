// Stand-in for the parent mod's ability description procedure (package cursedfate), not its real code: the
// parent's own line of text for the player's bound ability.
package cursedfate.procedures;

import net.minecraft.world.entity.Entity;

import cursedfate.network.CursedfateModVariables;

public class AbilityReturnDescrisionProcedure {
	public static String execute(Entity entity, double returntextline) {
		if (entity == null)
			return "";
		double ability = entity.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new CursedfateModVariables.PlayerVariables()).AbilityToBind;
		return "Cursed Fate ability " + (int) ability + ", line " + (int) returntextline;
	}
}
