// Part of the stand-in host (not Minecraft): what the stand-in server recorded, for the example and the tests.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Journal {
	/** A command line run on the server, by which entity (null for none), and what it answered. */
	public record CommandRun(Entity source, String line, List<String> output, boolean failed) {
	}

	public record Sound(ResourceLocation id, Vec3 pos, float volume, float pitch) {
	}

	public record Damage(Entity target, float amount, Entity attacker, float healthAfter) {
	}

	public record BlockChange(BlockPos pos, String from, String to) {
	}

	/** A message sent on a mod's channel, and to whom. */
	public record Message(String channel, String message, String to) {
	}

	public record EffectChange(Entity entity, ResourceLocation effect, int amplifier, int duration, boolean added) {
	}

	public final List<CommandRun> commands = new ArrayList<>();
	public final List<Sound> sounds = new ArrayList<>();
	public final List<Damage> damage = new ArrayList<>();
	public final List<Entity> deaths = new ArrayList<>();
	public final List<BlockChange> blocks = new ArrayList<>();
	public final List<Entity> added = new ArrayList<>();
	public final List<Entity> removed = new ArrayList<>();
	public final List<EffectChange> effects = new ArrayList<>();
	public final List<Message> messages = new ArrayList<>();

	private int[] mark = new int[9];

	/** Lines for everything recorded since the last call. */
	public List<String> linesSinceLastCall() {
		List<String> out = new ArrayList<>();
		int[] now = {commands.size(), sounds.size(), damage.size(), deaths.size(), blocks.size(), added.size(), removed.size(), effects.size(), messages.size()};
		add(out, commands, mark[0], c -> "command " + name(c.source) + ": " + c.line + (c.failed ? " [failed]" : "") + (c.output.isEmpty() ? "" : " -> " + String.join(" | ", c.output)));
		add(out, sounds, mark[1], s -> "sound " + s.id + " at " + s.pos);
		add(out, damage, mark[2], d -> "damage " + name(d.target) + " -" + d.amount + " by " + name(d.attacker) + ", health " + d.healthAfter);
		add(out, deaths, mark[3], e -> "death " + name(e));
		add(out, blocks, mark[4], b -> "block " + b.pos + ": " + b.from + " -> " + b.to);
		add(out, added, mark[5], e -> "entity added " + name(e) + " at " + e.m_20182_());
		add(out, removed, mark[6], e -> "entity removed " + name(e));
		add(out, effects, mark[7], f -> "effect " + (f.added ? "added " : "removed ") + f.effect + " on " + name(f.entity) + (f.added ? " amplifier " + f.amplifier + " for " + f.duration + " ticks" : ""));
		add(out, messages, mark[8], m -> "message " + m.channel + " " + m.message + " -> " + m.to);
		mark = now;
		return out;
	}

	private static <T> void add(List<String> out, List<T> list, int from, Function<T, String> line) {
		for (int i = from; i < list.size(); i++)
			out.add(line.apply(list.get(i)));
	}

	public static String name(Entity e) {
		return e == null ? "-" : e.m_7755_().getString() + "#" + e.m_19879_();
	}
}
