// Stand-in for Minecraft 1.20.1's EffectCommands (not the real class): effect give <targets> <effect>
// [<seconds>] [<amplifier>] [<hideParticles>], the vanilla command the mod runs.
package net.minecraft.server.commands;

import java.util.Collection;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class EffectCommands {
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		// Lacks the real command's clear subcommand and infinite duration, and reads the effect as
		// a plain word rather than a resource id.
		dispatcher.register(Commands.m_82127_("effect").requires(s -> s.m_6761_(2)).then(Commands.m_82127_("give")
				.then(Commands.m_82129_("targets", EntityArgument.m_91460_()).then(Commands.m_82129_("effect", StringArgumentType.word())
						.executes(c -> give(c, 30, 0, false))
						.then(Commands.m_82129_("seconds", IntegerArgumentType.integer(1, 1000000))
								.executes(c -> give(c, IntegerArgumentType.getInteger(c, "seconds"), 0, false))
								.then(Commands.m_82129_("amplifier", IntegerArgumentType.integer(0, 255))
										.executes(c -> give(c, IntegerArgumentType.getInteger(c, "seconds"), IntegerArgumentType.getInteger(c, "amplifier"), false))
										.then(Commands.m_82129_("hideParticles", BoolArgumentType.bool())
												.executes(c -> give(c, IntegerArgumentType.getInteger(c, "seconds"), IntegerArgumentType.getInteger(c, "amplifier"), BoolArgumentType.getBool(c, "hideParticles"))))))))));
	}

	private static int give(CommandContext<CommandSourceStack> context, int seconds, int amplifier, boolean hideParticles) throws CommandSyntaxException {
		String id = StringArgumentType.getString(context, "effect");
		ResourceLocation location = ResourceLocation.m_135820_(id);
		MobEffect effect = location == null ? null : ForgeRegistries.MOB_EFFECTS.getValue(location);
		if (effect == null)
			throw new CommandSyntaxException("Can't find element '" + id + "' of type 'minecraft:mob_effect'");
		Collection<? extends Entity> targets = EntityArgument.m_91461_(context, "targets");
		int applied = 0;
		for (Entity target : targets)
			if (target instanceof LivingEntity living && living.m_147207_(new MobEffectInstance(effect, seconds * 20, amplifier, false, !hideParticles), context.getSource().m_81373_()))
				applied++;
		if (applied == 0)
			throw new CommandSyntaxException("Unable to apply this effect (target is either immune to effects, or has something stronger)");
		int count = applied;
		// Sends literal English, where the real command sends translatable single- or
		// multiple-target messages.
		context.getSource().m_288197_(() -> Component.m_237113_("Applied effect " + id + " to " + count + " targets"), true);
		return applied;
	}
}
