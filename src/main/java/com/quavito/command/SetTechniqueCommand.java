/*
 * Registers the command cursedfate SetTechnique BombDevil <name>, open only to sources passing
 * m_6761_(2), and hands its execution to SetTechniqueBasedOnCommandProcedure.
 */
package com.quavito.command;

import com.quavito.procedures.SetTechniqueBasedOnCommandProcedure;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class SetTechniqueCommand {
	@SubscribeEvent
	public static void registerCommand(RegisterCommandsEvent event) {
		event.getDispatcher().register(Commands.m_82127_("cursedfate").requires(s -> s.m_6761_(2))
				.then(Commands.m_82127_("SetTechnique")
						.then(Commands.m_82127_("BombDevil")
								.then(Commands.m_82129_("name", EntityArgument.m_91466_()).executes(arguments -> {
									Level world = arguments.getSource().getUnsidedLevel();
									double x = arguments.getSource().m_81371_().m_7096_();
									double y = arguments.getSource().m_81371_().m_7098_();
									double z = arguments.getSource().m_81371_().m_7094_();
									Entity entity = arguments.getSource().m_81373_();
									// When the source has no entity and runs in a server level, a
									// FakePlayerFactory player is used instead, so the procedure
									// receives a non-null entity there.
									if (entity == null && world instanceof ServerLevel _servLevel)
										entity = FakePlayerFactory.getMinecraft(_servLevel);
									Direction direction = Direction.DOWN;
									if (entity != null)
										direction = entity.m_6350_();

									// The name argument is not read here; the procedure receives
									// the whole command context along with the resolved entity,
									// and the command reports 0 whatever the procedure does.
									SetTechniqueBasedOnCommandProcedure.execute(arguments, entity);
									return 0;
								})))));
	}
}
