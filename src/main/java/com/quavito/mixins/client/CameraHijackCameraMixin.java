/*
 * Replaces the client camera's position and rotation after its normal per-frame setup whenever
 * CameraHijackClientState asks for an override. Because the injection sits at the tail of setup,
 * the usual values are computed first and then overwritten by the locked coordinates and angles.
 * When no override is active, the method returns at once and the camera keeps its usual placement.
 */
package com.quavito.mixins.client;

import com.quavito.client.camera.CameraHijackClientState;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class CameraHijackCameraMixin {

    /**
     * Shadowed setters from Camera: this one takes x, y and z, and the one below takes yaw and
     * pitch. They let the mixin write the camera state directly.
     */
    @Shadow
    protected abstract void m_90584_(double x, double y, double z);

    @Shadow
    protected abstract void m_90572_(float yaw, float pitch);

    @Inject(method = "setup", at = @At("TAIL"))
    private void phoenix$applyHijackedCamera(BlockGetter level, Entity renderViewEntity, boolean detached,
                                             boolean thirdPersonReverse, float partialTick, CallbackInfo ci) {
        if (!CameraHijackClientState.shouldOverrideCamera()) {
            return;
        }

        // The state is updated with this frame's partial tick before any locked value is read, so
        // the getters below see values refreshed for the frame being drawn.
        CameraHijackClientState.updateForRender(partialTick);
        this.m_90584_(CameraHijackClientState.getLockedX(),
                CameraHijackClientState.getLockedY(),
                CameraHijackClientState.getLockedZ());
        this.m_90572_(CameraHijackClientState.getLockedYaw(), CameraHijackClientState.getLockedPitch());
    }
}
