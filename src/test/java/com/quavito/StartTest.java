/*
 * Runs end-to-end JUnit checks of the add-on inside a fresh ModHost for each test. The first test
 * checks that its registry entries, tab, game rule, packets, model layers and animation layer
 * exist; the rest check how its command, saved player variables and game rules behave. Tests act
 * by joining players, running commands as a chosen player, reloading and respawning players, and
 * setting rules. Many checks read the client player as well as the server one, which shows the
 * values reached the client.
 */
package com.quavito;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavito.init.CursedfateRoslonRezeModGameRules;
import com.quavito.init.CursedfateRoslonRezeModItems;
import com.quavito.init.CursedfateRoslonRezeModTabs;
import com.quavito.network.CursedfateRoslonRezeModVariables;
import com.quavito.procedures.BreakBlocksSphereProcedure;
import com.quavito.procedures.SetupAnimationsProcedure;
import com.quavito.client.model.ModelBomb_Devil_Head;
import com.quavito.client.model.ModelRocketArm;
import com.quavito.client.model.ModelRocketLeg;

import cursedfate.network.CursedfateModVariables;

import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.List;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import standin.Journal;

class StartTest {
	/**
	 * Each type must exist and have a renderer, and the loop below decides for each id whether
	 * default attributes are expected.
	 */
	private static final List<String> ENTITY_TYPES = List.of("roslon_fx_entity_1", "roslon_fx_entity_2", "roslon_fx_entity_3", "roslon_fx_entity_4", "reze_head_throw", "reze_headless_body");
	private static final List<String> EFFECTS = List.of("reze_target", "launched", "launch_break_block", "camera_hijack", "head_item_swap", "head_throw_hide");

	@Test
	void theModLoadsEveryRegistryEntryAndClientPart() {
		ModHost mod = new ModHost();
		for (String id : ENTITY_TYPES) {
			EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("quavito", id));
			assertNotNull(type, id);
			assertTrue(EntityRenderers.has(type), "renderer for " + id);
			// Only reze_head_throw is expected to have no default attributes and the other five
			// must have them, so adding a type means updating this rule.
			assertEquals(!id.equals("reze_head_throw"), DefaultAttributes.m_22301_(type), "attributes for " + id);
		}
		EFFECTS.forEach(id -> assertNotNull(ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("quavito", id)), id));
		// Counts every sound event whose id namespace is quavito, so adding or removing one of the
		// add-on's sounds changes the expected 24.
		assertEquals(24, ForgeRegistries.SOUND_EVENTS.getValues().stream().filter(s -> s.m_11660_().m_135827_().equals("quavito")).count());
		List<Item> items = List.of(CursedfateRoslonRezeModItems.EXPLOSIVE_SORCERER_CHESTPLATE.get(), CursedfateRoslonRezeModItems.EXPLOSIVE_SORCERER_LEGGINGS.get(),
				CursedfateRoslonRezeModItems.EXPLOSIVE_SORCERER_BOOTS.get(), CursedfateRoslonRezeModItems.EXPLOSIVE_SORCERER_FABRIC.get());
		// The comparison is on ordered lists, so the tab must show exactly these four items in
		// this order and nothing else.
		assertEquals(items, CursedfateRoslonRezeModTabs.REZE_CURSED_TECHNIQUE_TAB.get().m_261235_().stream().map(ItemStack::m_41720_).toList());
		assertEquals("Reze Cursed Technique", CursedfateRoslonRezeModTabs.REZE_CURSED_TECHNIQUE_TAB.get().m_40786_().getString());
		assertTrue(GameRules.registered().containsKey(CursedfateRoslonRezeModGameRules.REZE_CE_DRAIN));
		assertTrue(CursedfateRoslonRezeMod.PACKET_HANDLER.isRegistered(SetupAnimationsProcedure.CursedfateRoslonRezeModAnimationMessage.class));
		assertTrue(CursedfateRoslonRezeMod.PACKET_HANDLER.isRegistered(CursedfateRoslonRezeModVariables.PlayerVariablesSyncMessage.class));
		assertTrue(EntityModelSet.has(ModelBomb_Devil_Head.LAYER_LOCATION) && EntityModelSet.has(ModelRocketArm.LAYER_LOCATION) && EntityModelSet.has(ModelRocketLeg.LAYER_LOCATION));
		// The animation layer must already be attached to the client player under
		// quavito:player_animation once the host is built.
		assertInstanceOf(ModifierLayer.class, PlayerAnimationAccess.getPlayerAssociatedData(mod.host.client.f_91074_).get(new ResourceLocation("quavito", "player_animation")));
	}

	@Test
	void setTechniqueGivesTheNamedPlayerBombDevilOnServerAndClient() {
		ModHost mod = new ModHost();
		// Admin sends the command but names Reze, so the sender and the target are different
		// players.
		ServerPlayer admin = mod.host.join("Admin", 4, false, 2, 64, 0);

		mod.host.run(admin, "/cursedfate SetTechnique BombDevil Reze");

		// Both the add-on's variable and the parent mod's capability field are checked, first on
		// the server player and then on the client player.
		assertEquals("BombDevil", mod.vars(mod.reze).CursedfateTechnique);
		assertEquals("BombDevil", mod.reze.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null).Technique);
		assertEquals("BombDevil", mod.vars(mod.host.client.f_91074_).CursedfateTechnique);
		assertEquals("BombDevil", mod.host.client.f_91074_.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null).Technique);
		// The sender's own variable stays empty, which shows the command writes only to the named
		// target.
		assertEquals("", mod.vars(admin).CursedfateTechnique);
	}

	@Test
	void setTechniqueIsRefusedBelowPermissionTwoAndFailsForAnUnknownName() {
		ModHost mod = new ModHost();
		ServerPlayer guest = mod.join("Guest", 2, 0);
		// Level 1 is below the level 2 the command needs, so the first run should not match any
		// command at all.
		guest.setPermissionLevel(1);

		mod.host.run(guest, "/cursedfate SetTechnique BombDevil Guest");
		// mod.reze may use the command, so this run gets past parsing and fails only because no
		// player is named Nobody.
		mod.host.run(mod.reze, "/cursedfate SetTechnique BombDevil Nobody");

		assertEquals("", mod.vars(guest).CursedfateTechnique);
		List<Journal.CommandRun> runs = mod.journal().commands;
		// Journal entries follow run order: index 0 is the guest's refused run and index 1 is the
		// run naming Nobody.
		assertTrue(runs.get(0).failed() && runs.get(0).output().get(0).startsWith("Unknown or incomplete command"));
		assertTrue(guest.chat.get(0).startsWith("Unknown or incomplete command"));
		assertEquals(List.of("No player was found"), runs.get(1).output());
		assertTrue(mod.reze.chat.contains("No player was found"));
	}

	@Test
	void playerVariablesAreSavedWithThePlayerAndKeptOnRespawn() {
		ModHost mod = new ModHost();
		mod.host.run(mod.reze, "/cursedfate SetTechnique BombDevil Reze");
		mod.vars(mod.reze).VarRezeDevilArm = true;

		// A new player with the same profile is loaded from mod.reze's saved data, so these checks
		// show both values survive a save and load.
		ServerPlayer loaded = new ServerPlayer(mod.host.server, mod.level(), mod.reze.m_36316_());
		loaded.m_20258_(mod.reze.save());
		assertEquals("BombDevil", mod.vars(loaded).CursedfateTechnique);
		assertTrue(mod.vars(loaded).VarRezeDevilArm);

		// The checks below read the player that respawn returns, not mod.reze, so the values must
		// be carried over to it.
		ServerPlayer respawned = mod.host.server.m_6846_().m_11236_(mod.reze, false);
		assertEquals("BombDevil", mod.vars(respawned).CursedfateTechnique);
		assertTrue(mod.vars(respawned).VarRezeDevilArm);
		assertTrue(mod.vars(mod.host.client.f_91074_).VarRezeDevilArm);
		assertEquals("BombDevil", mod.vars(mod.host.client.f_91074_).CursedfateTechnique);
	}

	@Test
	void gameRulesHaveTheirDefaultsAndWorldDestructionGatesBlockBreaking() {
		ModHost mod = new ModHost();
		GameRules rules = mod.level().m_46469_();
		assertTrue(rules.m_46207_(CursedfateRoslonRezeModGameRules.REZE_WORLD_DESTRUCTION));
		assertFalse(rules.m_46207_(CursedfateRoslonRezeModGameRules.REZE_CE_DRAIN));
		assertTrue(rules.m_46207_(CursedfateRoslonRezeModGameRules.REZE_COSMETIC_BOMB_HEAD));
		assertTrue(rules.m_46207_(CursedfateRoslonRezeModGameRules.REZE_COSMETIC_BOMB_ARMS_LEGS));
		// This block starts as stone. It must stay stone after the break while world destruction
		// is off, and be air after the same call with it on, so the rule is the only difference.
		BlockPos below = new BlockPos(0, 63, 0);

		mod.rule(CursedfateRoslonRezeModGameRules.REZE_WORLD_DESTRUCTION, false);
		BreakBlocksSphereProcedure.execute(mod.reze, 2, 2.9);
		assertEquals(Blocks.STONE, mod.level().m_8055_(below).m_60734_());

		mod.rule(CursedfateRoslonRezeModGameRules.REZE_WORLD_DESTRUCTION, true);
		BreakBlocksSphereProcedure.execute(mod.reze, 2, 2.9);
		assertTrue(mod.level().m_8055_(below).m_60795_());
	}
}
