/*
 * Drives the head-throw ability through a test world tick by tick. It covers the countdown kept in
 * the caster's persistent data, the thrown head's flight and hits, the headless body's hunt and
 * explosion, and the hide effect's end. Each test builds a fresh ModHost, advances it with tick(n)
 * and compares the journal's recorded sounds, commands and damage, plus entity state, against
 * exact expectations. The helpers at the top reduce that journal and the level's entity list to
 * plain lists. The journal accumulates for the life of a ModHost, so later assertions include
 * everything recorded earlier.
 */
package com.quavito;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavito.entity.RezeHeadThrowEntity;
import com.quavito.entity.RezeHeadlessBodyEntity;
import com.quavito.init.CursedfateRoslonRezeModEntities;
import com.quavito.init.CursedfateRoslonRezeModGameRules;
import com.quavito.init.CursedfateRoslonRezeModMobEffects;
import com.quavito.procedures.RezeHeadThrowSpawnProcedure;
import com.quavito.procedures.RezeHeadlessBodySpawnProcedure;

import cursedfate.command.CursedfateCommands;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import standin.Journal;

/** Jobs 4 (head-throw sequence), 5 (thrown head), 6 (headless body) and 7 (hide effect). */
class HeadThrowTest {
	/**
	 * Eight effects the hide-effect test gives the caster for 400 ticks; that test expects every
	 * one of them to survive while the hide effect runs and none to remain once it ends.
	 */
	private static final List<MobEffect> CLEANSED = List.of(MobEffects.f_19614_, MobEffects.f_19615_, MobEffects.f_19597_, MobEffects.f_19613_,
			MobEffects.f_19610_, MobEffects.f_19612_, MobEffects.f_19604_, MobEffects.f_19599_);

	/**
	 * Resolves an effect by its namespaced id, the same id the recorded commands use, so durations
	 * can be checked against those commands.
	 */
	private static MobEffect effect(String id) { return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(id)); }

	/**
	 * Returns the id of every sound recorded so far, in play order, so a later call also lists
	 * earlier sounds (compare the two checks after the countdown).
	 */
	private static List<String> sounds(ModHost mod) { return mod.journal().sounds.stream().map(s -> s.id().toString()).toList(); }

	/**
	 * Keeps level order, so get(0) on the result is the earliest matching entity still in the
	 * level.
	 */
	private static <T extends Entity> List<T> all(ModHost mod, Class<T> type) {
		return mod.level().allEntities().stream().filter(type::isInstance).map(type::cast).toList();
	}

	/**
	 * Sums every recorded hit on this target by this attacker, compared by identity. It gives 0
	 * when there is none, so tests can assert that no hit happened. Because it sums, an exact 20
	 * or 25 also rules out a second hit of the same size.
	 */
	private static float damageTo(ModHost mod, Entity target, Entity attacker) {
		return (float) mod.journal().damage.stream().filter(d -> d.target() == target && d.attacker() == attacker).mapToDouble(Journal.Damage::amount).sum();
	}

	/**
	 * Reads the block type at the given coordinates, used to see which wall blocks survived.
	 */
	private static Block block(ModHost mod, int x, int y, int z) { return mod.level().m_8055_(new BlockPos(x, y, z)).m_60734_(); }

	/**
	 * Throws with 20.0 as the second argument and returns the first head in the level. That head
	 * is the new one only while no earlier head remains, which is why the wall test waits before
	 * throwing again.
	 */
	private static RezeHeadThrowEntity throwHead(ModHost mod) {
		RezeHeadThrowSpawnProcedure.execute(mod.reze, 20.0);
		return all(mod, RezeHeadThrowEntity.class).get(0);
	}

	/**
	 * Advances one tick at a time for up to 90 ticks and returns on the exact tick the head sets
	 * "reze_headthrow_despawning". The caller therefore sees the head where it came to rest,
	 * before its removal about 19 ticks later.
	 */
	private static void tickUntilStopped(ModHost mod, RezeHeadThrowEntity head) {
		for (int t = 1; t <= 90; t++) {
			mod.tick(1);
			if (head.getPersistentData().m_128471_("reze_headthrow_despawning"))
				return;
		}
		// Reached only when 90 ticks pass without the despawning flag.
		throw new AssertionError("the head never stopped");
	}

	// --- job 4 ---

	@Test
	void headThrowCountdownLocksThenThrowsHeadAndBodyThenHidesTheCaster() {
		ModHost mod = new ModHost();
		ServerPlayer reze = mod.reze;
		// A countdown of 100 runs the full sequence with the locks; the next test shows that a
		// start below 100 skips them.
		reze.getPersistentData().m_128347_("RezeAb6HeadThrow", 100);

		// On the first tick the caster runs exactly three commands: the fx and two 7-second
		// effects.
		mod.tick(1);
		assertEquals(List.of("photon fx photon:reze_headthrow1 entity @s", "effect give @s cursedfate:ability_disable 7 0 true", "effect give @s cursedfate:movement_stun 7 0 true"),
				mod.commandsBy(reze));
		// 7 seconds at 20 ticks per second gives the 140 ticks asserted for both locks.
		assertEquals(140, reze.m_21124_(effect("cursedfate:ability_disable")).m_19557_());
		assertEquals(140, reze.m_21124_(effect("cursedfate:movement_stun")).m_19557_());
		// No sound in ticks 1 to 5; the transformation sound comes on tick 6.
		mod.tick(4);
		assertEquals(List.of(), sounds(mod));
		mod.tick(1);
		assertEquals(List.of("quavito:reze_transformation5"), sounds(mod));

		// After 98 ticks in total there is still no head; tick 99 spawns the head and body and
		// plays the ping.
		mod.tick(92);
		assertEquals(List.of(), all(mod, RezeHeadThrowEntity.class));
		mod.tick(1);
		assertEquals(List.of("quavito:reze_transformation5", "quavito:reze_ping2"), sounds(mod));
		assertTrue(all(mod, RezeHeadThrowEntity.class).get(0).isOwnedBy(reze.m_20148_()));
		assertTrue(all(mod, RezeHeadlessBodyEntity.class).get(0).isOwnedBy(reze.m_20148_()));
		// On the spawn tick the hide effect is not yet on; it arrives one tick later.
		assertFalse(reze.m_21023_(CursedfateRoslonRezeModMobEffects.HEAD_THROW_HIDE.get()));

		mod.tick(1);
		assertEquals(0, reze.m_21124_(CursedfateRoslonRezeModMobEffects.HEAD_THROW_HIDE.get()).m_19564_());
		assertEquals(7, reze.m_21124_(CursedfateRoslonRezeModMobEffects.CAMERA_HIJACK.get()).m_19564_());
		// The caster is sunk to y 49, 15 below the floor at 64, on the same tick the hide effect
		// arrives.
		assertEquals(49.0, reze.m_20186_(), 1e-9);
		mod.tick(1);
		// On tick 101 the countdown reads 0, one head exists and only the first three commands
		// were ever run, so the sequence fires once.
		assertEquals(0.0, reze.getPersistentData().m_128459_("RezeAb6HeadThrow"));
		assertEquals(1, all(mod, RezeHeadThrowEntity.class).size());
		assertEquals(3, mod.commandsBy(reze).size());
	}

	@Test
	void aCountdownStartedBelow100SkipsTheLocksAndItsThrowDiscardsOnlyTheCastersEarlierHead() {
		ModHost mod = new ModHost();
		// Reze's earlier head, which must be discarded when the new countdown throws.
		RezeHeadThrowEntity earlier = throwHead(mod);
		// Bob's own head, which must survive because only the caster's earlier head is removed.
		RezeHeadThrowSpawnProcedure.execute(mod.join("Bob", 10.5, 0.5), 20.0);
		// A start of 2 throws on the very next tick and, being below 100, runs no lock commands.
		mod.reze.getPersistentData().m_128347_("RezeAb6HeadThrow", 2);

		mod.tick(1);
		assertTrue(earlier.m_213877_());
		// Bob's head stays first in level order, ahead of Reze's new head.
		assertEquals(List.of("Bob", "Reze"), all(mod, RezeHeadThrowEntity.class).stream().map(RezeHeadThrowEntity::getOwnerName).toList());
		assertEquals(List.of(), mod.commandsBy(mod.reze));
	}

	// --- job 5 ---

	@Test
	void thrownHeadFliesUnderGravityAndDragThenHitsAZombieDamagesItWithTheCastersBoostAndDespawns() {
		ModHost mod = new ModHost();
		// A boost of 5 on top of the 20.0 throw argument gives the 25 damage asserted below.
		CursedfateCommands.setValue(mod.reze, "InnateDamageBoost", 5);
		LivingEntity zombie = mod.zombie(0.5, 64, 6.5);
		RezeHeadThrowEntity head = throwHead(mod);
		Vec3 start = head.m_20182_();
		// Expected first-tick physics: subtract 0.045 of gravity from the velocity, then multiply
		// by 0.985 drag; the position then advances by this new velocity.
		Vec3 velocity = head.m_20184_().m_82520_(0, -0.045, 0).m_82490_(0.985);

		mod.tick(1);
		assertEquals(0, start.m_82549_(velocity).m_82554_(head.m_20182_()), 1e-9);
		assertEquals(0, velocity.m_82554_(head.m_20184_()), 1e-9);

		tickUntilStopped(mod, head);
		Vec3 stop = head.m_20182_();
		// The head stops short of the zombie's center, and the zombie's box touches the head's box
		// grown by 0.22.
		assertTrue(stop.f_82481_ < 6.5 && zombie.m_20191_().m_82381_(head.m_20191_().m_82400_(0.22)), "stopped at the zombie: " + stop);
		assertEquals(25.0F, damageTo(mod, zombie, mod.reze));
		// The hit is also run as a command from the zombie, naming Reze and the boosted 25.
		assertTrue(mod.commandsBy(zombie).contains("cursedfate Addon DealDamageInnate @s Reze 25"));

		mod.tick(5);
		// Five ticks after stopping, the caster is placed at the stop point, 0.05 higher.
		assertEquals(new Vec3(stop.f_82479_, stop.f_82480_ + 0.05, stop.f_82481_), mod.reze.m_20182_());
		mod.tick(13);
		// The head is removed on the 19th tick after it stopped, without moving.
		assertFalse(head.m_213877_());
		mod.tick(1);
		assertTrue(head.m_213877_());
		assertEquals(stop, head.m_20182_());
	}

	@Test
	void thrownHeadPassesAbilityMobsAndDamagesEveryoneInReachButItsOwner() {
		ModHost mod = new ModHost();
		// An ability fx carrier placed in the flight path, which the head must fly through.
		LivingEntity carrier = mod.host.spawn(CursedfateRoslonRezeModEntities.ROSLON_FX_ENTITY_1.get(), 0.5, 65, 2.5);
		LivingEntity zombie = mod.zombie(0.5, 64, 4.5);
		ServerPlayer bob = mod.join("Bob", 2.5, 1.5);
		RezeHeadThrowEntity head = throwHead(mod);

		tickUntilStopped(mod, head);
		// A z beyond 3.5 proves the head flew past the carrier at 2.5.
		assertTrue(head.m_20189_() > 3.5, "passed the carrier: " + head.m_20182_());
		assertEquals(20.0F, damageTo(mod, zombie, mod.reze));
		assertEquals(20.0F, damageTo(mod, bob, mod.reze));
		assertEquals(0.0F, damageTo(mod, carrier, mod.reze));
		assertEquals(0.0F, damageTo(mod, mod.reze, mod.reze));
		// The owner was inside the 4-block reach, so its zero damage comes from excluding the
		// owner, not from distance.
		assertTrue(mod.reze.m_20191_().m_82381_(head.m_20191_().m_82400_(4)), "the owner was in reach");
	}

	@Test
	void thrownHeadStopsAtAWallAndBreaksTerrainUpToTheHardnessCapOnlyWithWorldDestruction() {
		ModHost mod = new ModHost();
		// A column at x 0 from y 64 to 68 in the plane z 5, plus two side blocks at y 67; kinds
		// gives each block's type by index.
		int[][] wall = {{0, 64}, {0, 65}, {0, 66}, {0, 67}, {1, 67}, {-1, 67}, {0, 68}};
		Block[] kinds = {Blocks.STONE, Blocks.STONE, Blocks.DIRT, Blocks.STONE, Blocks.IRON_BLOCK, Blocks.CHEST, Blocks.BEDROCK};
		for (int i = 0; i < wall.length; i++)
			mod.level().m_7731_(new BlockPos(wall[i][0], wall[i][1], 5), kinds[i].m_49966_(), 2);

		mod.rule(CursedfateRoslonRezeModGameRules.REZE_WORLD_DESTRUCTION, false);
		RezeHeadThrowEntity first = throwHead(mod);
		tickUntilStopped(mod, first);
		// With the rule off, the head's z plus 0.325 stays at or before the wall plane at 5 and
		// ends past 4.4.
		assertTrue(first.m_20189_() + 0.225 + 0.1 <= 5 && first.m_20189_() > 4.4, "stopped before the wall: " + first.m_20182_());
		for (int i = 0; i < wall.length; i++)
			assertEquals(kinds[i], block(mod, wall[i][0], wall[i][1], 5));

		// 20 ticks outlast the first head's removal, so throwHead's get(0) returns the second
		// head.
		mod.tick(20);
		mod.reze.m_7678_(0.5, 64, 0.5, 0, 0);
		mod.rule(CursedfateRoslonRezeModGameRules.REZE_WORLD_DESTRUCTION, true);
		tickUntilStopped(mod, throwHead(mod));
		// With the rule on, only the three x 0 blocks at y 65 to 67 become f_50016_; the y 64
		// stone, iron block, chest and bedrock stay.
		Block[] after = {Blocks.STONE, Blocks.f_50016_, Blocks.f_50016_, Blocks.f_50016_, Blocks.IRON_BLOCK, Blocks.CHEST, Blocks.BEDROCK};
		for (int i = 0; i < wall.length; i++)
			assertEquals(after[i], block(mod, wall[i][0], wall[i][1], 5), "block " + i);
	}

	// --- job 6 ---

	@Test
	void headlessBodyStandsThenWalksToTheZombieGrabsItAndExplodesFortyTicksLater() {
		ModHost mod = new ModHost();
		CursedfateCommands.setValue(mod.reze, "InnateDamageBoost", 5);
		// Zombie 8 blocks along x from the body, with no other target around.
		LivingEntity zombie = mod.zombie(8.5, 64, 0.5);
		RezeHeadlessBodySpawnProcedure.execute(mod.reze, 20.0);
		RezeHeadlessBodyEntity body = all(mod, RezeHeadlessBodyEntity.class).get(0);

		// For its first 60 ticks the body stands still at its spawn point.
		mod.tick(60);
		assertEquals(new Vec3(0.5, 64, 0.5), body.m_20182_());
		mod.tick(1);
		assertEquals(zombie, body.m_5448_());
		// On tick 61 the body picks the zombie and steps 0.72 × 0.6 = 0.432 along x.
		assertEquals(0.5 + 0.72 * 0.6, body.m_20185_(), 1e-9);
		// Ticks until the grab shows up as a command run by the zombie, at most 40 ticks.
		for (int t = 0; t < 40 && mod.commandsBy(zombie).isEmpty(); t++)
			mod.tick(1);
		// The grab slows the zombie for 3 seconds at amplifier 2, leaving the body at x 8.4, 0.1
		// short of the zombie's center.
		assertEquals(List.of("effect give @s minecraft:slowness 3 2 true"), mod.commandsBy(zombie));
		assertEquals(2, zombie.m_21124_(MobEffects.f_19597_).m_19564_());
		assertEquals(0, new Vec3(8.4, 64, 0.5).m_82554_(body.m_20182_()), 1e-9);

		// No damage for 39 ticks after the grab; on the 40th the explosion deals 20 + 5 = 25.
		mod.tick(39);
		assertEquals(0.0F, damageTo(mod, zombie, mod.reze));
		mod.tick(1);
		assertEquals(25.0F, damageTo(mod, zombie, mod.reze));
		// The explosion leaves f_50016_ in the block under the zombie and hides the body's model.
		assertEquals(Blocks.f_50016_, block(mod, 8, 63, 0));
		assertTrue(body.isModelHidden());
		// The body is removed 20 ticks after it explodes.
		mod.tick(19);
		assertFalse(body.m_213877_());
		mod.tick(1);
		assertTrue(body.m_213877_());
	}

	@Test
	void headlessBodyPassesOverItsOwnerSpectatorsBodiesAndAbilityMobsAndWithNoTargetExplodesWhenItsLifeEnds() {
		ModHost mod = new ModHost();
		// A spectator player nearest the body, which the body must skip.
		mod.join("Bob", 2.5, 0.5).setSpectator(true);
		RezeHeadlessBodySpawnProcedure.execute(mod.reze, 20.0);
		RezeHeadlessBodySpawnProcedure.execute(mod.reze, 20.0);
		RezeHeadlessBodyEntity body = all(mod, RezeHeadlessBodyEntity.class).get(0);
		// The second body, moved to x 3.5, which the first must skip.
		all(mod, RezeHeadlessBodyEntity.class).get(1).m_7678_(3.5, 64, 0.5, 0, 0);
		mod.host.spawn(CursedfateRoslonRezeModEntities.ROSLON_FX_ENTITY_1.get(), 4.5, 64, 0.5);
		LivingEntity zombie = mod.zombie(6.5, 64, 0.5);
		// Tick 61 is the first tick a target is picked; the zombie at x 6.5 wins over the closer
		// skipped entities.
		mod.tick(61);
		assertEquals(zombie, body.m_5448_());

		ModHost alone = new ModHost();
		RezeHeadlessBodySpawnProcedure.execute(alone.reze, 20.0);
		RezeHeadlessBodyEntity idle = all(alone, RezeHeadlessBodyEntity.class).get(0);
		// With no target, the body stays put for 299 ticks and its model stays visible.
		alone.tick(299);
		assertEquals(new Vec3(0.5, 64, 0.5), idle.m_20182_());
		assertFalse(idle.isModelHidden());
		// Tick 300 ends its life: the explosion sound plays, the model hides and no damage is
		// recorded.
		alone.tick(1);
		assertEquals(List.of("quavito:reze_ping_explosion1"), sounds(alone));
		assertTrue(idle.isModelHidden());
		assertEquals(List.of(), alone.journal().damage);
	}

	// --- job 7 ---

	@Test
	void hideEffectSinksItsBearerKeepsItHiddenAndAtItsEndTurnsABombDevilIntoDevilForm() {
		ModHost mod = new ModHost();
		ServerPlayer reze = mod.reze;
		mod.vars(reze).CursedfateTechnique = "BombDevil";
		// These 400-tick effects would outlast the 5-tick hide effect, so their removal must come
		// from its end.
		CLEANSED.forEach(e -> reze.m_7292_(new MobEffectInstance(e, 400, 0)));
		reze.m_7292_(new MobEffectInstance(CursedfateRoslonRezeModMobEffects.HEAD_THROW_HIDE.get(), 5, 0));
		// Applying the hide effect alone moves the bearer to y 49, before any tick.
		assertEquals(new Vec3(0.5, 49, 0.5), reze.m_20182_());

		mod.tick(1);
		assertEquals(10, reze.m_21124_(MobEffects.f_19609_).m_19564_());
		assertEquals(10, reze.m_21124_(MobEffects.f_19606_).m_19564_());
		// Up to tick 4 the cleansed effects remain and no devil form is set.
		mod.tick(3);
		assertTrue(CLEANSED.stream().allMatch(reze::m_21023_));
		assertFalse(reze.getPersistentData().m_128471_("RezeDevilForm"));
		// On tick 5 the hide effect expires: the cleansed effects go, a new effect is checked at
		// 5, and devil form is set in both persistent data and the capability.
		mod.tick(1);
		assertFalse(reze.m_21023_(CursedfateRoslonRezeModMobEffects.HEAD_THROW_HIDE.get()));
		assertTrue(CLEANSED.stream().noneMatch(reze::m_21023_));
		assertEquals(5, reze.m_21124_(MobEffects.f_19605_).m_19564_());
		assertTrue(reze.getPersistentData().m_128471_("RezeDevilForm"));
		assertTrue(mod.vars(reze).VarRezeDevilForm);
		// The client's copy of the capability shows the flag one tick after the server sets it.
		mod.tick(1);
		assertTrue(mod.vars(mod.host.client.f_91074_).VarRezeDevilForm);
	}

	@Test
	void hideEffectEndingGivesTheDevilFormCapabilityOnlyWithCosmeticBombHeadAndNothingToOtherTechniques() {
		ModHost mod = new ModHost();
		// With the cosmetic rule off, the end still sets the persistent devil form but not the
		// capability flag.
		mod.rule(CursedfateRoslonRezeModGameRules.REZE_COSMETIC_BOMB_HEAD, false);
		ServerPlayer bob = mod.join("Bob", 3.5, 0.5);
		mod.vars(mod.reze).CursedfateTechnique = "BombDevil";
		for (ServerPlayer player : List.of(mod.reze, bob)) {
			player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 400, 0));
			player.m_7292_(new MobEffectInstance(CursedfateRoslonRezeModMobEffects.HEAD_THROW_HIDE.get(), 2, 0));
		}
		mod.tick(1);
		// Removing the effect by hand, before it expires, runs the same end handling for Reze.
		mod.reze.m_21195_(CursedfateRoslonRezeModMobEffects.HEAD_THROW_HIDE.get());
		assertFalse(mod.reze.m_21023_(MobEffects.f_19597_));
		assertTrue(mod.reze.getPersistentData().m_128471_("RezeDevilForm"));
		assertFalse(mod.vars(mod.reze).VarRezeDevilForm);

		// Bob has no BombDevil technique: his effect expires and nothing else changes for him.
		mod.tick(1);
		assertFalse(bob.m_21023_(CursedfateRoslonRezeModMobEffects.HEAD_THROW_HIDE.get()));
		assertTrue(bob.m_21023_(MobEffects.f_19597_));
		assertFalse(bob.m_21023_(MobEffects.f_19605_));
		assertFalse(bob.getPersistentData().m_128471_("RezeDevilForm"));
	}
}
