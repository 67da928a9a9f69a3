package com.quavito;

import com.quavito.network.CursedfateRoslonRezeModVariables;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;

import standin.Host;
import standin.Journal;

/**
 * The tests' one helper: loads the mod in the stand-in host as the example does, on a stone floor at y 64,
 * with a permission-4 player "Reze" at the origin who has the client.
 */
public class ModHost {
	public final Host host = Host.start(7L);
	public final ServerPlayer reze;

	public ModHost() {
		host.floor(64, 24, Blocks.STONE);
		reze = host.join("Reze", 4, true, 0.5, 64, 0.5);
	}

	public ServerLevel level() { return host.level(); }

	public Journal journal() { return host.journal(); }

	public void tick(int ticks) { host.tick(ticks); }

	public ServerPlayer join(String name, double x, double z) { return host.join(name, 0, false, x, 64, z); }

	public Zombie zombie(double x, double y, double z) { return host.spawn(EntityType.ZOMBIE, x, y, z); }

	public void rule(GameRules.Key<GameRules.BooleanValue> key, boolean value) { level().m_46469_().getRule(key).set(value); }

	public CursedfateRoslonRezeModVariables.PlayerVariables vars(Entity player) {
		return player.getCapability(CursedfateRoslonRezeModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
	}

	/** The command lines the server ran as an entity, in order. */
	public List<String> commandsBy(Entity source) {
		return journal().commands.stream().filter(c -> c.source() == source).map(Journal.CommandRun::line).toList();
	}
}
