/*
 * Drives the mod's client side through a full ModHost: the ability-description injection, the
 * camera-hijack effect and the animation message. The two mixin handlers are called by reflection
 * with the arguments their woven targets would pass. Their results are compared with the parent
 * mod's own procedure, or with positions derived from the player's eyes and the thrown head.
 * Variables and effects are set on the server copy of the player, and client ticks or syncs carry
 * each change over before the client state is checked.
 */
package com.quavito;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavito.client.camera.CameraHijackClientState;
import com.quavito.entity.RezeHeadThrowEntity;
import com.quavito.init.CursedfateRoslonRezeModEntities;
import com.quavito.init.CursedfateRoslonRezeModMobEffects;
import com.quavito.mixins.AbilityDescriptionMixin;
import com.quavito.mixins.client.CameraHijackCameraMixin;
import com.quavito.procedures.SetupAnimationsProcedure.CursedfateRoslonRezeModAnimationMessage;

import cursedfate.network.CursedfateModVariables;
import cursedfate.procedures.AbilityReturnDescrisionProcedure;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.refmap.ReferenceMapper;

class ClientTest {
	/** Job 3: the parent's procedure as the woven mixin runs it, the handler first. */
	private static String describe(Entity entity, double line) throws ReflectiveOperationException {
		// The handler is looked up by its exact parameter list and made accessible, then invoked
		// with a null receiver as a static method; a changed signature fails here with
		// NoSuchMethodException.
		Method handler = AbilityDescriptionMixin.class.getDeclaredMethod("quavito$injectDescription", Entity.class, double.class, CallbackInfoReturnable.class);
		handler.setAccessible(true);
		CallbackInfoReturnable<String> cir = new CallbackInfoReturnable<>("execute", true);
		handler.invoke(null, entity, line, cir);
		// A cancelled callback means the handler supplied the text itself; otherwise the parent's
		// procedure runs with the same arguments, as the woven method would.
		return cir.isCancelled() ? cir.getReturnValue() : AbilityReturnDescrisionProcedure.execute(entity, line);
	}

	/** Sets the parent mod's variables on the server player and syncs them to its client copy, as the parent does. */
	private static void parentVars(ServerPlayer player, String technique, String menu, double ability) {
		// With orElse(null), a player lacking the parent's capability yields null and the next
		// line throws, so the player passed must carry the parent's variables.
		CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
		vars.Technique = technique;
		vars.Menu = menu;
		vars.AbilityToBind = ability;
		// The sync matters because describe reads the client player, which sees these values only
		// once they are synced.
		vars.syncPlayerVariables(player);
	}

	@Test
	void abilityDescriptionsGiveTheBombDevilLinesForAbilities113To118InTheInnateMenu() throws Exception {
		ModHost mod = new ModHost();
		AbstractClientPlayer player = mod.host.client.f_91074_;
		List<String> names = List.of("Pull", "Point", "Human", "Last", "Touch", "volley of fireworks");
		for (int id = 113; id <= 118; id++) {
			parentVars(mod.reze, "BombDevil", "Innate", id);
			assertTrue(describe(player, 1).contains(names.get(id - 113)), describe(player, 1));
		}
		parentVars(mod.reze, "BombDevil", "Innate", 115);
		assertEquals("rocket. Explode on contact.", describe(player, 2));
	}

	@Test
	void abilityDescriptionsLeaveTheParentsTextForAnyOtherTechniqueMenuOrAbility() throws Exception {
		ModHost mod = new ModHost();
		AbstractClientPlayer player = mod.host.client.f_91074_;
		parentVars(mod.reze, "BombDevil", "Innate", 115.7);
		assertEquals(describe(player, 2), describe(player, 2.9));
		assertTrue(describe(player, 1.9).contains("Human"));
		assertEquals("", describe(player, 8));
		assertEquals("", describe(player, 0));

		// Each row moves one of technique, menu or ability off the matching case; 112 and 119 sit
		// just outside 113 to 118. The Integer is unboxed and widened to the double parameter. The
		// parent's text contains the ability id, for example " 115,", showing it came through
		// unchanged.
		for (Object[] vars : new Object[][] {{"Blood", "Innate", 115}, {"BombDevil", "Inventory", 115}, {"BombDevil", "Innate", 112}, {"BombDevil", "Innate", 119}}) {
			parentVars(mod.reze, (String) vars[0], (String) vars[1], (Integer) vars[2]);
			assertEquals(AbilityReturnDescrisionProcedure.execute(player, 1), describe(player, 1));
			assertTrue(describe(player, 1).contains(" " + vars[2] + ","));
		}
		// A non-player entity also gets the parent's result, and a null entity gets empty text.
		Entity zombie = mod.zombie(2, 64, 2);
		assertEquals(AbilityReturnDescrisionProcedure.execute(zombie, 1), describe(zombie, 1));
		assertEquals("", describe(null, 1));
	}

	/** Job 8: Camera's setup as woven, with the two shadowed setters recording what the handler gives them. */
	private static class SetupCamera extends CameraHijackCameraMixin {
		/**
		 * This field stays null, and yaw and pitch stay zero, unless the handler calls the
		 * overridden setters; a null position therefore shows that setup placed no camera.
		 */
		Vec3 position;
		float yaw, pitch;

		@Override
		protected void m_90584_(double x, double y, double z) { position = new Vec3(x, y, z); }

		@Override
		protected void m_90572_(float yaw, float pitch) {
			this.yaw = yaw;
			this.pitch = pitch;
		}

		static Method handler() throws NoSuchMethodException {
			return CameraHijackCameraMixin.class.getDeclaredMethod("phoenix$applyHijackedCamera", BlockGetter.class, Entity.class, boolean.class, boolean.class, float.class, CallbackInfo.class);
		}

		SetupCamera setup(Minecraft mc, float partialTick) throws ReflectiveOperationException {
			Method handler = handler();
			handler.setAccessible(true);
			// The handler receives the client level and player, true and false for its two boolean
			// parameters, the given partial tick and a non-cancellable callback. Returning this
			// lets a test chain setup and read the recorded values.
			handler.invoke(this, mc.f_91073_, mc.f_91074_, true, false, partialTick, new CallbackInfo("setup", false));
			return this;
		}
	}

	/** Job 8 in the game: the refmap the mixin config names maps the injection's target to a method of Camera. */
	private static Method refmapTarget() throws Exception {
		ClassLoader loader = ClientTest.class.getClassLoader();
		// The config's "refmap" entry names the reference map, so the check follows whichever file
		// the mixin config points at.
		String config = new String(loader.getResourceAsStream("quavito.mixins.json").readAllBytes(), StandardCharsets.UTF_8);
		String name = JsonParser.parseString(config).getAsJsonObject().get("refmap").getAsString();
		ReferenceMapper refmap = ReferenceMapper.read(new InputStreamReader(loader.getResourceAsStream(name), StandardCharsets.UTF_8), name);
		// The first method string of the handler's @Inject is remapped for the mixin class. The
		// result must be a Camera-owned reference of the form L<owner>;name(descriptor).
		String target = refmap.remap(Type.getInternalName(CameraHijackCameraMixin.class), SetupCamera.handler().getAnnotation(Inject.class).method()[0]);
		assertTrue(target.startsWith("L" + Type.getInternalName(Camera.class) + ";"), target);
		String member = target.substring(target.indexOf(';') + 1);
		// The member part is matched against each declared Camera method's name plus ASM
		// descriptor, so a reference to no existing method ends in the AssertionError below.
		for (Method method : Camera.class.getDeclaredMethods())
			if (member.equals(method.getName() + Type.getMethodDescriptor(method)))
				return method;
		throw new AssertionError("no method of Camera matches " + target);
	}

	private static void hijack(ModHost mod, int amplifier) {
		// The new effect lasts 200 ticks. The client tick after adding it lets the camera type and
		// client state follow the new amplifier before a test checks them.
		mod.reze.m_21195_(CursedfateRoslonRezeModMobEffects.CAMERA_HIJACK.get());
		mod.reze.m_7292_(new MobEffectInstance(CursedfateRoslonRezeModMobEffects.CAMERA_HIJACK.get(), 200, amplifier));
		mod.host.client.tick();
	}

	private static void release(ModHost mod) {
		mod.reze.m_21195_(CursedfateRoslonRezeModMobEffects.CAMERA_HIJACK.get());
		mod.host.client.tick();
	}

	@Test
	void cameraHijackLocksTheCameraWhileTheEffectIsOnTheLocalPlayerAndRestoresTheCameraTypeAfter() throws Exception {
		// The refmap must resolve the injection to m_90575_, the Camera method whose woven call
		// SetupCamera reproduces.
		assertEquals("m_90575_", refmapTarget().getName());
		ModHost mod = new ModHost();
		Minecraft mc = mod.host.client;
		// Release first clears any hijack and ticks, so the front view set next is the one
		// expected back afterwards.
		release(mod);
		mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_FRONT);
		mod.reze.m_146922_(90);
		// With amplifier 1, one tick later the front view becomes back view. Setup then places the
		// camera at the eyes plus 25 on x and 25 on y, with yaw 90 (the value given to m_146922_)
		// and pitch 38.
		mod.reze.m_7292_(new MobEffectInstance(CursedfateRoslonRezeModMobEffects.CAMERA_HIJACK.get(), 200, 1));

		mod.tick(1);
		assertEquals(CameraType.THIRD_PERSON_BACK, mc.f_91066_.m_92176_());
		Vec3 eyes = mc.f_91074_.m_146892_();
		SetupCamera camera = new SetupCamera().setup(mc, 0.5f);
		assertEquals(eyes.f_82479_ + 25, camera.position.f_82479_, 1e-9);
		assertEquals(eyes.f_82480_ + 25, camera.position.f_82480_, 1e-9);
		assertEquals(eyes.f_82481_, camera.position.f_82481_, 1e-9);
		assertEquals(90f, camera.yaw);
		assertEquals(38f, camera.pitch);

		// Changing the m_146922_ value and moving the player with m_6034_ must leave the camera
		// where it was first placed.
		mod.reze.m_146922_(0);
		mod.reze.m_6034_(5.5, 64, 5.5);
		mod.tick(1);
		assertEquals(camera.position, new SetupCamera().setup(mc, 0.5f).position);

		// Once the effect is gone, a tick restores the front view, and setup no longer sets a
		// position.
		mod.reze.m_21195_(CursedfateRoslonRezeModMobEffects.CAMERA_HIJACK.get());
		mod.tick(1);
		assertEquals(CameraType.THIRD_PERSON_FRONT, mc.f_91066_.m_92176_());
		assertNull(new SetupCamera().setup(mc, 0.5f).position);
	}

	@Test
	void cameraHijackAmplifiersFiveToSevenUseVanillaViewsUntilTheOwnThrownHeadIsThereToFollow() throws Exception {
		ModHost mod = new ModHost();
		Minecraft mc = mod.host.client;
		// Bob owns the head at first, so amplifiers 5 to 7 only switch the camera type (5 and 7
		// give back view, 6 gives front view) and setup sets no position.
		ServerPlayer bob = mod.join("Bob", 6.5, 0.5);
		release(mod);
		mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
		mc.setFrameTime(1f);
		RezeHeadThrowEntity head = mod.host.spawn(CursedfateRoslonRezeModEntities.REZE_HEAD_THROW.get(), 0.5, 75, 8.5);
		head.setOwner(bob);
		head.m_20334_(0.6, 0, 0);

		hijack(mod, 5);
		assertEquals(CameraType.THIRD_PERSON_BACK, mc.f_91066_.m_92176_());
		assertNull(new SetupCamera().setup(mc, 1f).position);
		hijack(mod, 6);
		assertEquals(CameraType.THIRD_PERSON_FRONT, mc.f_91066_.m_92176_());
		assertNull(new SetupCamera().setup(mc, 1f).position);
		hijack(mod, 7);
		assertEquals(CameraType.THIRD_PERSON_BACK, mc.f_91066_.m_92176_());
		assertNull(new SetupCamera().setup(mc, 1f).position);

		// Once Reze owns the head and a client tick syncs it, setup follows the client's copy of
		// the head. It sits 4 behind it on x and 1.4 above, with yaw -90 along its +x motion and
		// pitch atan2(1.15, 4), about 16.0 degrees, looking down.
		head.setOwner(mod.reze);
		mc.tick();
		Entity seen = mc.f_91073_.m_6815_(head.m_19879_());
		SetupCamera camera = new SetupCamera().setup(mc, 1f);
		assertEquals(seen.m_20185_() - 4, camera.position.f_82479_, 1e-6);
		assertEquals(seen.m_20186_() + 1.4, camera.position.f_82480_, 1e-6);
		assertEquals(seen.m_20189_(), camera.position.f_82481_, 1e-6);
		assertEquals(-90f, camera.yaw, 1e-4);
		assertEquals(Math.toDegrees(Math.atan2(1.15, 4)), camera.pitch, 1e-4);

		// a head at rest: behind it along the player's facing (yaw 0 faces +Z)
		head.m_20334_(0, 0, 0);
		mod.reze.m_146922_(0);
		mc.tick();
		camera = new SetupCamera().setup(mc, 1f);
		// At rest, the offset is 4 back on z, matching yaw 0.
		assertEquals(seen.m_20189_() - 4, camera.position.f_82481_, 1e-6);
		assertEquals(0f, camera.yaw, 1e-4);

		// Releasing brings back the first-person view set before the hijack and clears the client
		// hijack flag.
		release(mod);
		assertEquals(CameraType.FIRST_PERSON, mc.f_91066_.m_92176_());
		assertFalse(CameraHijackClientState.isActive());
	}

	/** Job 11: the animation message over the mod's channel, to every client. */
	private static ModifierLayer<IAnimation> animate(ModHost mod, Entity target, String name, boolean override) {
		// The message goes to every client. The layer returned is always Reze's, whatever the
		// target, so other targets are read with layer directly.
		CursedfateRoslonRezeMod.PACKET_HANDLER.send(PacketDistributor.ALL.noArg(), new CursedfateRoslonRezeModAnimationMessage(Component.m_237113_(name), target.m_19879_(), override));
		return layer(mod.host.client.f_91073_.m_6815_(mod.reze.m_19879_()));
	}

	@SuppressWarnings("unchecked")
	private static ModifierLayer<IAnimation> layer(Entity clientPlayer) {
		// The animation layer is kept in the player's associated data under
		// quavito:player_animation; the unchecked cast expects a ModifierLayer there.
		return (ModifierLayer<IAnimation>) PlayerAnimationAccess.getPlayerAssociatedData((AbstractClientPlayer) clientPlayer).get(new ResourceLocation("quavito", "player_animation"));
	}

	private static String playing(ModifierLayer<IAnimation> layer) {
		// Null means nothing plays. Otherwise the layer must hold a KeyframeAnimationPlayer, whose
		// data name identifies the animation.
		return layer.getAnimation() == null ? null : ((KeyframeAnimationPlayer) layer.getAnimation()).getData().name();
	}

	@Test
	void theAnimationMessagePlaysARegisteredAnimationOnTheTargetPlayersLayer() {
		ModHost mod = new ModHost();
		mod.tick(1);
		// An empty keyframe animation registered under quavito:reze_wave is what the message's
		// name resolves to.
		PlayerAnimationRegistry.register(new ResourceLocation("quavito", "reze_wave"), new KeyframeAnimation("reze_wave"));

		ModifierLayer<IAnimation> layer = animate(mod, mod.reze, "reze_wave", false);

		assertEquals("reze_wave", playing(layer));
		assertSame(FirstPersonMode.THIRD_PERSON_MODEL, ((KeyframeAnimationPlayer) layer.getAnimation()).getFirstPersonMode());
		// The journal's latest message record must be this message type, showing it went over the
		// channel.
		assertEquals("CursedfateRoslonRezeModAnimationMessage", mod.journal().messages.get(mod.journal().messages.size() - 1).message());
	}

	@Test
	void theAnimationMessageRestartsOnlyWithOverrideStopsOnAnEmptyNameAndIgnoresUnknownNamesAndNonPlayers() {
		ModHost mod = new ModHost();
		ServerPlayer bob = mod.join("Bob", 3.5, 0.5);
		Entity zombie = mod.zombie(2, 64, 2);
		mod.tick(1);
		PlayerAnimationRegistry.register(new ResourceLocation("quavito", "reze_wave"), new KeyframeAnimation("reze_wave"));
		PlayerAnimationRegistry.register(new ResourceLocation("quavito", "reze_punch"), new KeyframeAnimation("reze_punch"));
		// Starting from reze_wave, a new name without override is ignored and override switches to
		// reze_punch. Unknown names and a zombie target change nothing, an empty name stops the
		// layer, and an unknown name after that starts nothing.
		animate(mod, mod.reze, "reze_wave", false);

		assertEquals("reze_wave", playing(animate(mod, mod.reze, "reze_punch", false)));
		assertEquals("reze_punch", playing(animate(mod, mod.reze, "reze_punch", true)));
		assertEquals("reze_punch", playing(animate(mod, mod.reze, "no_such_animation", true)));
		assertEquals("reze_punch", playing(animate(mod, zombie, "reze_wave", true)));
		assertNull(playing(animate(mod, mod.reze, "", false)));
		assertNull(playing(animate(mod, mod.reze, "no_such_animation", false)));

		// Targeting Bob plays on Bob's own client layer, which is read directly because animate
		// returns Reze's.
		animate(mod, bob, "reze_wave", false);
		assertEquals("reze_wave", playing(layer(mod.host.client.f_91073_.m_6815_(bob.m_19879_()))));
	}
}
