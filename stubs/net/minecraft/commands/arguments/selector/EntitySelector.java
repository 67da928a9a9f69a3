// Stand-in for Minecraft 1.20.1's EntitySelector (not the real class): @s, @p, @a, @e or a player's name.
package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public record EntitySelector(String text) {
	public List<? extends Entity> findEntities(CommandSourceStack source) {
		List<Entity> out = new ArrayList<>();
		switch (text) {
			case "@s" -> {
				if (source.m_81373_() != null)
					out.add(source.m_81373_());
			}
			case "@a" -> out.addAll(source.m_81377_().m_6846_().m_11314_());
			// Only the source's level is searched and dead entities are kept, while the game's @e
			// covers every level and skips dead ones.
			case "@e" -> out.addAll(source.m_81372_().allEntities());
			case "@p" -> source.m_81377_().m_6846_().m_11314_().stream()
					.min(Comparator.comparingDouble(p -> p.m_20238_(source.m_81371_()))).ifPresent(out::add);
			default -> {
				ServerPlayer player = source.m_81377_().m_6846_().m_11255_(text);
				if (player != null)
					out.add(player);
			}
		}
		return out;
	}

	public List<ServerPlayer> findPlayers(CommandSourceStack source) throws CommandSyntaxException {
		List<ServerPlayer> players = new ArrayList<>();
		for (Entity e : findEntities(source))
			if (e instanceof ServerPlayer p)
				players.add(p);
		return players;
	}
}
