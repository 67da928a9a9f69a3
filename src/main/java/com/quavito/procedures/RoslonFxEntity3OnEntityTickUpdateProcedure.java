/*
 * Drives each tick of a roslon_fx_entity_3 entity using state kept in its persistent data, written
 * by the spawn procedure. Every call advances a tick counter and lowers the lifetime, and the
 * entity is removed when the lifetime reaches zero. The first call plays a Photon effect and
 * schedules radiation. Once the tick reaches the main delay, one main damage pass runs. From then
 * on, each tick runs the column step, a batch of crater block clearing that works outward from the
 * fixed origin, and a radiation pulse when one is due. Damage is dealt by running commands as each
 * target at permission level 4.
 */
package com.quavito.procedures;

import com.quavito.init.CursedfateRoslonRezeModGameRules;
import com.mojang.brigadier.StringReader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class RoslonFxEntity3OnEntityTickUpdateProcedure
{
	// ============================================================
	// Settings
	// ============================================================
	// Crater
	private static final int CRATER_BASE_CHECKS_PER_TICK = 3500;   // higher => faster crater work
	/**
	 * The per-tick crater budget is round(3500 × 0.5) = 1750 positions, and never less than 1.
	 */
	private static final double CRATER_SPEED_MODIFIER = 0.5;       // 1.0 = normal, <1 slower, >1 faster

	// ============================================================
	// Crater "closest to center first" order cache, keyed by radius
	// ============================================================
	private static final Map<Integer, long[]> CRATER_CENTER_OUT_ORDER_CACHE = new HashMap<>();

	public static void execute(Entity entity)
	{
		if (entity == null) return;
		if (entity.m_9236_().m_5776_()) return;

		if (!(entity.m_9236_() instanceof ServerLevel level)) return;

		// tick++
		int tick = entity.getPersistentData().m_128451_("reze_tick") + 1;
		entity.getPersistentData().m_128405_("reze_tick", tick);

		// lifetime
		int life = entity.getPersistentData().m_128451_("reze_life") - 1;
		entity.getPersistentData().m_128405_("reze_life", life);
		if (life <= 0) {
			entity.m_146870_();
			return;
		}

		// init once
		if (!entity.getPersistentData().m_128471_("reze_init")) {
			// The flag is set first so this block runs only once, even if a later step in it
			// fails.
			entity.getPersistentData().m_128379_("reze_init", true);

			// Photon spawn ALWAYS first tick
			String photonId = entity.getPersistentData().m_128461_("reze_photon_id");
			if (photonId != null && !photonId.isEmpty()) {
				runCommandAsEntityPerm4(entity, "/photon fx " + photonId + " entity @s");
			}

			// setup radiation schedule: next hit after main delay + radiation delay
			int mainDelay = entity.getPersistentData().m_128451_("reze_main_delay");
			int radDelay = entity.getPersistentData().m_128451_("reze_rad_delay");
			// For example, a main delay of 20 and a radiation delay of 10 put the first pulse at
			// tick 30. A sum of 0 is raised to 1 because ticks start at 1.
			int firstRadTick = mainDelay + radDelay;
			entity.getPersistentData().m_128405_("reze_rad_next", firstRadTick > 0 ? firstRadTick : 1);
			entity.getPersistentData().m_128405_("reze_rad_done", 0);
		}

		double ox = entity.getPersistentData().m_128459_("reze_o_x");
		double oy = entity.getPersistentData().m_128459_("reze_o_y");
		double oz = entity.getPersistentData().m_128459_("reze_o_z");

		// ----------------------------------------------------------
		// MAIN damage once
		// ----------------------------------------------------------
		if (!entity.getPersistentData().m_128471_("reze_main_done")) {
			int mainDelay = entity.getPersistentData().m_128451_("reze_main_delay");
			// With a main delay of 0 the hit fires on tick 1. The done flag is set before the hit
			// so it can never repeat.
			if (tick >= mainDelay) {
				entity.getPersistentData().m_128379_("reze_main_done", true);
				doMainHit(level, entity, ox, oy, oz);
			}
		}

		// ----------------------------------------------------------
		// After MAIN: run destruction phases (can be mixed/running at same time)
		// ----------------------------------------------------------
		if (entity.getPersistentData().m_128471_("reze_main_done")) {
			runColumnBatched(level, entity, ox, oy, oz);
			runCraterBatchedReplace(level, entity, ox, oy, oz);
			runRadiation(level, entity, ox, oy, oz);
		}
	}

	// ============================================================
	// MAIN hit (base damage + caster's innate damage boost)
	// ============================================================
	private static void doMainHit(ServerLevel level, Entity fx, double ox, double oy, double oz)
	{
		double radius = fx.getPersistentData().m_128459_("reze_main_radius");
		// A radius of 0 or less skips the main hit. Radiation reads the same radius.
		if (radius <= 0) return;

		double baseDmg = fx.getPersistentData().m_128459_("reze_base_dmg");

		Entity caster = getCaster(level, fx);
		String casterName = casterArgument(fx);

		double boostVal = 0.0;
		if (caster instanceof ServerPlayer sp) {
			boostVal = readInnateBoostAsCaster(sp);
		}

		// DecimalFormat("#") rounds the total to a whole number with half-even rounding: 12.5
		// becomes "12" and 13.5 becomes "14".
		String dmgStr = new DecimalFormat("#").format(baseDmg + boostVal);

		Vec3 center = new Vec3(ox, oy, oz);
		// The search area is an axis-aligned cube with half-side equal to the radius, not a
		// sphere, so targets in the corners are hit too.
		AABB box = new AABB(center, center).m_82400_(radius);

		List<LivingEntity> targets = level.m_6443_(LivingEntity.class, box, LivingEntity::m_6084_);

		// When no caster entity is found, casterId is null and no target is skipped as the caster.
		UUID casterId = (caster != null) ? caster.m_20148_() : null;

		for (LivingEntity t : targets) {
			// never affect caster
			if (casterId != null && t.m_20148_().equals(casterId)) continue;

			// never affect ability mobs
			if (t.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("cursedfate:abilitymob")))) continue;

			// Damage is applied by a command run as the target itself, with the caster argument
			// naming the source.
			runCommandAsEntityPerm4(t, "/cursedfate Addon DealDamageInnate @s " + casterName + " " + dmgStr);
		}
	}

	// ============================================================
	// RADIATION: damage all in radius each interval, N times
	// (Ignores CursedFate abilitymob tags too)
	// ============================================================
	private static void runRadiation(ServerLevel level, Entity fx, double ox, double oy, double oz)
	{
		int cycles = fx.getPersistentData().m_128451_("reze_rad_cycles");
		int done = fx.getPersistentData().m_128451_("reze_rad_done");
		// With 0 cycles no pulse ever runs. After the last cycle, this check ends every later
		// call.
		if (done >= cycles) return;

		int tick = fx.getPersistentData().m_128451_("reze_tick");
		int next = fx.getPersistentData().m_128451_("reze_rad_next");
		if (tick < next) return;

		int interval = Math.max(1, fx.getPersistentData().m_128451_("reze_rad_interval"));
		// The count and schedule advance before targets are gathered, so a pulse with nobody in
		// range still uses up a cycle. For example, a first pulse at 30 with an interval of 5
		// gives pulses at 35, 40 and so on.
		fx.getPersistentData().m_128405_("reze_rad_done", done + 1);
		fx.getPersistentData().m_128405_("reze_rad_next", tick + interval);

		double radius = fx.getPersistentData().m_128459_("reze_main_radius");
		double dmg = fx.getPersistentData().m_128459_("reze_rad_dmg");

		Vec3 center = new Vec3(ox, oy, oz);
		AABB box = new AABB(center, center).m_82400_(radius);

		List<LivingEntity> targets = level.m_6443_(LivingEntity.class, box, LivingEntity::m_6084_);

		Entity caster = getCaster(level, fx);
		UUID casterId = (caster != null) ? caster.m_20148_() : null;

		String casterName = casterArgument(fx);
		String dmgStr = new DecimalFormat("#").format(dmg);

		for (LivingEntity t : targets) {
			if (casterId != null && t.m_20148_().equals(casterId)) continue;

			if (t.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("cursedfate:abilitymob")))) continue;

			runCommandAsEntityPerm4(t, "/cursedfate Addon DealDamageInnate @s " + casterName + " " + dmgStr);
		}
	}

	// ============================================================
	// Column destruction (disabled: only marks itself done)
	// ============================================================
	private static void runColumnBatched(ServerLevel level, Entity fx, double ox, double oy, double oz)
	{
		// This phase only sets its done flag.
		if (fx.getPersistentData().m_128471_("reze_col_done")) return;

		fx.getPersistentData().m_128379_("reze_col_done", true);
	}

	// ============================================================
	// Crater destruction
	// Clears blocks inside the sphere, closest to center first,
	// a limited number of positions per tick.
	// ============================================================
	private static void runCraterBatchedReplace(ServerLevel level, Entity fx, double ox, double oy, double oz)
	{
		if (fx.getPersistentData().m_128471_("reze_crater_done")) return;

		// If the world destruction gamerule is off, skip the crater
		if (!level.m_46469_().m_46207_(CursedfateRoslonRezeModGameRules.REZE_WORLD_DESTRUCTION)) {
			fx.getPersistentData().m_128379_("reze_crater_done", true);
			return;
		}

		// The stored radius is rounded up: 3.2 becomes 4.
		int r = (int) Math.ceil(fx.getPersistentData().m_128459_("reze_crater_r"));
		if (r <= 0) {
			fx.getPersistentData().m_128379_("reze_crater_done", true);
			return;
		}

		int checksPerTick = Math.max(1, (int) Math.round(CRATER_BASE_CHECKS_PER_TICK * Math.max(0.0, CRATER_SPEED_MODIFIER)));

		// The resume index persists between ticks, so the crater carries on from the position
		// where the previous tick stopped.
		int i = fx.getPersistentData().m_128451_("reze_crater_i");
		long[] offsets = getCraterCenterOutOffsets(r);
		int total = offsets.length;

		// Flooring maps negative coordinates to the block that contains them: -0.5 becomes -1.
		int cx = (int) Math.floor(ox);
		int cy = (int) Math.floor(oy);
		int cz = (int) Math.floor(oz);

		// A maximum of 0 or less removes the hardness cap in tryReplaceBlock.
		float maxHardness = (float) fx.getPersistentData().m_128459_("reze_crater_max_h");

		int checked = 0;
		// Every position counts against the budget whether or not a block is removed.
		while (i < total && checked < checksPerTick) {
			long packed = offsets[i];
			int dx = unpackDx(packed);
			int dy = unpackDy(packed);
			int dz = unpackDz(packed);

			BlockPos pos = new BlockPos(cx + dx, cy + dy, cz + dz);
			tryReplaceBlock(level, pos, maxHardness);

			i++;
			checked++;
		}

		fx.getPersistentData().m_128405_("reze_crater_i", i);

		if (i >= total) {
			fx.getPersistentData().m_128379_("reze_crater_done", true);
		}
	}

	/**
	 * Collects every integer offset with dx² + dy² + dz² ≤ r² and sorts it by squared distance,
	 * breaking ties with a fixed hash. For r = 1 that gives 7 offsets: the centre first, then the
	 * six face neighbours in hash order. The result is cached by radius.
	 */
	private static long[] getCraterCenterOutOffsets(int r)
	{
		long[] cached = CRATER_CENTER_OUT_ORDER_CACHE.get(r);
		if (cached != null) return cached;

		int r2 = r * r;
		List<Long> offsets = new ArrayList<>();
		for (int dx = -r; dx <= r; dx++) {
			for (int dy = -r; dy <= r; dy++) {
				for (int dz = -r; dz <= r; dz++) {
					int dist2 = dx * dx + dy * dy + dz * dz;
					if (dist2 <= r2) offsets.add(packOffset(dx, dy, dz));
				}
			}
		}

		offsets.sort(Comparator.comparingInt(RoslonFxEntity3OnEntityTickUpdateProcedure::packedDist2)
				.thenComparingInt(RoslonFxEntity3OnEntityTickUpdateProcedure::packedStableScatter));

		long[] arr = new long[offsets.size()];
		for (int i = 0; i < offsets.size(); i++) arr[i] = offsets.get(i);
		CRATER_CENTER_OUT_ORDER_CACHE.put(r, arr);
		return arr;
	}

	/**
	 * Packs each offset into 16 bits: dx in bits 32–47, dy in bits 16–31 and dz in bits 0–15.
	 * Negative values keep their two's-complement bits, so -1 is stored as 0xFFFF. This only holds
	 * for offsets within the short range.
	 */
	private static long packOffset(int dx, int dy, int dz) {
		return (((long) (dx & 0xFFFF)) << 32) | (((long) (dy & 0xFFFF)) << 16) | ((long) (dz & 0xFFFF));
	}

	/**
	 * The short cast sign-extends the 16 bits back, so 0xFFFF unpacks to -1.
	 */
	private static int unpackDx(long packed) {
		return (short) ((packed >> 32) & 0xFFFF);
	}

	private static int unpackDy(long packed) {
		return (short) ((packed >> 16) & 0xFFFF);
	}

	private static int unpackDz(long packed) {
		return (short) (packed & 0xFFFF);
	}

	private static int packedDist2(long packed) {
		int dx = unpackDx(packed);
		int dy = unpackDy(packed);
		int dz = unpackDz(packed);
		return dx * dx + dy * dy + dz * dz;
	}

	/**
	 * Gives a deterministic tie-break, so offsets at equal distance come out in the same spread
	 * order on every run instead of loop order.
	 */
	private static int packedStableScatter(long packed) {
		int dx = unpackDx(packed);
		int dy = unpackDy(packed);
		int dz = unpackDz(packed);
		int h = (dx * 73428767) ^ (dy * 912931) ^ (dz * 42349);
		h ^= (h >>> 16);
		return h;
	}

	// Strict: do NOT remove blocks with hardness < 0.0 (bedrock/barrier/etc.)
	private static boolean tryReplaceBlock(ServerLevel level, BlockPos pos, float hardnessMax)
	{
		BlockState state = level.m_8055_(pos);
		if (state.m_60795_()) return false;

		// A negative hardness always leaves the block in place.
		float hardness = state.m_60800_(level, pos);
		if (hardness < 0.0F) return false;
		// A cap of 0 or less means every block of non-negative hardness may be removed.
		if (hardnessMax > 0 && hardness > hardnessMax) return false;

		// replace with air, no drops
		return level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
	}

	// ============================================================
	// Helpers
	// ============================================================
	private static Entity getCaster(ServerLevel level, Entity fx)
	{
		// A missing or malformed UUID string gives a null caster.
		UUID id = safeUUID(fx.getPersistentData().m_128461_("reze_caster_uuid"));
		return (id == null) ? null : level.m_8791_(id);
	}

	private static double readInnateBoostAsCaster(ServerPlayer caster)
	{
		// The boost is read by running a command as the caster and parsing its captured text.
		// Empty or non-numeric output falls back to 0.
		String s = getCommandResult(caster, "/cursedfate Datapack ReturnAndPrint @s InnateDamageBoost");
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception ignored) {
			return 0.0;
		}
	}

	// ============================================================
	// Commands (perm 4 + silent)
	// ============================================================
	private static void runCommandAsEntityPerm4(Entity execAs, String command)
	{
		// Returns without running anything when there is no entity, when the level check matches,
		// or when no server is available. The same checks apply in getCommandResult.
		if (execAs == null) return;
		if (execAs.m_9236_().m_5776_()) return;
		if (execAs.m_20194_() == null) return;

		execAs.m_20194_().m_129892_().m_230957_(
				execAs.m_20203_().m_81325_(4).m_81324_(),
				command
		);
	}

	private static String getCommandResult(Entity execAs, String command)
	{
		if (execAs == null) return "";
		if (execAs.m_20194_() == null) return "";
		if (execAs.m_9236_().m_5776_()) return "";

		final StringBuilder out = new StringBuilder();
		// This source appends the text of every message the command sends into out, with no
		// separators between messages.
		CommandSource consumer = new CommandSource() {
			@Override public void m_213846_(Component message) { out.append(message.getString()); }
			@Override public boolean m_6999_() { return true; }
			@Override public boolean m_7028_() { return true; }
			@Override public boolean m_6102_() { return false; }
		};

		// The command runs at the entity's position and rotation with permission level 4, and the
		// entity is the executor, so @s resolves to it.
		execAs.m_20194_().m_129892_().m_230957_(
				new CommandSourceStack(
						consumer,
						execAs.m_20182_(),
						execAs.m_20155_(),
						execAs.m_9236_() instanceof ServerLevel sl ? sl : null,
						4,
						execAs.m_7755_().getString(),
						execAs.m_5446_(),
						execAs.m_9236_().m_7654_(),
						execAs
				),
				command
		);
		return out.toString();
	}

	/**
	 * Returns a single command token naming the caster. A name like "Steve_1" is used as it is. A
	 * name containing a space or another disallowed character falls back to the UUID string. If
	 * there is no usable UUID, the name is returned with those characters stripped, which may
	 * leave an empty string.
	 */
	private static String casterArgument(Entity fx)
	{
		String name = fx.getPersistentData().m_128461_("reze_caster_name");
		if (!name.isEmpty() && name.chars().allMatch(c -> StringReader.isAllowedInUnquotedString((char) c))) return name;
		UUID id = safeUUID(fx.getPersistentData().m_128461_("reze_caster_uuid"));
		if (id != null) return id.toString();
		StringBuilder sb = new StringBuilder();
		for (char c : name.toCharArray()) {
			if (StringReader.isAllowedInUnquotedString(c)) sb.append(c);
		}
		return sb.toString();
	}

	private static UUID safeUUID(String s)
	{
		// Any parse failure, including a malformed string, gives null instead of an exception.
		try { return UUID.fromString(s); } catch (Exception e) { return null; }
	}
}
