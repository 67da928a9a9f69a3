/*
 * Checks what the client draws for the mod's player forms, armor and entities by recording every
 * render type and texture into RecordingBuffers. Tests set state on the server entity, and
 * render() syncs the client before drawing that entity's client copy at the origin. First-person
 * arms are drawn through the player renderer for the client's own player. Assertions compare whole
 * lists, so both the order and the number of draw calls matter.
 */
package com.quavito;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.quavito.client.renderer.ExplosiveSorcererArmorRenderer;
import com.quavito.entity.RezeHeadThrowEntity;
import com.quavito.entity.RezeHeadlessBodyEntity;
import com.quavito.init.CursedfateRoslonRezeModEntities;
import com.quavito.init.CursedfateRoslonRezeModItems;
import com.quavito.network.CursedfateRoslonRezeModVariables;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.junit.jupiter.api.Test;

import standin.RecordingBuffers;

class RenderTest {
	/**
	 * Texture ids compared with those recorded while drawing; REZE_SKIN is the skin the client
	 * gives the player "Reze".
	 */
	private static final ResourceLocation HEAD = new ResourceLocation("quavito:textures/entities/bomb_devil_head_texture_v2.png");
	private static final ResourceLocation ROCKET = new ResourceLocation("quavito:textures/entities/rocket_arm_texture.png");
	private static final ResourceLocation ARMS = new ResourceLocation("quavito:textures/entities/bomb_devil_head_texture_v2_arms.png");
	private static final ResourceLocation REZE_SKIN = new ResourceLocation("skins/reze");
	private static final ResourceLocation EXPLOSIVE = new ResourceLocation("quavito", "textures/item/reze_normal.png");

	/** Sets the devil flags on the server player and syncs them to its client copy, as the mod does. */
	private static void flags(ModHost mod, boolean form, boolean arm, boolean leg) {
		CursedfateRoslonRezeModVariables.PlayerVariables vars = mod.vars(mod.reze);
		vars.VarRezeDevilForm = form;
		vars.VarRezeDevilArm = arm;
		vars.VarRezeDevilLeg = leg;
		// Without this sync the client copy would keep its old flags, and renders would not follow
		// the change.
		vars.syncPlayerVariables(mod.reze);
	}

	/** The client copy of a server entity, as the host draws it in the world. */
	private static RecordingBuffers render(ModHost mod, Entity entity) {
		Minecraft mc = mod.host.client;
		// Copies server state to the client before each draw, so changes made just before render
		// show up.
		mc.syncFromServer();
		RecordingBuffers buffers = new RecordingBuffers();
		// Looks up the client entity with the server entity's id and draws it at the origin with
		// partial tick 0.5.
		mc.m_91290_().m_114384_(mc.f_91073_.m_6815_(entity.m_19879_()), 0, 0, 0, 0, 0.5f, new PoseStack(), buffers, 15728880);
		return buffers;
	}

	private static RecordingBuffers arm(ModHost mod, HumanoidArm side) {
		Minecraft mc = mod.host.client;
		RecordingBuffers buffers = new RecordingBuffers();
		// Draws the first-person arm of the client's own player on the given side.
		mc.m_91290_().m_234586_().renderPlayerArm(new PoseStack(), buffers, 15728880, mc.f_91074_, side);
		return buffers;
	}

	@Test
	void devilFormDrawsTheBombDevilHeadOverThePlayerAndHidesThePiecesItCovers() {
		ModHost mod = new ModHost();
		flags(mod, true, false, false);

		RecordingBuffers drawn = render(mod, mod.reze);

		// The head texture is drawn and no rocket texture appears when only the form flag is set.
		assertTrue(drawn.types.contains(RenderType.m_110473_(HEAD)), drawn.textures().toString());
		assertFalse(drawn.textures().contains(ROCKET));
		PlayerModel<?> model = ((PlayerRenderer) mod.host.client.m_91290_().m_114382_(mod.host.client.f_91074_)).m_7200_();
		// Devil form hides the first six model parts listed, including both pants layers, and
		// keeps the other four, including the jacket, drawn.
		List.of(model.f_102808_, model.f_102809_, model.f_102813_, model.f_102814_, model.rightPants, model.leftPants).forEach(p -> assertFalse(p.f_104207_));
		List.of(model.f_102810_, model.f_102811_, model.f_102812_, model.jacket).forEach(p -> assertTrue(p.f_104207_));
	}

	@Test
	void rocketArmAndLegFlagsEachDrawTheirRocketModelAndNoFlagDrawsOnlyThePlayer() {
		ModHost mod = new ModHost();
		mod.tick(1);
		// With no flags the player is one draw with the skin.
		assertEquals(List.of(RenderType.m_110458_(REZE_SKIN)), render(mod, mod.reze).types);

		flags(mod, false, true, false);
		int arm = Collections.frequency(render(mod, mod.reze).types, RenderType.m_110473_(ROCKET));
		flags(mod, false, false, true);
		int leg = Collections.frequency(render(mod, mod.reze).types, RenderType.m_110473_(ROCKET));
		flags(mod, false, true, true);
		RecordingBuffers both = render(mod, mod.reze);

		assertTrue(arm > 0);
		// Arm and leg each add the same nonzero number of rocket draws, and both together add the
		// sum.
		assertEquals(arm, leg);
		assertEquals(arm + leg, Collections.frequency(both.types, RenderType.m_110473_(ROCKET)));
		assertFalse(both.textures().contains(HEAD));
		assertTrue(((PlayerRenderer) mod.host.client.m_91290_().m_114382_(mod.host.client.f_91074_)).m_7200_().f_102808_.f_104207_);
	}

	@Test
	void aDevilFlagCancelsTheVanillaFirstPersonArmAndDrawsTheModsArm() {
		ModHost mod = new ModHost();
		flags(mod, false, true, false);

		// One flag replaces the vanilla skin arm with a single rocket-textured draw.
		assertEquals(List.of(RenderType.m_110470_(ROCKET)), arm(mod, HumanoidArm.RIGHT).types);
	}

	@Test
	void firstPersonArmsFollowEachFlagOnEitherSideAndLeaveTheVanillaArmWithoutFlags() {
		ModHost mod = new ModHost();
		mod.tick(1);
		assertEquals(List.of(RenderType.m_110446_(REZE_SKIN)), arm(mod, HumanoidArm.LEFT).types);

		flags(mod, true, false, false);
		assertEquals(List.of(RenderType.m_110470_(ARMS)), arm(mod, HumanoidArm.LEFT).types);
		flags(mod, false, false, true);
		assertEquals(List.of(RenderType.m_110470_(ROCKET)), arm(mod, HumanoidArm.LEFT).types);
		flags(mod, true, true, true);
		// With all three flags the right arm draws the arms texture, then rocket twice.
		assertEquals(List.of(ARMS, ROCKET, ROCKET), arm(mod, HumanoidArm.RIGHT).textures());
	}

	@Test
	void explosiveSorcererArmorIsWornInItsSlotsAndDrawnByItsGeoRendererWithItsTexture() {
		ModHost mod = new ModHost();
		List<ArmorItem> pieces = List.of(CursedfateRoslonRezeModItems.EXPLOSIVE_SORCERER_CHESTPLATE.get(), CursedfateRoslonRezeModItems.EXPLOSIVE_SORCERER_LEGGINGS.get(), CursedfateRoslonRezeModItems.EXPLOSIVE_SORCERER_BOOTS.get());
		// Each piece's slot, in chest, legs, feet order.
		assertEquals(List.of(EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET), pieces.stream().map(p -> p.m_266204_().m_266308_()).toList());
		pieces.forEach(p -> mod.reze.m_8061_(p.m_266204_().m_266308_(), new ItemStack(p)));
		RecordingBuffers own = new RecordingBuffers();
		// Armor draws go to this separate buffer, so own records only the armor.
		mod.host.client.m_91269_().setBufferSource(own);

		render(mod, mod.reze);

		// One draw per worn piece, three in all, each with the explosive texture.
		assertEquals(Collections.nCopies(3, RenderType.m_110473_(EXPLOSIVE)), own.types);
		ItemStack boots = new ItemStack(pieces.get(2));
		// The boots' client extension returns the geo renderer for the feet slot.
		assertInstanceOf(ExplosiveSorcererArmorRenderer.class, IClientItemExtensions.of(boots).getHumanoidArmorModel(mod.reze, boots, EquipmentSlot.FEET, null));
		assertEquals(64, CursedfateRoslonRezeModItems.EXPLOSIVE_SORCERER_FABRIC.get().m_41459_());
	}

	@Test
	void theThrownHeadDrawsTheOwnersSkinAndTheHelmetItCarriesUnlessHidden() {
		ModHost mod = new ModHost();
		mod.reze.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
		RezeHeadThrowEntity head = mod.host.spawn(CursedfateRoslonRezeModEntities.REZE_HEAD_THROW.get(), 0.5, 70, 4.5);
		head.setOwner(mod.reze);
		// Copies the owner's helmet into the head, so the head draws it whatever the owner wears
		// later.
		head.copyHeadArmorFrom(mod.reze);

		assertEquals(List.of(RenderType.m_110458_(REZE_SKIN), RenderType.m_110431_(new ResourceLocation("textures/models/armor/iron_layer_1.png"))), render(mod, head).types);
		head.setHeadModelHidden(true);
		// Hiding the head's model suppresses every draw, helmet included.
		assertEquals(List.of(), render(mod, head).types);
	}

	@Test
	void theThrownHeadFallsBackToTheDefaultSkinAndDrawsADyedHelmetWithItsOverlay() {
		ModHost mod = new ModHost();
		UUID stranger = UUID.randomUUID();
		RezeHeadThrowEntity head = mod.host.spawn(CursedfateRoslonRezeModEntities.REZE_HEAD_THROW.get(), 0.5, 70, 4.5);
		head.setOwnerUUID(stranger);
		head.setHeadArmorSnapshot(new ItemStack(Items.LEATHER_HELMET));
		// An owner UUID with no player falls back to the default skin for that UUID; a leather
		// helmet adds its overlay layer.
		assertEquals(List.of(DefaultPlayerSkin.m_118627_(stranger), new ResourceLocation("textures/models/armor/leather_layer_1.png"), new ResourceLocation("textures/models/armor/leather_layer_1_overlay.png")), render(mod, head).textures());

		head.setOwnerUUID(null);
		head.setHeadArmorSnapshot(new ItemStack(Items.IRON_CHESTPLATE));
		// With no owner, the headless texture is drawn and the chestplate, not being a helmet,
		// draws nothing.
		assertEquals(List.of(new ResourceLocation("quavito", "textures/entities/headless.png")), render(mod, head).textures());
	}

	@Test
	void theHeadlessBodyDrawsWithTheOwnersSkinAndItsArmorAndTheFxCarriersDrawNothing() {
		ModHost mod = new ModHost();
		RezeHeadlessBodyEntity body = mod.host.spawn(CursedfateRoslonRezeModEntities.REZE_HEADLESS_BODY.get(), 4.5, 64, 4.5);
		body.setOwner(mod.reze);
		body.m_8061_(EquipmentSlot.FEET, new ItemStack(CursedfateRoslonRezeModItems.EXPLOSIVE_SORCERER_BOOTS.get()));
		// The body draws the owner's skin, then the geo boots with the explosive texture.
		assertEquals(List.of(RenderType.m_110458_(REZE_SKIN), RenderType.m_110473_(EXPLOSIVE)), render(mod, body).types);

		body.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
		body.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
		assertEquals(List.of(RenderType.m_110458_(REZE_SKIN), RenderType.m_110431_(new ResourceLocation("textures/models/armor/iron_layer_1.png"))), render(mod, body).types);
		body.setModelHidden(true);
		// A hidden body draws nothing at all.
		assertEquals(List.of(), render(mod, body).types);

		// All four fx carrier types draw nothing; the type name labels any failure.
		for (EntityType<?> type : List.of(CursedfateRoslonRezeModEntities.ROSLON_FX_ENTITY_1.get(), CursedfateRoslonRezeModEntities.ROSLON_FX_ENTITY_2.get(), CursedfateRoslonRezeModEntities.ROSLON_FX_ENTITY_3.get(), CursedfateRoslonRezeModEntities.ROSLON_FX_ENTITY_4.get()))
			assertEquals(List.of(), render(mod, mod.host.spawn(type, 2.5, 66, 2.5)).types, type.toString());
	}
}
