/*
 * Holds the client-side camera override for the quavito:camera_hijack effect. activate runs every
 * tick while the effect is present, picks a behaviour from the effect amplifier, and stores a tick
 * pose (locked*) and a render pose (renderLocked*). updateForRender refreshes the render pose per
 * frame, and the getters return it to callers that check shouldOverrideCamera. Amplifiers 5 and 6
 * only switch the vanilla camera type, 7 follows the player's most recent owned
 * RezeHeadThrowEntity, and other values fix one pose per amplifier. deactivate restores the camera
 * type saved on the first activation and zeroes both poses.
 */
package com.quavito.client.camera;

import com.quavito.entity.RezeHeadThrowEntity;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class CameraHijackClientState {

    /**
     * True from the first activate until deactivate, including amplifiers 5 and 6 where no custom
     * pose is used.
     */
    private static boolean active = false;
    /**
     * True only while a custom pose is stored; false for the vanilla-camera cases, so
     * shouldOverrideCamera separates the two.
     */
    private static boolean customOverrideActive = false;
    /**
     * Guards previousCameraType so later activate calls, which force a third-person type, never
     * overwrite the type the player had before.
     */
    private static boolean previousCameraTypeSaved = false;
    private static CameraType previousCameraType = CameraType.FIRST_PERSON;
    /**
     * Integer.MIN_VALUE matches no amplifier, so the first activate after deactivate always
     * computes a fresh pose.
     */
    private static int lastAmplifier = Integer.MIN_VALUE;

    /**
     * Pose computed during activate; updateForRender copies it into the render pose before any
     * per-frame change.
     */
    private static double lockedX = 0.0;
    private static double lockedY = 0.0;
    private static double lockedZ = 0.0;
    private static float lockedYaw = 0.0f;
    private static float lockedPitch = 0.0f;

    /**
     * Values returned by the getters; for amplifier 7 they may differ from the tick pose within a
     * frame.
     */
    private static double renderLockedX = 0.0;
    private static double renderLockedY = 0.0;
    private static double renderLockedZ = 0.0;
    private static float renderLockedYaw = 0.0f;
    private static float renderLockedPitch = 0.0f;

    /**
     * Entity id of the head being followed for amplifier 7; -1 means none, which makes
     * getTrackedAmp7Head return null.
     */
    private static int trackedAmp7HeadEntityId = -1;
    private static boolean amp7RenderInitialized = false;

    private static final ResourceLocation CAMERA_HIJACK_EFFECT_ID =
            new ResourceLocation("quavito", "camera_hijack");

    /**
     * Used for amplifier 0 and any value the switch has no case for, for example 8, or 5 and 6
     * when their vanilla flags are false.
     */
    public static double LOCK_DISTANCE = 7.0;
    public static double LOCK_Y_OFFSET = 7.0;
    public static float FORCED_PITCH = 30.0f;
    public static float CAMERA_POSITION_YAW_OFFSET = 0.0f;
    public static float CAMERA_LOOK_YAW_OFFSET = 0.0f;

    public static double LOCK_DISTANCE_AMP1 = 25.0;
    public static double LOCK_Y_OFFSET_AMP1 = 25.0;
    public static float FORCED_PITCH_AMP1 = 38.0f;
    public static float CAMERA_POSITION_YAW_OFFSET_AMP1 = 0.0f;
    public static float CAMERA_LOOK_YAW_OFFSET_AMP1 = 0.0f;

    public static double LOCK_DISTANCE_AMP2 = 5.0;
    public static double LOCK_Y_OFFSET_AMP2 = 5.0;
    public static float FORCED_PITCH_AMP2 = 35.0f;
    public static float CAMERA_POSITION_YAW_OFFSET_AMP2 = 0.0f;
    public static float CAMERA_LOOK_YAW_OFFSET_AMP2 = 0.0f;

    public static double LOCK_DISTANCE_AMP3 = 15.0;
    public static double LOCK_Y_OFFSET_AMP3 = 15.0;
    public static float FORCED_PITCH_AMP3 = 35.0f;
    public static float CAMERA_POSITION_YAW_OFFSET_AMP3 = 0.0f;
    public static float CAMERA_LOOK_YAW_OFFSET_AMP3 = 0.0f;

    /**
     * A negative distance places the camera on the opposite side: at yaw 0 lockedZ becomes eye Z
     * plus 3 instead of minus, and the 180 look offset turns the view back toward the player.
     */
    public static double LOCK_DISTANCE_AMP4 = -3.0;
    public static double LOCK_Y_OFFSET_AMP4 = 1.0;
    public static float FORCED_PITCH_AMP4 = 30.0f;
    public static float CAMERA_POSITION_YAW_OFFSET_AMP4 = 0.0f;
    public static float CAMERA_LOOK_YAW_OFFSET_AMP4 = 180.0f;

    /**
     * When false, amplifier 5 skips its branch and uses the default pose from the switch.
     */
    public static boolean AMP5_USE_VANILLA_THIRD_PERSON_BACK = true;
    public static boolean AMP6_USE_VANILLA_THIRD_PERSON_FRONT = true;

    /**
     * Amplifier 7 tuning, read by computeAmp7CameraLock and updateForRender on every call, so
     * changes take effect on the next frame.
     */
    public static double AMP7_CAMERA_DISTANCE_BEHIND_HEAD = 4.0;

    public static double AMP7_CAMERA_Y_OFFSET = 1.15;

    public static double AMP7_HEAD_LOOK_Y_OFFSET = 0.25;

    public static boolean AMP7_USE_VELOCITY_DIRECTION = true;

    public static boolean AMP7_USE_PARTIAL_TICK_INTERPOLATION = true;

    public static boolean AMP7_EXTRA_CAMERA_LERP = false;

    public static double AMP7_EXTRA_CAMERA_LERP_FACTOR = 0.65;

    public static boolean isActive() {
        return active;
    }

    public static boolean shouldOverrideCamera() {
        return active && customOverrideActive;
    }

    public static double getLockedX() {
        return renderLockedX;
    }

    public static double getLockedY() {
        return renderLockedY;
    }

    public static double getLockedZ() {
        return renderLockedZ;
    }

    public static float getLockedYaw() {
        return renderLockedYaw;
    }

    public static float getLockedPitch() {
        return renderLockedPitch;
    }

    /**
     * Called every tick while the effect is present, so each branch must tolerate running
     * repeatedly with the same amplifier.
     */
    public static void activate(Minecraft mc, LocalPlayer player) {
        if (mc == null || player == null) return;

        if (!previousCameraTypeSaved) {
            previousCameraType = mc.f_91066_.m_92176_();
            previousCameraTypeSaved = true;
        }

        // Stays 0, and so uses the default pose, if the effect is not registered or the player has
        // no instance.
        int amp = 0;
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(CAMERA_HIJACK_EFFECT_ID);
        if (effect != null) {
            MobEffectInstance instance = player.m_21124_(effect);
            if (instance != null) amp = instance.m_19564_();
        }

        active = true;

        if (amp == 5 && AMP5_USE_VANILLA_THIRD_PERSON_BACK) {
            trackedAmp7HeadEntityId = -1;
            amp7RenderInitialized = false;
            customOverrideActive = false;
            lastAmplifier = amp;
            if (mc.f_91066_.m_92176_() != CameraType.THIRD_PERSON_BACK) {
                mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
            }
            return;
        }

        if (amp == 6 && AMP6_USE_VANILLA_THIRD_PERSON_FRONT) {
            trackedAmp7HeadEntityId = -1;
            amp7RenderInitialized = false;
            customOverrideActive = false;
            lastAmplifier = amp;
            if (mc.f_91066_.m_92176_() != CameraType.THIRD_PERSON_FRONT) {
                mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_FRONT);
            }
            return;
        }

        if (amp == 7) {
            // Recomputed every tick, unlike the fixed poses below, because the head moves.
            if (updateAmp7HeadThrowCamera(mc, player, mc.m_91296_())) {
                customOverrideActive = true;
                lastAmplifier = amp;
                if (mc.f_91066_.m_92176_() != CameraType.THIRD_PERSON_BACK) {
                    mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
                }
                return;
            }
            // No owned head entity found yet: keep the effect active with the vanilla
            // third-person camera instead of a custom override.
            trackedAmp7HeadEntityId = -1;
            amp7RenderInitialized = false;
            customOverrideActive = false;
            lastAmplifier = amp;
            if (mc.f_91066_.m_92176_() != CameraType.THIRD_PERSON_BACK) {
                mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
            }
            return;
        }

        // Leaving amplifier 7 forgets the followed head so updateForRender stops tracking it.
        trackedAmp7HeadEntityId = -1;
        amp7RenderInitialized = false;

        // The pose is computed once and then held while the amplifier stays the same, so the
        // camera stays put as the player moves; a new amplifier recomputes it.
        if (!customOverrideActive || !active || lastAmplifier != amp) {
            float baseYaw = player.m_146908_();

            double lockDistance;
            double lockYOffset;
            float forcedPitch;
            float positionYawOffset;
            float lookYawOffset;

            switch (amp) {
                case 1 -> {
                    lockDistance = LOCK_DISTANCE_AMP1;
                    lockYOffset = LOCK_Y_OFFSET_AMP1;
                    forcedPitch = FORCED_PITCH_AMP1;
                    positionYawOffset = CAMERA_POSITION_YAW_OFFSET_AMP1;
                    lookYawOffset = CAMERA_LOOK_YAW_OFFSET_AMP1;
                }
                case 2 -> {
                    lockDistance = LOCK_DISTANCE_AMP2;
                    lockYOffset = LOCK_Y_OFFSET_AMP2;
                    forcedPitch = FORCED_PITCH_AMP2;
                    positionYawOffset = CAMERA_POSITION_YAW_OFFSET_AMP2;
                    lookYawOffset = CAMERA_LOOK_YAW_OFFSET_AMP2;
                }
                case 3 -> {
                    lockDistance = LOCK_DISTANCE_AMP3;
                    lockYOffset = LOCK_Y_OFFSET_AMP3;
                    forcedPitch = FORCED_PITCH_AMP3;
                    positionYawOffset = CAMERA_POSITION_YAW_OFFSET_AMP3;
                    lookYawOffset = CAMERA_LOOK_YAW_OFFSET_AMP3;
                }
                case 4 -> {
                    lockDistance = LOCK_DISTANCE_AMP4;
                    lockYOffset = LOCK_Y_OFFSET_AMP4;
                    forcedPitch = FORCED_PITCH_AMP4;
                    positionYawOffset = CAMERA_POSITION_YAW_OFFSET_AMP4;
                    lookYawOffset = CAMERA_LOOK_YAW_OFFSET_AMP4;
                }
                default -> {
                    lockDistance = LOCK_DISTANCE;
                    lockYOffset = LOCK_Y_OFFSET;
                    forcedPitch = FORCED_PITCH;
                    positionYawOffset = CAMERA_POSITION_YAW_OFFSET;
                    lookYawOffset = CAMERA_LOOK_YAW_OFFSET;
                }
            }

            // Example with the default case and baseYaw 90: positionYaw is 90, so lockedX is eye X
            // plus 7, lockedZ equals eye Z (cos 90 is 0), and lockedY is eye Y plus 7.
            float positionYaw = baseYaw + positionYawOffset;
            lockedYaw = baseYaw + lookYawOffset;
            lockedPitch = forcedPitch;

            Vec3 eyePos = player.m_146892_();
            double positionYawRad = Math.toRadians(positionYaw);

            lockedX = eyePos.f_82479_ + Math.sin(positionYawRad) * lockDistance;
            lockedY = eyePos.f_82480_ + lockYOffset;
            lockedZ = eyePos.f_82481_ - Math.cos(positionYawRad) * lockDistance;

            // Render pose starts equal to the tick pose so the getters are valid before
            // updateForRender runs.
            renderLockedX = lockedX;
            renderLockedY = lockedY;
            renderLockedZ = lockedZ;
            renderLockedYaw = lockedYaw;
            renderLockedPitch = lockedPitch;

            customOverrideActive = true;
            lastAmplifier = amp;
        }

        // Runs on every call, not only when the pose is recomputed, so a camera change by the
        // player is undone on the next tick.
        if (mc.f_91066_.m_92176_() != CameraType.THIRD_PERSON_BACK) {
            mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        }
    }

    /**
     * Clears every flag and pose; with a null mc only the camera-type restore is skipped, and the
     * saved flag is still cleared.
     */
    public static void deactivate(Minecraft mc) {
        active = false;
        customOverrideActive = false;
        lastAmplifier = Integer.MIN_VALUE;
        trackedAmp7HeadEntityId = -1;
        amp7RenderInitialized = false;

        if (mc != null && previousCameraTypeSaved) {
            mc.f_91066_.m_92157_(previousCameraType);
        }

        previousCameraTypeSaved = false;

        lockedX = 0.0;
        lockedY = 0.0;
        lockedZ = 0.0;
        lockedYaw = 0.0f;
        lockedPitch = 0.0f;

        renderLockedX = 0.0;
        renderLockedY = 0.0;
        renderLockedZ = 0.0;
        renderLockedYaw = 0.0f;
        renderLockedPitch = 0.0f;
    }

    /**
     * The render pose is first reset to the tick pose; only an active amplifier-7 override with a
     * still-present tracked head then replaces it.
     */
    public static void updateForRender(float partialTick) {
        renderLockedX = lockedX;
        renderLockedY = lockedY;
        renderLockedZ = lockedZ;
        renderLockedYaw = lockedYaw;
        renderLockedPitch = lockedPitch;

        if (!active || !customOverrideActive) return;
        if (lastAmplifier != 7) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91073_ == null || mc.f_91074_ == null) return;

        RezeHeadThrowEntity head = getTrackedAmp7Head(mc);
        if (head == null) return;

        CameraLock lock = computeAmp7CameraLock(mc.f_91074_, head, partialTick);
        if (lock == null) return;

        // Because the render pose was just reset, the blend starts from the tick pose: tick X 10,
        // frame X 20 and factor 0.65 give 16.5.
        if (AMP7_EXTRA_CAMERA_LERP && amp7RenderInitialized) {
            renderLockedX = lerp(renderLockedX, lock.x, AMP7_EXTRA_CAMERA_LERP_FACTOR);
            renderLockedY = lerp(renderLockedY, lock.y, AMP7_EXTRA_CAMERA_LERP_FACTOR);
            renderLockedZ = lerp(renderLockedZ, lock.z, AMP7_EXTRA_CAMERA_LERP_FACTOR);
            renderLockedYaw = rotLerp(renderLockedYaw, lock.yaw, (float) AMP7_EXTRA_CAMERA_LERP_FACTOR);
            renderLockedPitch = (float) lerp(renderLockedPitch, lock.pitch, AMP7_EXTRA_CAMERA_LERP_FACTOR);
        } else {
            renderLockedX = lock.x;
            renderLockedY = lock.y;
            renderLockedZ = lock.z;
            renderLockedYaw = lock.yaw;
            renderLockedPitch = lock.pitch;
            // Set only on the direct-copy path, so the blend path needs one unblended frame first.
            amp7RenderInitialized = true;
        }
    }

    /**
     * Returns false when no owned head is found; the id is stored as soon as a head is found,
     * before the pose is computed.
     */
    private static boolean updateAmp7HeadThrowCamera(Minecraft mc, LocalPlayer player, float partialTick) {
        RezeHeadThrowEntity head = findOwnedHeadThrowEntity(mc, player);
        if (head == null) return false;

        trackedAmp7HeadEntityId = head.m_19879_();
        CameraLock lock = computeAmp7CameraLock(player, head, partialTick);
        if (lock == null) return false;

        lockedX = lock.x;
        lockedY = lock.y;
        lockedZ = lock.z;
        lockedYaw = lock.yaw;
        lockedPitch = lock.pitch;

        renderLockedX = lockedX;
        renderLockedY = lockedY;
        renderLockedZ = lockedZ;
        renderLockedYaw = lockedYaw;
        renderLockedPitch = lockedPitch;

        return true;
    }

    private static CameraLock computeAmp7CameraLock(LocalPlayer player, RezeHeadThrowEntity head, float partialTick) {
        if (player == null || head == null) return null;

        // Without interpolation the camera follows the head's tick position and can step between
        // ticks.
        Vec3 interpolatedHead = AMP7_USE_PARTIAL_TICK_INTERPOLATION
                ? interpolatedPosition(head, partialTick)
                : head.m_20182_();

        Vec3 headPos = interpolatedHead.m_82520_(0.0, AMP7_HEAD_LOOK_Y_OFFSET, 0.0);
        Vec3 velocity = head.m_20184_();

        Vec3 backDirection;
        // Moving heads are viewed from opposite their horizontal velocity; a nearly still head
        // falls back to a direction built from the player's yaw.
        if (AMP7_USE_VELOCITY_DIRECTION && velocity.m_165925_() > 0.00001) {
            backDirection = new Vec3(-velocity.f_82479_, 0.0, -velocity.f_82481_).m_82541_();
        } else {
            float yawRad = player.m_146908_() * ((float) Math.PI / 180.0f);
            backDirection = new Vec3(Mth.m_14031_(yawRad), 0.0, -Mth.m_14089_(yawRad)).m_82541_();
        }

        // cameraPos combines headPos with backDirection scaled by AMP7_CAMERA_DISTANCE_BEHIND_HEAD
        // and a vertical AMP7_CAMERA_Y_OFFSET.
        Vec3 cameraPos = headPos
                .m_82549_(backDirection.m_82490_(AMP7_CAMERA_DISTANCE_BEHIND_HEAD))
                .m_82520_(0.0, AMP7_CAMERA_Y_OFFSET, 0.0);

        // Yaw and pitch come from the vector from the camera to headPos, so the view aims at the
        // head plus AMP7_HEAD_LOOK_Y_OFFSET.
        Vec3 look = headPos.m_82546_(cameraPos);
        float yaw = yawFromVector(look);
        float pitch = pitchFromVector(look);

        return new CameraLock(cameraPos.f_82479_, cameraPos.f_82480_, cameraPos.f_82481_, yaw, pitch);
    }

    /**
     * Scans all client entities, skipping heads flagged by m_213877_ or not owned by the player's
     * m_20148_ value.
     */
    private static RezeHeadThrowEntity findOwnedHeadThrowEntity(Minecraft mc, LocalPlayer player) {
        if (mc == null || mc.f_91073_ == null || player == null) return null;

        RezeHeadThrowEntity best = null;
        for (Entity entity : mc.f_91073_.m_104735_()) {
            if (!(entity instanceof RezeHeadThrowEntity head)) continue;
            if (head.m_213877_()) continue;
            if (!head.isOwnedBy(player.m_20148_())) continue;

            // Keeps the head with the largest f_19797_; on a tie the one seen first stays.
            if (best == null || head.f_19797_ > best.f_19797_) {
                best = head;
            }
        }
        return best;
    }

    /**
     * Looks the head up by stored id every frame; returns null once the entity is gone or flagged
     * by m_213877_.
     */
    private static RezeHeadThrowEntity getTrackedAmp7Head(Minecraft mc) {
        if (mc == null || mc.f_91073_ == null || trackedAmp7HeadEntityId < 0) return null;
        Entity entity = mc.f_91073_.m_6815_(trackedAmp7HeadEntityId);
        if (entity instanceof RezeHeadThrowEntity head) {
            if (head.m_213877_()) return null;
            return head;
        }
        return null;
    }

    /**
     * partialTick is limited to 0..1 before blending; with previous X 10, current X 12 and pt 0.25
     * the result is 10.5.
     */
    private static Vec3 interpolatedPosition(Entity entity, float partialTick) {
        float pt = Mth.m_14036_(partialTick, 0.0f, 1.0f);
        double x = entity.f_19854_ + (entity.m_20185_() - entity.f_19854_) * pt;
        double y = entity.f_19855_ + (entity.m_20186_() - entity.f_19855_) * pt;
        double z = entity.f_19856_ + (entity.m_20189_() - entity.f_19856_) * pt;
        return new Vec3(x, y, z);
    }

    /**
     * Angle from Mth.m_14136_ on the Z and X components, scaled by 57.2957763671875, then shifted
     * by -90.
     */
    private static float yawFromVector(Vec3 vector) {
        return (float) (Mth.m_14136_(vector.f_82481_, vector.f_82479_) * 57.2957763671875) - 90.0f;
    }

    /**
     * Negative of the angle between the Y component and the horizontal length, scaled the same way
     * as yawFromVector.
     */
    private static float pitchFromVector(Vec3 vector) {
        double horizontal = Math.sqrt(vector.f_82479_ * vector.f_82479_ + vector.f_82481_ * vector.f_82481_);
        return (float) -(Mth.m_14136_(vector.f_82480_, horizontal) * 57.2957763671875);
    }

    /**
     * The factor goes through Mth.m_14008_ with bounds 0 and 1 before scaling the difference.
     */
    private static double lerp(double current, double target, double factor) {
        return current + (target - current) * Mth.m_14008_(factor, 0.0, 1.0);
    }

    /**
     * The angle difference passes through Mth.m_14177_ before scaling, with the factor bounded the
     * same way as in lerp.
     */
    private static float rotLerp(float current, float target, float factor) {
        return current + Mth.m_14177_(target - current) * Mth.m_14036_(factor, 0.0f, 1.0f);
    }

    /**
     * A pose produced by computeAmp7CameraLock and copied into the locked or render fields.
     */
    private record CameraLock(double x, double y, double z, float yaw, float pitch) {
    }
}
