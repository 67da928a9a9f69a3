/*
 * Runs the Roslon effect carriers on a server ModHost and checks them through the journal of added
 * entities, damage, sounds and commands, plus the blocks around each blast. Each test spawns
 * through one of the spawn procedures and ticks the host a counted number of times. It then
 * asserts how the carrier moves, on which tick it explodes, which blocks it clears or spares, whom
 * it hurts and on which tick it is removed.
 */
package com.quavito;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavito.entity.RoslonFxEntity1Entity;
import com.quavito.entity.RoslonFxEntity2Entity;
import com.quavito.entity.RoslonFxEntity3Entity;
import com.quavito.entity.RoslonFxEntity4Entity;
import com.quavito.init.CursedfateRoslonRezeModMobEffects;
import com.quavito.procedures.FlareSpawnProcedure;
import com.quavito.procedures.RoslonFxEntity1CancelProcedure;
import com.quavito.procedures.RoslonFxEntity1SpawnProcedure;
import com.quavito.procedures.RoslonFxEntity2SpawnProcedure;
import com.quavito.procedures.RoslonFxEntity3SpawnProcedure;

import cursedfate.command.CursedfateCommands;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Journal;

class FxCarrierTest {
	private static final Block AIR = Blocks.f_50016_;

	private static void set(ModHost mod, BlockPos pos, Block block) { mod.level().m_7731_(pos, block.m_49966_(), 2); }

	private static Block at(ModHost mod, BlockPos pos) { return mod.level().m_8055_(pos).m_60734_(); }

	private static List<Float> damage(ModHost mod, Entity target) {
		// These are the damage amounts the journal recorded against one target, in the order
		// dealt, so comparing with a list pins both count and sequence.
		return mod.journal().damage.stream().filter(d -> d.target() == target).map(Journal.Damage::amount).toList();
	}

	/**
	 * Counts every journaled sound with a matching id string across the whole test so far.
	 */
	private static long sounds(ModHost mod, String id) { return mod.journal().sounds.stream().filter(s -> s.id().toString().equals(id)).count(); }

	private static <T extends Entity> List<T> added(ModHost mod, Class<T> type) {
		// Returns entities added to the level of the given type in order of adding, so index 0 is
		// the first one spawned.
		return mod.journal().added.stream().filter(type::isInstance).map(type::cast).toList();
	}

	@Test
	void aFlareFliesDownSlowingSticksInABlockDetonatesAndDespawns() {
		ModHost mod = new ModHost();
		FlareSpawnProcedure.execute(mod.level(), mod.reze, 1.0, 10, 5, 2, 2.9, 5);
		RoslonFxEntity4Entity flare = added(mod, RoslonFxEntity4Entity.class).get(0);
		// The flare starts 0.1 above the eyes, within sqrt(0.4² + 0.1²), about 0.41, of them.
		Vec3 eye = mod.reze.m_146892_();
		assertEquals(eye.f_82480_ + 0.1, flare.m_20186_(), 1.0E-6);
		assertTrue(flare.m_20182_().m_82546_(eye).m_82556_() < 0.4 * 0.4 + 0.1 * 0.1 + 1.0E-6);

		Vec3 start = flare.m_20182_();
		mod.tick(1);
		Vec3 first = flare.m_20182_();
		// Speed drops by 0.1 per tick: 0.9 on the first tick, heading down, then 0.8.
		assertEquals(0.9, first.m_82554_(start), 1.0E-6);
		assertTrue(first.f_82480_ < start.f_82480_);
		mod.tick(1);
		assertEquals(0.8, flare.m_20182_().m_82554_(first), 1.0E-6);

		// ticks counts the ticks run so far, and the flare must stick before 10. For example, if
		// it sticks after 4 ticks, the later call runs 6 more to reach 10.
		int ticks = 2;
		while (!flare.getPersistentData().m_128471_("flare_stuck")) {
			mod.tick(1);
			assertTrue(++ticks < 10, "sticks before the countdown ends");
		}
		Vec3 stuck = flare.m_20182_();
		BlockPos in = BlockPos.m_274561_(stuck.f_82479_, stuck.f_82480_, stuck.f_82481_);
		assertEquals(Blocks.STONE, at(mod, in));
		// the caster and a target stand by it, harder blocks around it
		mod.reze.m_6021_(stuck.f_82479_ + 1, 64, stuck.f_82481_);
		// The caster and zombie stand a block away on x and z, with iron above the stuck block and
		// obsidian beside it on z.
		Zombie target = mod.zombie(stuck.f_82479_, 64, stuck.f_82481_ + 1);
		set(mod, in.m_7494_(), Blocks.IRON_BLOCK);
		set(mod, in.m_7918_(0, 0, 1), Blocks.OBSIDIAN);
		// The flare stays put and silent through tick 10, and tick 11 detonates it.
		mod.tick(10 - ticks);
		assertEquals(stuck, flare.m_20182_());
		assertEquals(0, sounds(mod, "quavito:reze_loop_punch"));

		mod.tick(1);
		// One blast hits the zombie for 5 but not the caster. It clears the stuck stone and stone
		// 2 blocks along x, but not 3, and spares the iron and obsidian.
		assertEquals(1, sounds(mod, "quavito:reze_loop_punch"));
		assertEquals(List.of(5F), damage(mod, target));
		assertEquals(List.of(), damage(mod, mod.reze));
		assertEquals(AIR, at(mod, in));
		assertEquals(AIR, at(mod, in.m_7918_(2, 0, 0)));
		assertEquals(Blocks.STONE, at(mod, in.m_7918_(3, 0, 0)));
		assertEquals(Blocks.IRON_BLOCK, at(mod, in.m_7494_()));
		assertEquals(Blocks.OBSIDIAN, at(mod, in.m_7918_(0, 0, 1)));
		// The flare is removed on the sixth tick after the blast, with no second explosion sound.
		mod.tick(5);
		assertFalse(flare.m_213877_());
		mod.tick(1);
		assertTrue(flare.m_213877_());
		assertEquals(1, sounds(mod, "quavito:reze_loop_punch"));
	}

	@Test
	void orbsOfOneCastFlyPastTheCasterAndEachOtherAndExplodeOnALivingTarget() {
		ModHost mod = new ModHost();
		// With m_146922_(-90), the orbs travel along +x toward the zombie at x 6.5.
		CursedfateCommands.setValue(mod.reze, "InnateDamageBoost", 1);
		mod.reze.m_146922_(-90);
		Zombie target = mod.zombie(6.5, 64, 0.5);

		// one orb starts inside the caster, the other overlapping the first
		RoslonFxEntity2SpawnProcedure.execute(mod.reze, 0, 1, 4, 2, 1, 0, 2, 40);
		RoslonFxEntity2SpawnProcedure.execute(mod.reze, 0.1, 1, 4, 2, 1, 0, 2, 40);
		List<RoslonFxEntity2Entity> orbs = added(mod, RoslonFxEntity2Entity.class);
		assertEquals(2, orbs.size());
		// After one tick there is no explosion and the first orb is past x 1.4, so neither the
		// caster nor the other orb set it off.
		mod.tick(1);
		assertEquals(0, sounds(mod, "quavito:reze_ping_explosion1"));
		assertTrue(orbs.get(0).m_20185_() > 1.4);

		// By tick 6 both orbs have exploded at the zombie, between x 5.5 and 6.2. Each ran the
		// DealDamageInnate command for 5 with boost 1, yet the journal holds a single hit of 5.
		mod.tick(5);
		assertEquals(2, sounds(mod, "quavito:reze_ping_explosion1"));
		for (RoslonFxEntity2Entity orb : orbs)
			assertTrue(orb.m_20185_() > 5.5 && orb.m_20185_() < 6.2, "stopped at the target: " + orb);
		assertEquals(List.of(5F), damage(mod, target));
		assertEquals(2, mod.commandsBy(target).stream().filter(l -> l.equals("cursedfate Addon DealDamageInnate @s Reze 5")).count());
		assertEquals(List.of(), damage(mod, mod.reze));
		// The blast cleared the floor stone at x 5 but not at x 4 or 7.
		assertEquals(AIR, at(mod, new BlockPos(5, 63, 0)));
		assertEquals(Blocks.STONE, at(mod, new BlockPos(4, 63, 0)));
		assertEquals(Blocks.STONE, at(mod, new BlockPos(7, 63, 0)));

		// Both orbs are removed on tick 21 after the cast, not on tick 20.
		mod.tick(14);
		assertFalse(orbs.get(0).m_213877_());
		mod.tick(1);
		assertTrue(orbs.get(0).m_213877_() && orbs.get(1).m_213877_());
	}

	@Test
	void missilesExplodeOnBlocksAndModeThreeHomesOnTheMarkedTarget() {
		ModHost mod = new ModHost();
		// Boost 0 here: the same third argument, 4, later deals 4 instead of the 5 seen with boost
		// 1.
		CursedfateCommands.setValue(mod.reze, "InnateDamageBoost", 0);
		mod.reze.m_146922_(-90);
		// This builds a wall at x 6 from y 64 to 67, with iron at y 66.
		for (int y = 64; y < 68; y++)
			set(mod, new BlockPos(6, y, 0), y == 66 ? Blocks.IRON_BLOCK : Blocks.STONE);

		RoslonFxEntity2SpawnProcedure.execute(mod.reze, 1, 2, 4, 2, 1, 0, 2, 40);
		RoslonFxEntity2Entity missile = added(mod, RoslonFxEntity2Entity.class).get(0);
		// By tick 6 the missile has exploded inside the x 6 column with the second explosion
		// sound, clearing the stone at y 65 and sparing the iron at 66.
		mod.tick(6);
		assertEquals(1, sounds(mod, "quavito:reze_ping_explosion2"));
		assertTrue(missile.m_20185_() >= 6 && missile.m_20185_() < 6.15, "stopped in the block: " + missile);
		assertEquals(AIR, at(mod, new BlockPos(6, 65, 0)));
		assertEquals(Blocks.IRON_BLOCK, at(mod, new BlockPos(6, 66, 0)));

		// mode 3 steers toward the entity bearing reze_target, off to the side
		Zombie target = mod.zombie(8.5, 70, 6.5);
		target.m_20242_(true);
		target.m_7292_(new MobEffectInstance(CursedfateRoslonRezeModMobEffects.REZE_TARGET.get(), 400, 1));
		mod.reze.m_6021_(0.5, 70, 0.5);
		mod.reze.m_20242_(true);
		// Mode 3 starts with dir_z 0, and three ticks later dir_z exceeds 0.2 as it turns toward
		// the zombie at z 6.5.
		RoslonFxEntity2SpawnProcedure.execute(mod.reze, 1, 3, 4, 2, 0.5, 3, 2, 80);
		RoslonFxEntity2Entity homing = added(mod, RoslonFxEntity2Entity.class).get(1);
		assertEquals(0, homing.getPersistentData().m_128459_("dir_z"), 1.0E-9);
		mod.tick(3);
		assertTrue(homing.getPersistentData().m_128459_("dir_z") > 0.2, "turned toward the target");
		// Up to 60 more ticks run until the first hit, which must be a single 4 with the loop
		// punch sound, landing within 1.5 of the target's box centre.
		for (int i = 0; i < 60 && damage(mod, target).isEmpty(); i++)
			mod.tick(1);
		assertEquals(List.of(4F), damage(mod, target));
		assertEquals(1, sounds(mod, "quavito:reze_loop_punch"));
		assertTrue(homing.m_20182_().m_82554_(target.m_20191_().m_82399_()) < 1.5);
	}

	@Test
	void theBigBlastHitsAfterItsDelayDigsACraterPulsesRadiationAndEnds() {
		ModHost mod = new ModHost();
		// With boost 1, iron blocks at x 0 and x 2 in the floor flank stone at x 1.
		CursedfateCommands.setValue(mod.reze, "InnateDamageBoost", 1);
		set(mod, new BlockPos(0, 63, 0), Blocks.IRON_BLOCK);
		set(mod, new BlockPos(2, 63, 0), Blocks.IRON_BLOCK);
		Zombie target = mod.zombie(2.5, 64, 0.5);

		// The returned carrier is the entity registered in the level. Nothing happens through tick
		// 4, then on tick 5 the zombie takes 7 and the crater clears (1,63,0) and (2,63,2) but not
		// (3,63,0), keeping the iron.
		Entity blast = RoslonFxEntity3SpawnProcedure.execute(mod.reze, 0, 6, 4, 5, 12, 12, 2, 2, 3, 2.9, 100, 0, 0, 1, 45);
		assertInstanceOf(RoslonFxEntity3Entity.class, blast);
		assertSame(blast, mod.level().m_6815_(blast.m_19879_()));
		mod.tick(4);
		assertEquals(List.of(), damage(mod, target));
		assertEquals(Blocks.STONE, at(mod, new BlockPos(1, 63, 0)));
		mod.tick(1);
		assertEquals(List.of(7F), damage(mod, target));
		assertEquals(AIR, at(mod, new BlockPos(1, 63, 0)));
		assertEquals(AIR, at(mod, new BlockPos(2, 63, 2)));
		assertEquals(Blocks.STONE, at(mod, new BlockPos(3, 63, 0)));
		assertEquals(Blocks.IRON_BLOCK, at(mod, new BlockPos(2, 63, 0)));

		// Radiation pulses of 2 land on ticks 17 and 29, twelve apart, with none more by tick 44;
		// the carrier is removed on tick 45.
		mod.tick(11);
		assertEquals(List.of(7F), damage(mod, target));
		mod.tick(1);
		assertEquals(List.of(7F, 2F), damage(mod, target));
		mod.tick(12);
		assertEquals(List.of(7F, 2F, 2F), damage(mod, target));
		mod.tick(15);
		assertEquals(List.of(7F, 2F, 2F), damage(mod, target));
		assertFalse(blast.m_213877_());
		mod.tick(1);
		assertTrue(blast.m_213877_());
		assertEquals(List.of(), damage(mod, mod.reze));
	}

	@Test
	void carriersSpawnAheadOfTheEyesAndCancelRemovesTheOwnersSparingModeThree() {
		ModHost mod = new ModHost();
		ServerPlayer other = mod.join("Bob", 6.5, 0.5);
		// The mode-1 carrier spawns 2 along the look vector from the eyes and the mode-4 carrier
		// 3. The -30 given to m_146926_ reappears through m_146909_. Mode, base damage 7 and the
		// owner's UUID string go into persistent data.
		mod.reze.m_146926_(-30);
		Vec3 eye = mod.reze.m_146892_(), look = mod.reze.m_20154_();

		Entity one = RoslonFxEntity1SpawnProcedure.execute(mod.level(), mod.reze, 7, 1);
		Entity four = RoslonFxEntity1SpawnProcedure.execute(mod.level(), mod.reze, 7, 4);
		Entity three = RoslonFxEntity1SpawnProcedure.execute(mod.level(), mod.reze, 7, 3);
		Entity others = RoslonFxEntity1SpawnProcedure.execute(mod.level(), other, 7, 1);

		assertInstanceOf(RoslonFxEntity1Entity.class, one);
		assertSame(one, mod.level().m_6815_(one.m_19879_()));
		assertEquals(0, one.m_20182_().m_82554_(eye.m_82549_(look.m_82490_(2))), 1.0E-6);
		assertEquals(0, four.m_20182_().m_82554_(eye.m_82549_(look.m_82490_(3))), 1.0E-6);
		assertEquals(-30, one.m_146909_(), 1.0E-6);
		assertEquals(4, four.getPersistentData().m_128459_("roslon_mode"));
		assertEquals(7, one.getPersistentData().m_128459_("roslon_baseDamage"));
		assertEquals(mod.reze.m_20148_().toString(), one.getPersistentData().m_128461_("roslon_owner_uuid"));

		// Cancel removes Reze's mode-1 and mode-4 carriers, only flags the mode-3 carrier with
		// roslon_cancel, and leaves Bob's carrier unflagged and in place.
		RoslonFxEntity1CancelProcedure.execute(mod.level(), mod.reze);
		assertTrue(one.m_213877_() && four.m_213877_());
		assertFalse(three.m_213877_());
		assertTrue(three.getPersistentData().m_128471_("roslon_cancel"));
		assertFalse(others.m_213877_() || others.getPersistentData().m_128471_("roslon_cancel"));
	}
}
