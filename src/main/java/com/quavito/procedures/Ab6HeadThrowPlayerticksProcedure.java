/*
 * Runs a per-player countdown stored as a double under RezeAb6HeadThrow in persistent data,
 * lowering it by one at the end of each player tick while it is positive. Given counts trigger the
 * head-throw stages: at 100 a photon fx command plus ability-disable and movement-stun effects, at
 * 95 a transformation sound, at 2 a ping sound and both spawn procedures, and at 1 the hide and
 * camera-hijack effects. From a start of 100, the stages fire on ticks 0, 5, 98 and 99, and
 * processing stops once the value reaches 0.
 */
package com.quavito.procedures;

import com.quavito.init.CursedfateRoslonRezeModMobEffects;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber
public class Ab6HeadThrowPlayerticksProcedure {
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Only the END phase is handled, so the countdown moves by exactly one per player tick
		// rather than two.
		if (event.phase == TickEvent.Phase.END) {
			execute(event, event.player.m_9236_(), event.player.m_20185_(), event.player.m_20186_(), event.player.m_20189_(), event.player);
		}
	}

	/**
	 * Entry point for callers without an event; it passes null for the event, which the body never
	 * reads.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		execute(null, world, x, y, z, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// Zero or negative means no head-throw is running. Because the value is a double compared
		// for exact equality, a start that is not a whole number never matches any stage.
		if (0 < entity.getPersistentData().m_128459_("RezeAb6HeadThrow")) {
			if (100 == entity.getPersistentData().m_128459_("RezeAb6HeadThrow")) {
				{
					// Commands run only on the server. The source is placed at the entity with its
					// rotation and permission level 4, and the entity is the source, so @s selects
					// the player.
					if (!entity.m_9236_().m_5776_() && entity.m_20194_() != null)
						entity.m_20194_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, entity.m_20182_(), entity.m_20155_(), entity.m_9236_() instanceof ServerLevel _servLevel ? _servLevel : null, 4, entity.m_7755_().getString(), entity.m_5446_(), entity.m_9236_().m_7654_(), entity),
								("/photon fx photon:reze_headthrow1 entity @s"));
				}
				{
					// In the effect command, 7 is the duration in seconds, 0 the amplifier and
					// true hides the particles. The stun below uses the same values.
					if (!entity.m_9236_().m_5776_() && entity.m_20194_() != null)
						entity.m_20194_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, entity.m_20182_(), entity.m_20155_(), entity.m_9236_() instanceof ServerLevel _servLevel ? _servLevel : null, 4, entity.m_7755_().getString(), entity.m_5446_(), entity.m_9236_().m_7654_(), entity),
								("/effect give @s cursedfate:ability_disable 7 0 true"));
				}
				{
					if (!entity.m_9236_().m_5776_() && entity.m_20194_() != null)
						entity.m_20194_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, entity.m_20182_(), entity.m_20155_(), entity.m_9236_() instanceof ServerLevel _servLevel ? _servLevel : null, 4, entity.m_7755_().getString(), entity.m_5446_(), entity.m_9236_().m_7654_(), entity),
								("/effect give @s cursedfate:movement_stun 7 0 true"));
				}
			}
			if (95 == entity.getPersistentData().m_128459_("RezeAb6HeadThrow")) {
				{
					// The sound is played only if the world is a Level. The server branch plays it
					// at the block position for nearby players; the client branch plays it
					// locally.
					Level _level = world instanceof Level _lvl0 ? _lvl0 : null;
					if (_level != null) {
						if (!_level.m_5776_()) {
							_level.m_5594_(null, BlockPos.m_274561_(x, y, z),
									ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("quavito:reze_transformation5")),
									SoundSource.PLAYERS, 1, 1);
						} else {
							_level.m_7785_(x, y, z, ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("quavito:reze_transformation5")), SoundSource.PLAYERS, 1, 1, false);
						}
					}
				}
			}
			if (2 == entity.getPersistentData().m_128459_("RezeAb6HeadThrow")) {
				{
					Level _level = world instanceof Level _lvl0 ? _lvl0 : null;
					if (_level != null) {
						if (!_level.m_5776_()) {
							_level.m_5594_(null, BlockPos.m_274561_(x, y, z),
									ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("quavito:reze_ping2")),
									SoundSource.PLAYERS, 1, 1);
						} else {
							_level.m_7785_(x, y, z, ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("quavito:reze_ping2")), SoundSource.PLAYERS, 1, 1, false);
						}
					}
				}
				// Both spawns happen on the same tick as the ping, one tick before the hide effect
				// is applied at count 1.
				RezeHeadThrowSpawnProcedure.execute(entity, 20.0);
				RezeHeadlessBodySpawnProcedure.execute(entity, 20.0);
			}
			if (1 == entity.getPersistentData().m_128459_("RezeAb6HeadThrow")) {
				// Both effects last 200 ticks and are ambient and not visible. Camera hijack uses
				// amplifier 7, hide uses amplifier 0.
				if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
					_entity.m_7292_(new MobEffectInstance(CursedfateRoslonRezeModMobEffects.HEAD_THROW_HIDE.get(), 200, 0, true, false));
				if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
					_entity.m_7292_(new MobEffectInstance(CursedfateRoslonRezeModMobEffects.CAMERA_HIJACK.get(), 200, 7, true, false));
			}
			// The decrement comes after every check, so each check in a tick sees that tick's
			// value. Moving it earlier would shift every stage by one tick.
			entity.getPersistentData().m_128347_("RezeAb6HeadThrow", (entity.getPersistentData().m_128459_("RezeAb6HeadThrow") - 1));
		}
	}
}
