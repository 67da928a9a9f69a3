/*
 * Tests three kinds of player state kept across ticks and deaths. Devil flags are cleared from
 * players who lack the BombDevil technique. A BombDevil player's last two kills are recorded in
 * persistent data. The head-item-swap effect puts heads in the hands, blocks their use on blocks,
 * and returns the saved items later or drops them on death. Each test starts its own ModHost;
 * kills come from a 1000-point hit and right-clicks are posted straight onto the Forge event bus.
 */
package com.quavito;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavito.init.CursedfateRoslonRezeModEntities;
import com.quavito.init.CursedfateRoslonRezeModMobEffects;
import com.quavito.network.CursedfateRoslonRezeModVariables;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.Test;

/** Jobs 12 (devil-flag reset), 13 (kill history) and 14 (head item swap). */
class PlayerStateTest {
	/**
	 * A 1000-point hit from a source named "test" whose entity is the killer; a null killer means
	 * a death with no attacker.
	 */
	private static void kill(LivingEntity victim, Entity killer) { victim.m_6469_(new DamageSource("test", killer), 1000); }

	/**
	 * Reads one kill-history slot; slot 1 holds the latest kill and slot 2 the one before it.
	 */
	private static String lastKilled(Entity player, int slot) { return player.getPersistentData().m_128461_("RezeCTLastKilled" + slot); }

	private static List<Boolean> flags(CursedfateRoslonRezeModVariables.PlayerVariables vars) {
		// Fixed order form, arm, leg, so the three flags compare as a single list.
		return List.of(vars.VarRezeDevilForm, vars.VarRezeDevilArm, vars.VarRezeDevilLeg);
	}

	// --- job 12 ---

	@Test
	void devilFlagsOfAPlayerWithoutBombDevilAreClearedOnThe31stTickWhileABombDevilKeepsThem() {
		ModHost mod = new ModHost();
		ServerPlayer bob = mod.join("Bob", 3.5, 0.5);
		mod.vars(bob).CursedfateTechnique = "BombDevil";
		for (ServerPlayer player : List.of(mod.reze, bob)) {
			CursedfateRoslonRezeModVariables.PlayerVariables vars = mod.vars(player);
			// All three flags and the persistent "RezeDevilForm" are set, and the capability is
			// synced, so both sides start from true.
			vars.VarRezeDevilForm = vars.VarRezeDevilArm = vars.VarRezeDevilLeg = true;
			vars.syncPlayerVariables(player);
			player.getPersistentData().m_128379_("RezeDevilForm", true);
		}

		// Nothing changes for 30 ticks on the server or on the client copy.
		mod.tick(30);
		assertEquals(List.of(true, true, true), flags(mod.vars(mod.reze)));
		assertEquals(List.of(true, true, true), flags(mod.vars(mod.host.client.f_91074_)));
		// On tick 31 Reze loses all flags and the persistent form, and the client copy clears on
		// that same tick.
		mod.tick(1);
		assertEquals(List.of(false, false, false), flags(mod.vars(mod.reze)));
		assertFalse(mod.reze.getPersistentData().m_128471_("RezeDevilForm"));
		assertEquals(List.of(false, false, false), flags(mod.vars(mod.host.client.f_91074_)));

		// Bob, a BombDevil, still has every flag 93 ticks in.
		mod.tick(62);
		assertEquals(List.of(true, true, true), flags(mod.vars(bob)));
		assertTrue(bob.getPersistentData().m_128471_("RezeDevilForm"));
	}

	// --- job 13 ---

	@Test
	void aBombDevilsKillsOfAListedMobAndThenAPlayerShiftThroughItsKillHistory() {
		ModHost mod = new ModHost();
		mod.vars(mod.reze).CursedfateTechnique = "BombDevil";
		LivingEntity zombie = mod.zombie(3.5, 64, 0.5);
		ServerPlayer bob = mod.join("Bob", -3.5, 0.5);

		// A kill through the addon damage command, run from the zombie at permission 4, counts as
		// Reze's; slot 2 stays an empty string.
		mod.host.server.m_129892_().m_230957_(zombie.m_20203_().m_81325_(4), "/cursedfate Addon DealDamageInnate @s Reze 1000");
		assertEquals(List.of("reze:zombie", ""), List.of(lastKilled(mod.reze, 1), lastKilled(mod.reze, 2)));
		kill(bob, mod.reze);
		// A player kill records the player's name and pushes the mob into slot 2.
		assertEquals(List.of("Bob", "reze:zombie"), List.of(lastKilled(mod.reze, 1), lastKilled(mod.reze, 2)));
	}

	@Test
	void killHistoryNamesEachListedMobAndIgnoresUnlistedVictimsAndKillersWithoutBombDevil() {
		ModHost mod = new ModHost();
		mod.vars(mod.reze).CursedfateTechnique = "BombDevil";
		ServerPlayer bob = mod.join("Bob", -3.5, 0.5);

		// Three kills that must not be recorded: an unlisted mob type, a kill by a player without
		// BombDevil, and a death with no killer.
		kill(mod.host.spawn(CursedfateRoslonRezeModEntities.ROSLON_FX_ENTITY_1.get(), 3.5, 64, 0.5), mod.reze);
		kill(mod.zombie(5.5, 64, 0.5), bob);
		kill(mod.zombie(6.5, 64, 0.5), null);
		// All three really died, so the empty history is not from a victim surviving.
		assertEquals(3, mod.journal().deaths.size());
		assertFalse(mod.reze.getPersistentData().m_128441_("RezeCTLastKilled1"));
		assertFalse(bob.getPersistentData().m_128441_("RezeCTLastKilled1"));

		Map<EntityType<? extends LivingEntity>, String> ids = Map.of(EntityType.SKELETON, "reze:skeleton", EntityType.WITHER_SKELETON, "reze:witherskeleton",
				EntityType.CREEPER, "reze:creeper", EntityType.PIGLIN, "reze:piglin", EntityType.ENDER_DRAGON, "reze:dragon");
		// Map.of has no fixed order, so each id is read from slot 1 right after its own kill.
		ids.forEach((type, id) -> {
			kill(mod.host.spawn(type, 3.5, 64, 0.5), mod.reze);
			assertEquals(id, lastKilled(mod.reze, 1));
		});
	}

	// --- job 14 ---

	private static ModHost swapping(int ticks) {
		// Kill history, a sword in the main hand, five stone in the off hand, then the swap effect
		// for the given ticks.
		ModHost mod = new ModHost();
		mod.reze.getPersistentData().m_128359_("RezeCTLastKilled1", "reze:zombie");
		mod.reze.getPersistentData().m_128359_("RezeCTLastKilled2", "Bob");
		mod.reze.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND_SWORD));
		mod.reze.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.STONE, 5));
		mod.reze.m_7292_(new MobEffectInstance(CursedfateRoslonRezeModMobEffects.HEAD_ITEM_SWAP.get(), ticks, 0));
		return mod;
	}

	private static PlayerInteractEvent.RightClickBlock rightClickBlock(ServerPlayer player) {
		// A right-click on the floor block in front of the player; the returned event shows
		// whether a handler cancelled it.
		PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, new BlockPos(0, 63, 1));
		MinecraftForge.EVENT_BUS.post(event);
		return event;
	}

	private static List<Item> hands(ServerPlayer player) { return List.of(player.m_21205_().m_41720_(), player.m_21206_().m_41720_()); }

	@Test
	void headItemSwapPutsTheLastTwoKillsHeadsInTheHandsThatCantBeUsedOnBlocksAndRestoresThreeTicksAfter() {
		ModHost mod = swapping(5);
		ServerPlayer reze = mod.reze;

		mod.tick(1);
		// Slot 1 goes to the main hand and slot 2 to the off hand; the off-hand head names "Bob"
		// as its owner.
		assertEquals(List.of(Items.f_42681_, Items.f_42680_), hands(reze));
		assertEquals("Bob", reze.m_21206_().m_41783_().m_128461_("SkullOwner"));
		CompoundTag data = reze.getPersistentData();
		// The held items are saved as item tags in persistent data, count included.
		assertEquals(Items.DIAMOND_SWORD, ItemStack.m_41712_(data.m_128469_("RezeHeadSwapSavedMain")).m_41720_());
		assertEquals(5, ItemStack.m_41712_(data.m_128469_("RezeHeadSwapSavedOff")).m_41613_());
		PlayerInteractEvent.RightClickBlock use = rightClickBlock(reze);
		// While swapped, using an item on a block is cancelled with FAIL.
		assertTrue(use.isCanceled());
		assertEquals(InteractionResult.FAIL, use.getCancellationResult());

		// The effect is gone after tick 5, the heads stay through tick 7, and the originals are
		// back on tick 8, three ticks after the end.
		mod.tick(4);
		assertFalse(reze.m_21023_(CursedfateRoslonRezeModMobEffects.HEAD_ITEM_SWAP.get()));
		mod.tick(2);
		assertEquals(List.of(Items.f_42681_, Items.f_42680_), hands(reze));
		mod.tick(1);
		assertEquals(List.of(Items.DIAMOND_SWORD, Items.STONE), hands(reze));
		assertEquals(5, reze.m_21206_().m_41613_());
		assertFalse(rightClickBlock(reze).isCanceled());
	}

	@Test
	void headItemSwapSparesAnItemScrolledToTakesBackAHeadPutInAnOpenContainerAndEndsAfterALogIn() {
		ModHost mod = swapping(100);
		ServerPlayer reze = mod.reze;
		mod.tick(1);
		// A helmet placed in hotbar slot 3 and selected, as if scrolled to.
		reze.m_150109_().f_35974_.set(3, new ItemStack(Items.IRON_HELMET));
		reze.m_150109_().f_35977_ = 3;
		SimpleContainer chest = new SimpleContainer(1);
		// An open container slot holding a copy of the off-hand head.
		reze.f_36096_.f_38839_.add(new Slot(chest, 0, 0, 0));
		chest.m_6836_(0, reze.m_21206_().m_41777_());
		// The next tick keeps the selected helmet, moves the main-hand head into slot 0 and takes
		// the head out of the container.
		mod.tick(1);
		assertEquals(List.of(Items.IRON_HELMET, Items.f_42680_), hands(reze));
		assertEquals(Items.f_42681_, reze.m_150109_().f_35974_.get(0).m_41720_());
		assertTrue(chest.m_8020_(0).m_41619_());

		// logged in again (the tick count restarts) with the effect gone
		reze.m_21195_(CursedfateRoslonRezeModMobEffects.HEAD_ITEM_SWAP.get());
		// A tick count of 0 with the effect gone triggers restoring on the next tick, without the
		// three-tick wait.
		reze.f_19797_ = 0;
		mod.tick(1);
		assertEquals(List.of(Items.IRON_HELMET, Items.STONE), hands(reze));
		// The sword goes back to slot 0 because the helmet is still held.
		assertEquals(Items.DIAMOND_SWORD, reze.m_150109_().f_35974_.get(0).m_41720_());
	}

	@Test
	void dyingDuringTheHeadItemSwapDropsTheOriginalsAndNoHead() {
		ModHost mod = swapping(100);
		mod.tick(2);
		// A copy of a head placed in the inventory must not drop either.
		mod.reze.m_150109_().f_35974_.set(5, mod.reze.m_21205_().m_41777_()); // a head moved into the inventory

		kill(mod.reze, null);
		List<Item> dropped = mod.level().allEntities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).m_32055_().m_41720_()).toList();
		// Death drops only the saved originals and leaves both hands empty.
		assertEquals(List.of(Items.DIAMOND_SWORD, Items.STONE), dropped);
		assertEquals(List.of(Items.AIR, Items.AIR), hands(mod.reze));
	}
}
