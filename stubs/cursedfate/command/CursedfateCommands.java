// Stand-in for the parent mod's commands (package cursedfate), not its real code: the two this add-on runs.
// "Addon DealDamageInnate <target> <attackerName> <damage>" hurts the target by that much, credited to the
// named player; "Datapack ReturnAndPrint <target> <key>" prints the number held for that player under that
// key (0 when unset; the host sets it with setValue; a server starts with none set).
package cursedfate.command;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class CursedfateCommands {
	private static final Map<UUID, Map<String, Double>> VALUES = new HashMap<>();

	public static void setValue(Player player, String key, double value) {
		VALUES.computeIfAbsent(player.m_20148_(), id -> new HashMap<>()).put(key, value);
	}

	@SubscribeEvent
	public static void register(RegisterCommandsEvent event) {
		VALUES.clear();
		event.getDispatcher().register(Commands.m_82127_("cursedfate").requires(s -> s.m_6761_(2))
				.then(Commands.m_82127_("Addon").then(Commands.m_82127_("DealDamageInnate").then(Commands.m_82129_("target", EntityArgument.m_91460_())
						.then(Commands.m_82129_("attackerName", StringArgumentType.word()).then(Commands.m_82129_("damage", DoubleArgumentType.doubleArg())
								.executes(CursedfateCommands::dealDamage))))))
				.then(Commands.m_82127_("Datapack").then(Commands.m_82127_("ReturnAndPrint").then(Commands.m_82129_("target", EntityArgument.m_91466_())
						.then(Commands.m_82129_("key", StringArgumentType.word()).executes(CursedfateCommands::returnAndPrint))))));
	}

	private static int dealDamage(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
		Player attacker = context.getSource().m_81377_().m_6846_().m_11255_(StringArgumentType.getString(context, "attackerName"));
		float damage = (float) DoubleArgumentType.getDouble(context, "damage");
		int hurt = 0;
		for (Entity target : EntityArgument.m_91461_(context, "target"))
			if (target.m_6469_(new DamageSource("cursedfate.innate", attacker), damage))
				hurt++;
		return hurt;
	}

	private static int returnAndPrint(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
		Player player = EntityArgument.m_91474_(context, "target");
		double value = VALUES.getOrDefault(player.m_20148_(), Map.of()).getOrDefault(StringArgumentType.getString(context, "key"), 0.0);
		context.getSource().m_288197_(() -> Component.m_237113_(String.valueOf(value)), false);
		return 1;
	}
}
