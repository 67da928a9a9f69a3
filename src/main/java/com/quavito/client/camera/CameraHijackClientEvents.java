/*
 * Each client tick, after the tick's own work, checks whether the local player has the
 * quavito:camera_hijack effect and calls CameraHijackClientState.activate while it does, or
 * deactivate otherwise.
 */
package com.quavito.client.camera;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class CameraHijackClientEvents {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase runs, so activate or deactivate is called exactly once per client
        // tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // With no level or local player, deactivate still runs so a camera type saved earlier is
        // put back.
        if (mc == null || mc.f_91073_ == null || mc.f_91074_ == null) {
            CameraHijackClientState.deactivate(mc);
            return;
        }

        LocalPlayer player = mc.f_91074_;
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("quavito", "camera_hijack")
        );

        // A missing registry entry counts the same as the player lacking the effect.
        boolean hasHijack = effect != null && player.m_21023_(effect);

        if (hasHijack) {
            CameraHijackClientState.activate(mc, player);
        } else {
            CameraHijackClientState.deactivate(mc);
        }
    }
}
