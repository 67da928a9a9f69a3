/*
 * Checks the mod's ability procedures in a small live world. Each test builds a fresh ModHost with
 * the caster reze, places blocks and zombies, calls a procedure directly with tuning arguments,
 * and advances ticks. It then reads velocities, positions, effects, blocks and what the journal
 * recorded. The helpers at the top turn block access and journal filtering into one-line queries,
 * and the tests share no state.
 */
package com.quavito;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavito.init.CursedfateRoslonRezeModEntities;
import com.quavito.init.CursedfateRoslonRezeModMobEffects;
import com.quavito.procedures.Ability5LaunchAndSlamExtremeProcedure;
import com.quavito.procedures.Ability5LaunchAndSlamProcedure;
import com.quavito.procedures.BreakBlocksSphereProcedure;
import com.quavito.procedures.DashInLookDirectionProcedure;
import com.quavito.procedures.HumanWarheadTickProcedure;
import com.quavito.procedures.RezeTargetApplyProcedure;
import com.quavito.procedures.TeleportToLookProcedure;
import com.quavito.procedures.VerticalImpulseProcedure;

import cursedfate.command.CursedfateCommands;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Journal;

class AbilityTest {
	/**
	 * Tolerance for values a procedure sets outright; assertVec uses the looser 1.0E-4 for values
	 * that pass through ticks or trigonometry.
	 */
	private static final double E = 1.0E-6;
	private static final Block AIR = Blocks.f_50016_;

	private static void set(ModHost mod, int x, int y, int z, Block block) { mod.level().m_7731_(new BlockPos(x, y, z), block.m_49966_(), 2); }

	private static Block at(ModHost mod, int x, int y, int z) { return mod.level().m_8055_(new BlockPos(x, y, z)).m_60734_(); }

	/**
	 * Matches target and attacker by identity and keeps the journal's order, so List.of(6F, 6F)
	 * means two hits of 6 in sequence. Passing null for the attacker selects hits recorded with
	 * none.
	 */
	private static List<Float> damage(ModHost mod, Entity target, Entity attacker) {
		return mod.journal().damage.stream().filter(d -> d.target() == target && d.attacker() == attacker).map(Journal.Damage::amount).toList();
	}

	/**
	 * Searches every sound recorded since the host started, so a sound from an earlier step of the
	 * test still counts.
	 */
	private static boolean sound(ModHost mod, String id) { return mod.journal().sounds.stream().anyMatch(s -> s.id().toString().equals(id)); }

	private static void assertVec(double x, double y, double z, Vec3 v) {
		assertEquals(x, v.f_82479_, 1.0E-4, "x of " + v);
		assertEquals(y, v.f_82480_, 1.0E-4, "y of " + v);
		assertEquals(z, v.f_82481_, 1.0E-4, "z of " + v);
	}

	private static void look(Entity e, float yaw, float pitch) {
		e.m_146922_(yaw);
		e.m_146926_(pitch);
	}

	@Test
	void touchTheSkyLaunchesMarksAndSlamsTargetsWhoseLandingBreaksBlocks() {
		ModHost mod = new ModHost();
		MobEffect launched = CursedfateRoslonRezeModMobEffects.LAUNCHED.get(), breaking = CursedfateRoslonRezeModMobEffects.LAUNCH_BREAK_BLOCK.get();
		// With InnateDamageBoost 2, each hit in this test is expected to record 6.
		CursedfateCommands.setValue(mod.reze, "InnateDamageBoost", 2);
		// the target stands in an iron shaft, so it rises and falls in place
		for (int y = 63; y < 80; y++) {
			set(mod, 3, y, 0, Blocks.IRON_BLOCK);
			set(mod, 5, y, 0, Blocks.IRON_BLOCK);
			set(mod, 4, y, -1, Blocks.IRON_BLOCK);
			set(mod, 4, y, 1, Blocks.IRON_BLOCK);
		}
		set(mod, 4, 63, 0, Blocks.IRON_BLOCK);
		// The four iron columns around (4, y, 0) keep the zombie from drifting sideways.
		Zombie target = mod.zombie(4.5, 64, 0.5);

		// Mode 1 gives the target the 1.2 argument as its vertical velocity, marks it with both
		// effects and hits it once. The caster is not marked.
		Ability5LaunchAndSlamProcedure.execute(mod.reze, 1, 5, 3, 4, 1.2, 2, 3, 0, 0);
		assertVec(-0.18, 1.2, 0, target.m_20184_());
		assertTrue(target.m_21023_(launched) && target.m_21023_(breaking));
		assertEquals(List.of(6F), damage(mod, target, mod.reze));
		assertFalse(mod.reze.m_21023_(launched));

		// Twelve ticks of rising take the target above y 68, four blocks over its start.
		mod.tick(12);
		assertTrue(target.m_20186_() > 68, "launched up: " + target);
		// Mode 2 finds the marked target and puts the caster exactly 3 above it, looking straight
		// down (pitch 90). It hits again, swaps the break effect for the reze_slam_active flag and
		// drives the target down at 2 per tick.
		Ability5LaunchAndSlamProcedure.execute(mod.reze, 2, 5, 3, 4, 1.2, 2, 3, 0, 0);
		assertVec(target.m_20185_(), target.m_20186_() + 3, target.m_20189_(), mod.reze.m_20182_());
		assertEquals(90F, mod.reze.m_146909_(), 1.0E-3);
		assertEquals(List.of(6F, 6F), damage(mod, target, mod.reze));
		assertFalse(target.m_21023_(breaking));
		assertTrue(target.getPersistentData().m_128471_("reze_slam_active"));
		assertEquals(-2, target.m_20184_().f_82480_, E);

		// Within ten ticks the target lands. The landing clears the flag, plays reze_explosion3
		// and breaks blocks.
		mod.tick(10);
		assertTrue(target.m_20096_());
		assertFalse(target.getPersistentData().m_128471_("reze_slam_active"));
		assertTrue(sound(mod, "quavito:reze_explosion3"));
		// radius 4 around the landing block (4, 64, 0), stone only: iron stays
		assertEquals(AIR, at(mod, 4, 63, 3));
		// From (4, 64, 0), block (4, 63, 3) is √10 ≈ 3.16 away and (1, 63, 1) is √11 ≈ 3.32 away,
		// both within 4. Block (0, 63, 0) is √17 ≈ 4.12 away and stays.
		assertEquals(AIR, at(mod, 1, 63, 1));
		assertEquals(Blocks.STONE, at(mod, 0, 63, 0));
		assertEquals(Blocks.IRON_BLOCK, at(mod, 4, 63, 0));
	}

	@Test
	void touchTheSkyLeavesUnmarkedAndFarEntitiesAndBreaksOnlyWhileTheEffectLasts() {
		ModHost mod = new ModHost();
		MobEffect launched = CursedfateRoslonRezeModMobEffects.LAUNCHED.get();
		Zombie far = mod.zombie(0.5, 64, 6.5);
		LivingEntity carrier = mod.host.spawn(CursedfateRoslonRezeModEntities.ROSLON_FX_ENTITY_1.get(), 2.5, 64, 0.5);
		set(mod, 1, 64, 1, Blocks.DIRT);
		set(mod, 3, 64, 0, Blocks.DIRT);

		// nothing marked: mode 2 neither moves the caster nor runs anything
		Ability5LaunchAndSlamProcedure.execute(mod.reze, 2, 5, 3, 4, 1.2, 2, 3, 0, 0);
		// With nothing marked, mode 2 returns before moving the caster or issuing a command.
		assertVec(0.5, 64, 0.5, mod.reze.m_20182_());
		assertTrue(mod.journal().commands.isEmpty());

		// mode 1 breaks around the caster within its radius up to its cap; outside its box or abilitymob: not marked
		Ability5LaunchAndSlamProcedure.execute(mod.reze, 1, 5, 3, 0, 1.2, 2, 3, 2, 1.0);
		// The caster stands in block (0, 64, 0). The dirt at (1, 64, 1) is √2 ≈ 1.41 away, inside
		// radius 2, and dirt's hardness 0.5 is under the 1.0 cap. The dirt at (3, 64, 0) is 3
		// away.
		assertEquals(AIR, at(mod, 1, 64, 1));
		assertEquals(Blocks.DIRT, at(mod, 3, 64, 0));
		// Stone is only 1 away, but its hardness of 1.5 is over the 1.0 cap.
		assertEquals(Blocks.STONE, at(mod, 0, 63, 0));
		assertFalse(far.m_21023_(launched));
		assertFalse(carrier.m_21023_(launched));

		// the break-block effect breaks around its bearer each tick while it lasts
		set(mod, 0, 63, 6, Blocks.IRON_BLOCK);
		set(mod, 1, 65, 7, Blocks.DIRT);
		// Duration 3 and amplifier 0. The zombie's height of 1.95 becomes the break radius.
		far.m_7292_(new MobEffectInstance(CursedfateRoslonRezeModMobEffects.LAUNCH_BREAK_BLOCK.get(), 3, 0));
		mod.tick(1);
		// Around block (0, 64, 6), the block at (1, 65, 7) is √3 ≈ 1.73 away and (1, 63, 6) is √2
		// ≈ 1.41 away, both inside 1.95.
		assertEquals(AIR, at(mod, 1, 65, 7));
		assertEquals(AIR, at(mod, 1, 63, 6));
		// The iron is within reach, but its hardness of 5 exceeds the 2.9 cap.
		assertEquals(Blocks.IRON_BLOCK, at(mod, 0, 63, 6));
		// Three more ticks run the 3-tick effect out, so the dirt put back next stays in place.
		mod.tick(3);
		set(mod, 1, 65, 7, Blocks.DIRT);
		// an ordinary fall (no slam flag) breaks nothing on landing
		far.m_6021_(0.5, 67, 6.5);
		mod.tick(12);
		assertTrue(far.m_20096_());
		assertEquals(Blocks.DIRT, at(mod, 1, 65, 7));
		assertFalse(sound(mod, "quavito:reze_explosion3"));

		// a caster whose name has a space ("Reze Headless Body") still hurts its targets
		LivingEntity body = mod.host.spawn(CursedfateRoslonRezeModEntities.REZE_HEADLESS_BODY.get(), 0.5, 64, 4.5);
		// This hit is recorded with no attacker, so the lookup below passes null.
		Ability5LaunchAndSlamProcedure.execute(body, 1, 5, 3, 4, 1.2, 2, 3, 0, 0);
		assertEquals(List.of(4F), damage(mod, far, null));
	}

	@Test
	void touchTheSkyExtremeSetsUpBesideDashesAtAndOrbitsTheMarkedTarget() {
		ModHost mod = new ModHost();
		MobEffect launched = CursedfateRoslonRezeModMobEffects.LAUNCHED.get();
		// The target stands twenty blocks along +Z and is marked for 200 ticks, so the mark
		// outlasts all three calls.
		Zombie target = mod.zombie(0.5, 64, 20.5);
		target.m_7292_(new MobEffectInstance(launched, 200, 0));

		// Mode 1 places the caster 10 blocks from the target along one horizontal axis at the same
		// height and turns it to face the target. It also lifts the target at 0.35 and starts
		// reze_touch_the_sky_7 through a command.
		Ability5LaunchAndSlamExtremeProcedure.execute(mod.reze, 1);
		Vec3 off = mod.reze.m_20182_().m_82546_(target.m_20182_());
		assertEquals(0, off.f_82480_, E);
		// One horizontal offset component must have magnitude 10 and the other must be zero; the
		// test accepts either axis.
		assertTrue(Math.abs(off.f_82479_) < E && Math.abs(Math.abs(off.f_82481_) - 10) < E || Math.abs(off.f_82481_) < E && Math.abs(Math.abs(off.f_82479_) - 10) < E, "beside: " + off);
		// from the new spot, the caster looks at the target's center
		Vec3 look = Vec3.m_82498_(mod.reze.m_146909_(), mod.reze.m_146908_());
		assertEquals(0, look.m_82546_(target.m_20191_().m_82399_().m_82546_(mod.reze.m_20182_()).m_82541_()).m_82553_(), 1.0E-4, "facing: " + look);
		assertEquals(0.35, target.m_20184_().f_82480_, E);
		assertTrue(mod.commandsBy(mod.reze).contains("photon fx photon:reze_touch_the_sky_7 entity @s"));

		// Mode 2 dashes 3.5 along the line to the target and deals 1 damage. Its vertical part is
		// 0.975 divided by 10/3.5, that is 0.975 × 0.35 ≈ 0.341.
		Ability5LaunchAndSlamExtremeProcedure.execute(mod.reze, 2);
		// in: the horizontal unit vector toward the target; the dash runs along it, the orbit across it
		Vec3 in = off.m_82490_(-0.1), v = mod.reze.m_20184_();
		// Since off has length 10, scaling it by -0.1 gives the unit vector toward the target, so
		// this dot product is the speed along that line.
		assertEquals(3.5, v.f_82479_ * in.f_82479_ + v.f_82481_ * in.f_82481_, 1.0E-4);
		assertEquals(0.975 / (10 / 3.5), v.f_82480_, 1.0E-4);
		assertEquals(List.of(1F), damage(mod, target, mod.reze));

		// Mode 3 turns the dash into an orbit: 0.36 toward the target, 2.25 sideways as the 2D
		// cross product with in, and the vertical part unchanged from the dash.
		Ability5LaunchAndSlamExtremeProcedure.execute(mod.reze, 3);
		Vec3 w = mod.reze.m_20184_();
		assertEquals(-0.36, -(w.f_82479_ * in.f_82479_ + w.f_82481_ * in.f_82481_), 1.0E-4);
		assertEquals(2.25, w.f_82479_ * in.f_82481_ - w.f_82481_ * in.f_82479_, 1.0E-4);
		assertEquals(v.f_82480_, w.f_82480_, E);

		// no marked target any more: mode 1 only writes its follow-up keys
		target.m_21195_(launched);
		Vec3 before = mod.reze.m_20182_();
		// Without a marked target, mode 1 leaves the caster in place and only writes
		// RezeTouchTheSkyFollowUp as 0 and RezeRocketLegReset as 3.
		Ability5LaunchAndSlamExtremeProcedure.execute(mod.reze, 1);
		assertEquals(before, mod.reze.m_20182_());
		assertTrue(mod.reze.getPersistentData().m_128441_("RezeTouchTheSkyFollowUp"));
		assertEquals(0, mod.reze.getPersistentData().m_128459_("RezeTouchTheSkyFollowUp"));
		assertEquals(3, mod.reze.getPersistentData().m_128459_("RezeRocketLegReset"));
	}

	@Test
	void humanWarheadDetonatesAtOnceOnATargetInItsDetectBox() {
		ModHost mod = new ModHost();
		// Boost 3 is expected to make the hit 9. Yaw -90 turns the caster toward +X, where the
		// zombie stands 1.5 blocks ahead.
		CursedfateCommands.setValue(mod.reze, "InnateDamageBoost", 3);
		look(mod.reze, -90, 0);
		Zombie target = mod.zombie(2.0, 64, 0.5);

		// The one-argument overload detonates at once because the zombie is in range. It pushes
		// the zombie 1.2 forward and 0.1 up, stops the caster, sets HumanWarheadKick to 2 and
		// starts reze_launch_2.
		HumanWarheadTickProcedure.execute(mod.reze, 6);

		assertTrue(sound(mod, "quavito:reze_explosion2"));
		assertEquals(List.of(9F), damage(mod, target, mod.reze));
		assertVec(1.2, 0.1, 0, target.m_20184_());
		// ahead (+X) within 4 blocks broken, under and behind the user kept
		assertEquals(AIR, at(mod, 1, 63, 0));
		assertEquals(AIR, at(mod, 3, 63, 0));
		assertEquals(Blocks.STONE, at(mod, 0, 63, 0));
		assertEquals(Blocks.STONE, at(mod, -1, 63, 0));
		assertVec(0, 0, 0, mod.reze.m_20184_());
		assertEquals(2, mod.reze.getPersistentData().m_128459_("HumanWarheadKick"));
		assertTrue(mod.commandsBy(mod.reze).contains("photon fx photon:reze_launch_2 entity @s"));
	}

	/**
	 * Counts every reze_explosion2 recorded so far, so a second detonation shows as 2.
	 */
	private static long blasts(ModHost mod) { return mod.journal().sounds.stream().filter(s -> s.id().toString().equals("quavito:reze_explosion2")).count(); }

	@Test
	void humanWarheadWithoutATargetArmsOverFourCallsAndDetonatesOnTheGround() {
		ModHost mod = new ModHost();
		// Two ticks settle the caster onto the floor before arming starts.
		mod.tick(2);
		assertTrue(mod.reze.m_20096_());
		set(mod, 0, 64, -1, Blocks.DIRT);
		// The nine-argument overload with no target in range.
		Runnable warhead = () -> HumanWarheadTickProcedure.execute(mod.reze, 6, 2, 3, 1.2, 0.1, 2, 1.0, 1, -1);

		// Three calls, each followed by a tick, arm without a blast; the fourth call detonates.
		for (int i = 0; i < 3; i++) {
			warhead.run();
			mod.tick(1);
		}
		assertEquals(0, blasts(mod));
		warhead.run();
		assertEquals(1, blasts(mod));
		// this overload's tuning: forward dot -1 reaches behind, cap 1.0 keeps the stone floor
		assertEquals(AIR, at(mod, 0, 64, -1));
		assertEquals(Blocks.STONE, at(mod, 0, 63, 0));

		// After the caster is moved up to y 68, five calls while falling still give no blast, one
		// more than the four that armed it on the ground.
		mod.reze.m_6021_(0.5, 68, 0.5);
		for (int i = 0; i < 5; i++) {
			mod.tick(1);
			warhead.run();
		}
		assertFalse(mod.reze.m_20096_());
		assertEquals(1, blasts(mod));
		// Ticks until the caster lands; the next call then detonates a second time.
		while (!mod.reze.m_20096_())
			mod.tick(1);
		warhead.run();
		assertEquals(2, blasts(mod));
	}

	@Test
	void targetMarkGivesAmplifiersByAngleInsideFortyDegreesAndSixtyFourBlocks() {
		ModHost mod = new ModHost();
		MobEffect mark = CursedfateRoslonRezeModMobEffects.REZE_TARGET.get();
		// Zombies stand 20 blocks out at 5, 15, 30 and 50 degrees off +Z, the direction the caster
		// faces.
		double[] angles = {5, 15, 30, 50};
		Zombie[] zombies = new Zombie[angles.length];
		for (int i = 0; i < angles.length; i++)
			zombies[i] = mod.zombie(0.5 + 20 * Math.sin(Math.toRadians(angles[i])), 64, 0.5 + 20 * Math.cos(Math.toRadians(angles[i])));
		// tooFar is √(40² + 55²) ≈ 68 blocks away, past 64, though only about 36 degrees off, so
		// distance alone excludes it. behind stands opposite the look.
		Zombie tooFar = mod.zombie(40.5, 64, 55.5), behind = mod.zombie(0.5, 64, -5);

		// The 100 becomes each mark's duration.
		RezeTargetApplyProcedure.execute(mod.reze, 100);

		// 5 degrees gives amplifier 2, 15 gives 1 and 30 gives 0. At 50 degrees, past 40, the
		// zombie gets no mark.
		assertEquals(2, zombies[0].m_21124_(mark).m_19564_());
		assertEquals(100, zombies[0].m_21124_(mark).m_19557_());
		assertEquals(1, zombies[1].m_21124_(mark).m_19564_());
		assertEquals(0, zombies[2].m_21124_(mark).m_19564_());
		assertNull(zombies[3].m_21124_(mark));
		assertNull(tooFar.m_21124_(mark));
		assertNull(behind.m_21124_(mark));
		assertNull(mod.reze.m_21124_(mark));
	}

	@Test
	void teleportToLookGoesBehindALookedAtEntityElseToTheFirstBlockAhead() {
		ModHost mod = new ModHost();
		mod.zombie(0.5, 64, 6.5);

		// With an entity in view, the caster lands 1.5 past the zombie's centre at z 8, turned
		// around (yaw ±180) and tilted slightly upward.
		TeleportToLookProcedure.execute(mod.reze);
		assertVec(0.5, 64, 8, mod.reze.m_20182_());
		assertEquals(180, Math.abs(mod.reze.m_146908_()), 1.0E-3);
		assertTrue(mod.reze.m_146909_() < 0 && mod.reze.m_146909_() > -10, "looks at the target's eyes: " + mod.reze.m_146909_());

		for (int y = 64; y < 68; y++)
			set(mod, 5, y, 8, Blocks.STONE);
		// Turns the caster toward +X, where the stone column stands at x 5.
		look(mod.reze, -90, 0);
		double eyeY = mod.reze.m_146892_().f_82480_;
		// With no entity in view, the caster stops just short of the first block hit. Its feet end
		// at its former eye height and its yaw is kept.
		TeleportToLookProcedure.execute(mod.reze);
		assertTrue(mod.reze.m_20185_() > 4.8 && mod.reze.m_20185_() < 5, "stops before the block: " + mod.reze);
		assertEquals(eyeY, mod.reze.m_20186_(), E);
		assertEquals(-90, mod.reze.m_146908_(), E);

		// glass, which hides nothing behind it, still stops the ray
		mod.reze.m_6021_(0.5, 64, 8);
		set(mod, 3, 65, 8, Blocks.GLASS);
		// Glass at eye level, in block y 65, stops the move just under x 3.
		TeleportToLookProcedure.execute(mod.reze);
		assertTrue(mod.reze.m_20185_() > 2.8 && mod.reze.m_20185_() < 3, "stops before the glass: " + mod.reze);
	}

	@Test
	void dashAndVerticalImpulseSetTheVelocityTheEntityThenMovesBy() {
		ModHost mod = new ModHost();
		// Yaw -90 faces +X; pitch -30 tilts the look upward.
		look(mod.reze, -90, -30);

		// The dash's horizontal speed is 2 scaled by cos 30 ≈ 0.866, about 1.732 along +X. Its
		// vertical speed of 0.5 comes from the argument, not the pitch.
		DashInLookDirectionProcedure.execute(mod.reze, 2, 0.5);
		assertVec(2 * Math.cos(Math.toRadians(30)), 0.5, 0, mod.reze.m_20184_());
		mod.tick(1);
		// One tick moves the caster by exactly that velocity: x becomes 0.5 + 1.732 and y becomes
		// 64 + 0.5.
		assertVec(0.5 + 2 * Math.cos(Math.toRadians(30)), 64.5, 0.5, mod.reze.m_20182_());

		double vx = mod.reze.m_20184_().f_82479_;
		// Mode 1 sets vertical speed 0.8 and keeps x, so after a tick y is 64.5 + 0.8 = 65.3.
		VerticalImpulseProcedure.execute(mod.reze, 0.8, 1);
		assertVec(vx, 0.8, 0, mod.reze.m_20184_());
		mod.tick(1);
		assertEquals(65.3, mod.reze.m_20186_(), 1.0E-4);

		Vec3 v = mod.reze.m_20184_();
		// Mode 3 leaves the velocity untouched, while mode 2 zeroes all three parts.
		VerticalImpulseProcedure.execute(mod.reze, 0.8, 3);
		assertEquals(v, mod.reze.m_20184_());
		VerticalImpulseProcedure.execute(mod.reze, 0.8, 2);
		assertVec(0, 0, 0, mod.reze.m_20184_());
	}

	@Test
	void sphereBreakClearsBlocksWithinTheRadiusUpToTheHardnessCap() {
		ModHost mod = new ModHost();
		set(mod, 1, 64, 0, Blocks.DIRT);
		set(mod, 0, 64, 2, Blocks.DIRT);
		set(mod, 2, 64, 1, Blocks.DIRT);
		set(mod, 0, 64, 1, Blocks.CHEST);
		set(mod, -1, 64, 0, Blocks.IRON_BLOCK);
		set(mod, 0, 64, -1, Blocks.OBSIDIAN);
		set(mod, 0, 65, 1, Blocks.BEDROCK);

		// Radius 2 and cap 2.5 around block (0, 64, 0). Both bounds are inclusive, so the dirt
		// exactly 2 away and the chest with hardness 2.5 go.
		BreakBlocksSphereProcedure.execute(mod.reze, 2, 2.5);

		for (int[] p : new int[][] {{1, 64, 0}, {0, 64, 2}, {0, 64, 1}, {0, 63, 0}, {1, 63, 1}})
			assertEquals(AIR, at(mod, p[0], p[1], p[2]), "broken at " + List.of(p[0], p[1], p[2]));
		// Blocks (2, 64, 1) and (2, 63, 0) are √5 ≈ 2.24 away. Iron (hardness 5) and obsidian (50)
		// exceed the cap. Bedrock, with hardness -1, stays even though -1 is below the cap.
		assertEquals(Blocks.DIRT, at(mod, 2, 64, 1));
		assertEquals(Blocks.STONE, at(mod, 2, 63, 0));
		assertEquals(Blocks.IRON_BLOCK, at(mod, -1, 64, 0));
		assertEquals(Blocks.OBSIDIAN, at(mod, 0, 64, -1));
		assertEquals(Blocks.BEDROCK, at(mod, 0, 65, 1));

		// Radius 0 reaches no neighbour, so even with cap 10 the iron one block away stays.
		BreakBlocksSphereProcedure.execute(mod.reze, 0, 10);
		assertEquals(Blocks.IRON_BLOCK, at(mod, -1, 64, 0));
	}
}
