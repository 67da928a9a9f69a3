/*
 * Six mob effects are queued on a deferred Forge register in the "quavito" namespace, and each
 * supplier builds its effect only when that register handles the mob-effect registration event.
 * The RegistryObject fields resolve only after that, so calling get() earlier fails, and nothing
 * is registered unless REGISTRY is attached to the mod event bus at startup.
 */
package com.quavito.init;

import com.quavito.potion.CameraHijackMobEffect;
import com.quavito.potion.HeadItemSwapMobEffect;
import com.quavito.potion.HeadThrowHideMobEffect;
import com.quavito.potion.LaunchBreakBlockMobEffect;
import com.quavito.potion.LaunchedMobEffect;
import com.quavito.potion.RezeTargetMobEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CursedfateRoslonRezeModMobEffects {
	public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "quavito");
	/**
	 * Each name becomes a registry path under "quavito" and must stay unique within
	 * this register.
	 */
	public static final RegistryObject<MobEffect> REZE_TARGET = REGISTRY.register("reze_target", () -> new RezeTargetMobEffect());
	/**
	 * Each supplier creates a new instance, so every effect object is built once, at registration,
	 * not when this class loads.
	 */
	public static final RegistryObject<MobEffect> LAUNCHED = REGISTRY.register("launched", () -> new LaunchedMobEffect());
	public static final RegistryObject<MobEffect> LAUNCH_BREAK_BLOCK = REGISTRY.register("launch_break_block", () -> new LaunchBreakBlockMobEffect());
	public static final RegistryObject<MobEffect> CAMERA_HIJACK = REGISTRY.register("camera_hijack", () -> new CameraHijackMobEffect());
	public static final RegistryObject<MobEffect> HEAD_ITEM_SWAP = REGISTRY.register("head_item_swap", () -> new HeadItemSwapMobEffect());
	public static final RegistryObject<MobEffect> HEAD_THROW_HIDE = REGISTRY.register("head_throw_hide", () -> new HeadThrowHideMobEffect());
}
