package com.quavito.procedures;

import com.quavito.network.CursedfateRoslonRezeModVariables;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.world.entity.Entity;

public class SetTechniqueBasedOnCommandProcedure {
	/**
	 * The "name" player gets the BombDevil technique in this mod's variables and in the parent mod's, each
	 * synced to that player's client. A name that finds no player fails the command.
	 */
	public static void execute(CommandContext<CommandSourceStack> arguments, Entity entity) throws CommandSyntaxException {
		if (entity == null)
			return;
		Entity target = EntityArgument.m_91474_(arguments, "name");
		target.getCapability(CursedfateRoslonRezeModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
			capability.CursedfateTechnique = "BombDevil";
			capability.syncPlayerVariables(target);
		});
		target.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
			capability.Technique = "BombDevil";
			capability.syncPlayerVariables(target);
		});
	}
}
