// Stand-in for Minecraft 1.20.1's Level (not the real class): entities by id and UUID, a block map (air
// unless set), game rules and a random source; sounds played are recorded.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import standin.Journal;

public abstract class Level implements LevelAccessor {
	public final RandomSource f_46441_;
	private final boolean clientSide;
	private final GameRules gameRules = new GameRules();
	private final LevelData levelData = () -> gameRules;
	protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
	private final Map<UUID, Entity> byUuid = new LinkedHashMap<>();
	private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();

	protected Level(boolean clientSide, long seed) {
		this.clientSide = clientSide;
		this.f_46441_ = RandomSource.create(seed);
	}

	/** The server's journal, or null on the client. */
	protected abstract Journal journal();

	public abstract MinecraftServer m_7654_();

	@Override
	public boolean m_5776_() { return clientSide; }

	@Override
	public LevelData m_6106_() { return levelData; }

	public GameRules m_46469_() { return gameRules; }

	@Override
	public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }

	/**
	 * The flags argument is ignored, so no neighbour updates, shape updates or client sync follow,
	 * unlike Minecraft's setBlock.
	 */
	public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
		BlockState old = m_8055_(pos);
		if (old == state)
			return false;
		if (state.m_60795_())
			blocks.remove(pos);
		else
			blocks.put(pos, state);
		if (journal() != null)
			journal().blocks.add(new Journal.BlockChange(pos, old.toString(), state.toString()));
		return true;
	}

	/** Full-cube collision boxes of the solid blocks a box touches. */
	public List<AABB> blockBoxes(AABB box) {
		List<AABB> out = new ArrayList<>();
		for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++)
			for (int y = (int) Math.floor(box.f_82289_); y < Math.ceil(box.f_82292_); y++)
				for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++) {
					BlockPos pos = new BlockPos(x, y, z);
					if (!m_8055_(pos).m_60812_(this, pos).m_83281_())
						out.add(new AABB(x, y, z, x + 1, y + 1, z + 1));
				}
		return out;
	}

	/**
	 * This checks only block boxes, whereas Minecraft's noCollision also counts collidable
	 * entities and the world border.
	 */
	public boolean m_45756_(Entity entity, AABB box) {
		return blockBoxes(box).stream().noneMatch(b -> b.m_82381_(box));
	}

	/**
	 * No EntityJoinLevelEvent is posted, and a duplicate is judged by its id, unlike Forge's
	 * server level, which posts the event and rejects a repeated UUID.
	 */
	public boolean m_7967_(Entity entity) {
		if (entity.m_213877_() || entities.containsKey(entity.m_19879_()))
			return false;
		entities.put(entity.m_19879_(), entity);
		byUuid.put(entity.m_20148_(), entity);
		if (journal() != null)
			journal().added.add(entity);
		return true;
	}

	/** Called by Entity when it is removed. */
	public void onEntityRemoved(Entity entity) {
		if (entities.remove(entity.m_19879_(), entity)) {
			byUuid.remove(entity.m_20148_());
			if (journal() != null)
				journal().removed.add(entity);
		}
	}

	public List<Entity> allEntities() { return new ArrayList<>(entities.values()); }

	public Entity m_6815_(int id) { return entities.get(id); }

	public Entity byUuid(UUID id) { return byUuid.get(id); }

	public Player m_46003_(UUID id) { return byUuid.get(id) instanceof Player p ? p : null; }

	public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
		List<T> out = new ArrayList<>();
		for (Entity e : entities.values())
			if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && predicate.test(type.cast(e)))
				out.add(type.cast(e));
		return out;
	}

	public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> predicate) {
		return m_6443_(Entity.class, box, e -> e != except && predicate.test(e));
	}

	public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
	}

	/**
	 * The except and source arguments are ignored and only a record is kept, whereas Minecraft's
	 * server level sends the sound to nearby players other than except.
	 */
	public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		if (journal() != null)
			journal().sounds.add(new Journal.Sound(sound.m_11660_(), new Vec3(x, y, z), volume, pitch));
	}

	public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
	}

	/** Ticks every entity present at the start of the tick, in the order they were added. */
	public void tickEntities() {
		for (Entity e : allEntities())
			if (!e.m_213877_())
				e.m_8119_();
	}
}
