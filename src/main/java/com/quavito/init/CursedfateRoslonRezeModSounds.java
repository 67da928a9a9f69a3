/*
 * Sound events for the mod are queued on a deferred Forge register, each built inside a supplier
 * from a ResourceLocation in the "quavito" namespace whose path repeats its registry name. Nothing
 * is constructed until the register handles the sound-event registration, after which the
 * RegistryObject fields can be read by code that plays sounds. Each path must also appear in the
 * mod's sound definitions resource for anything to be heard.
 */
package com.quavito.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Sound events of the mod, all in the "quavito" namespace. That namespace must
 * match the one the other registers use.
 */
public class CursedfateRoslonRezeModSounds {
	/**
	 * REGISTRY has to be registered on the mod event bus at startup, otherwise no field below ever
	 * resolves and get() fails.
	 */
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "quavito");
	/**
	 * The registry key and the location inside the event are two separate strings, so a rename
	 * must change both; if only the key became "quiet", the entry would sit at quavito:quiet while
	 * the event still carried quavito:silence, the name looked up among sound definitions.
	 */
	public static final RegistryObject<SoundEvent> SILENCE = REGISTRY.register("silence", () -> SoundEvent.m_262824_(new ResourceLocation("quavito", "silence")));
	public static final RegistryObject<SoundEvent> REZE_TRANSFORMATION1 = REGISTRY.register("reze_transformation1", () -> SoundEvent.m_262824_(new ResourceLocation("quavito", "reze_transformation1")));
	public static final RegistryObject<SoundEvent> REZE_TRANSFORMATION2 = REGISTRY.register("reze_transformation2", () -> SoundEvent.m_262824_(new ResourceLocation("quavito", "reze_transformation2")));
	/**
	 * No transformation3 or transformation4 is registered here; the numeric suffixes are just part
	 * of each name and need no unbroken sequence.
	 */
	public static final RegistryObject<SoundEvent> REZE_TRANSFORMATION5 = REGISTRY.register("reze_transformation5", () -> SoundEvent.m_262824_(new ResourceLocation("quavito", "reze_transformation5")));
	public static final RegistryObject<SoundEvent> REZE_ENEMY_HIT = REGISTRY.register("reze_enemy_hit", () -> SoundEvent.m_262824_(new ResourceLocation("quavito", "reze_enemy_hit")));
	public static final RegistryObject<SoundEvent> REZE_ENEMY_HIT2 = REGISTRY.register("reze_enemy_hit2", () -> SoundEvent.m_262824_(new ResourceLocation("quavito", "reze_enemy_hit2")));
	public static final RegistryObject<SoundEvent> REZE_EXPLOSION1 = REGISTRY.register("reze_explosion1", () -> SoundEvent.m_262824_(new ResourceLocation("quavito", "reze_explosion1")));
	public static final RegistryObject<SoundEvent> REZE_PING2 = REGISTRY.register("reze_ping2", () -> SoundEvent.m_262824_(new ResourceLocation("quavito", "reze_ping2")));
	public static final RegistryObject<SoundEvent> REZE_LONG_SPARKS = REGISTRY.register("reze_long_sparks", () -> SoundEvent.m_262824_(new ResourceLocation("quavito", "reze_long_sparks")));
	public static final RegistryObject<SoundEvent> REZE_LONG_SPARKS2 = REGISTRY.register("reze_long_sparks2", () -> SoundEvent.m_262824_(new ResourceLocation("quavito", "reze_long_sparks2")));
	public static final RegistryObject<SoundEvent> REZE_HUGE_EXPLOSION1 = REGISTRY.register("reze_huge_explosion1", () -> SoundEvent.m_262824_(new ResourceLocation("quavito", "reze_huge_explosion1")));
	public static final RegistryObject<SoundEvent> REZE_NUCLEAR_1 = REGISTRY.register("reze_nuclear_1", () -> SoundEvent.m_262824_(new ResourceLocation("quavito", "reze_nuclear_1")));
	public static final RegistryObject<SoundEvent> REZE_NUCLEAR_2 = REGISTRY.register("reze_nuclear_2", () -> SoundEvent.m_262824_(new ResourceLocation("quavito", "reze_nuclear_2")));
	public static final RegistryObject<SoundEvent> REZE_NUCLEAR_3 = REGISTRY.register("reze_nuclear_3", () -> SoundEvent.m_262824_(new ResourceLocation("quavito", "reze_nuclear_3")));
	public static final RegistryObject<SoundEvent> REZE_EXPLOSION2 = REGISTRY.register("reze_explosion2", () -> SoundEvent.m_262824_(new ResourceLocation("quavito", "reze_explosion2")));
	public static final RegistryObject<SoundEvent> REZE_UPPERCUT1 = REGISTRY.register("reze_uppercut1", () -> SoundEvent.m_262824_(new ResourceLocation("quavito", "reze_uppercut1")));
	public static final RegistryObject<SoundEvent> REZE_UPPERCUT2 = REGISTRY.register("reze_uppercut2", () -> SoundEvent.m_262824_(new ResourceLocation("quavito", "reze_uppercut2")));
	public static final RegistryObject<SoundEvent> REZE_LOOP_PUNCH = REGISTRY.register("reze_loop_punch", () -> SoundEvent.m_262824_(new ResourceLocation("quavito", "reze_loop_punch")));
	/**
	 * Declaration order doesn't follow the numbering, which is harmless because callers reach each
	 * sound through its field name.
	 */
	public static final RegistryObject<SoundEvent> REZE_PING1 = REGISTRY.register("reze_ping1", () -> SoundEvent.m_262824_(new ResourceLocation("quavito", "reze_ping1")));
	public static final RegistryObject<SoundEvent> REZE_PING_EXPLOSION1 = REGISTRY.register("reze_ping_explosion1", () -> SoundEvent.m_262824_(new ResourceLocation("quavito", "reze_ping_explosion1")));
	public static final RegistryObject<SoundEvent> REZE_PING_EXPLOSION2 = REGISTRY.register("reze_ping_explosion2", () -> SoundEvent.m_262824_(new ResourceLocation("quavito", "reze_ping_explosion2")));
	public static final RegistryObject<SoundEvent> REZE_DASH1 = REGISTRY.register("reze_dash1", () -> SoundEvent.m_262824_(new ResourceLocation("quavito", "reze_dash1")));
	public static final RegistryObject<SoundEvent> REZE_EXPLOSION3 = REGISTRY.register("reze_explosion3", () -> SoundEvent.m_262824_(new ResourceLocation("quavito", "reze_explosion3")));
	/**
	 * Adding a sound means one more line of this shape plus a matching entry in the sound
	 * definitions resource.
	 */
	public static final RegistryObject<SoundEvent> REZE_NUCLEAR_4 = REGISTRY.register("reze_nuclear_4", () -> SoundEvent.m_262824_(new ResourceLocation("quavito", "reze_nuclear_4")));
}
