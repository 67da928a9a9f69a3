/*
 * Drives a three-mode ability aimed at a living entity that carries the quavito:launched effect.
 * Each server-side call reuses the target UUID stored in the caster's persistent data if that
 * entity is still alive and marked; otherwise it scans a large box for the best marked entity and
 * stores that one. Mode 1 teleports the caster 10 blocks to one side of the target and faces it,
 * mode 2 dashes the caster toward the target and deals damage through a command, and mode 3 sets a
 * velocity that circles the target. Any other mode value is treated as 1.
 */
package com.quavito.procedures;

import com.mojang.brigadier.StringReader;

import java.text.DecimalFormat;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class Ability5LaunchAndSlamExtremeProcedure {

    private static final String MARK_EFFECT_ID = "quavito:launched";
    private static final double TP_SIDE_DISTANCE = 10.0D;
    private static final String FX_ON_PLAYER_SETUP = "photon:reze_touch_the_sky_7";
    private static final double DASH_SPEED = 3.5D;
    private static final double DASH_BASE_DAMAGE = 1.0D;
    private static final double TARGET_UPWARD_Y = 0.35D;
    private static final double DASH_Y_CLAMP = 0.9D;
    /**
     * The caster's box is grown by this amount in every direction, so the scan covers up to 2048
     * blocks on each axis.
     */
    private static final double TP_SCAN_RADIUS = 2048.0D;

    private static final String KEY_EXTREME_TARGET_UUID = "reze_extreme_target_uuid";
    private static final String KEY_FOLLOW_UP = "RezeTouchTheSkyFollowUp";
    private static final String KEY_ROCKET_LEG_RESET = "RezeRocketLegReset";
    /**
     * Written only when mode 1 finds no target: follow-up becomes 0 and rocket-leg reset becomes
     * 3.
     */
    private static final double MODE1_NO_TARGET_FOLLOW_UP = 0;
    private static final double MODE1_NO_TARGET_ROCKET_LEG_RESET = 3;
    private static final double ORBIT_SPEED = 2.25D;
    private static final double ORBIT_RADIUS = 8.0D;
    private static final double ORBIT_RADIAL_PULL = 0.18D;
    private static final String KEY_ORBIT_DIR = "reze_extreme_orbit_dir";

    public static void execute(Entity entity, double mode) {
        if (entity == null) return;
        if (entity.m_9236_().m_5776_()) return;
        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) return;

        // The mode is rounded first, so 2.6 becomes 3. Values such as 0 or 4 fall back to mode 1.
        int m = (int) Math.round(mode);
        if (m != 1 && m != 2 && m != 3) m = 1;

        LivingEntity target = getStoredTarget(serverLevel, entity);


        // A stored target is dropped if it has died or lost the mark. A new pick is saved
        // immediately, so later calls keep using the same entity.
        if (target == null || !target.m_6084_() || !hasLaunchedMark(target)) {
            target = pickBestLaunchedTarget(serverLevel, entity);
            if (target != null) {
                entity.getPersistentData().m_128359_(KEY_EXTREME_TARGET_UUID, target.m_20148_().toString());
            }
        }

        // Without a target, modes 2 and 3 do nothing. Mode 1 also writes its follow-up keys before
        // returning.
        if (target == null) {
            if (m == 1) {
                entity.getPersistentData().m_128347_(KEY_FOLLOW_UP, MODE1_NO_TARGET_FOLLOW_UP);
                entity.getPersistentData().m_128347_(KEY_ROCKET_LEG_RESET, MODE1_NO_TARGET_ROCKET_LEG_RESET);
            }
            return;
        }

        if (m == 1) doSetupTeleport(serverLevel, entity, target);
        else if (m == 2) doCharge(serverLevel, entity, target);
        else doOrbitStep(serverLevel, entity, target); // mode 3
    }

    private static void doSetupTeleport(ServerLevel level, Entity caster, LivingEntity target) {
        // freeze
        caster.m_20334_(0.0D, 0.0D, 0.0D);
        caster.f_19864_ = true;

        // choose side: ±X or ±Z, random, 10 blocks away
        boolean sideOnX = level.f_46441_.m_188499_();
        double sign = level.f_46441_.m_188499_() ? 1.0D : -1.0D;

        double targetX = target.m_20185_();
        double targetZ = target.m_20189_();

        double x = sideOnX ? targetX + (sign * TP_SIDE_DISTANCE) : targetX;
        double z = sideOnX ? targetZ : targetZ + (sign * TP_SIDE_DISTANCE);
        double y = target.m_20186_();

        // look direction: at the target's center
        Vec3 targetCenter = target.m_20191_().m_82399_();
        // The view angles are computed from the new feet position to the target's box centre.
        float[] ypr = lookAt(new Vec3(x, y, z), targetCenter);

        // Players are moved through their connection with the computed yaw and pitch. Other
        // entities only get the position, so their facing is unchanged.
        if (caster instanceof ServerPlayer sp) {
            sp.f_8906_.m_9774_(x, y, z, ypr[0], ypr[1]);
        } else {
            caster.m_6021_(x, y, z);
        }

        // A target tagged cursedfate:abilitymob still receives the teleport, but it gets no upward
        // push and the caster gets no FX.
        if (target.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("cursedfate:abilitymob")))) return;

        // set the target's vertical speed to a small upward push
        Vec3 tv = target.m_20184_();
        target.m_20334_(tv.f_82479_, TARGET_UPWARD_Y, tv.f_82481_);
        target.f_19864_ = true;

        // FX
        if (!FX_ON_PLAYER_SETUP.isEmpty()) {
            runCommandAsEntityPerm4(caster, "/photon fx " + FX_ON_PLAYER_SETUP + " entity @s");
        }
    }

    private static void doCharge(ServerLevel level, Entity caster, LivingEntity target) {
        // A tagged target stops the dash before any movement or damage.
        if (target.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("cursedfate:abilitymob")))) return;
        // set the target's vertical speed to a small upward push
        Vec3 tv = target.m_20184_();
        target.m_20334_(tv.f_82479_, TARGET_UPWARD_Y, tv.f_82481_);
        target.f_19864_ = true;

        Vec3 from = caster.m_20182_();
        // The offset runs from the caster's feet to the target's box centre.
        Vec3 to = target.m_20191_().m_82399_().m_82546_(from);

        double dx = to.f_82479_;
        double dz = to.f_82481_;
        double hDist = Math.sqrt(dx * dx + dz * dz);
        // When the target is straight above or below, there is no horizontal direction to dash
        // along. The method returns here, after the target has already been pushed up.
        if (hDist < 1.0e-6D) return;

        double dirX = dx / hDist;
        double dirZ = dz / hDist;

        // time to reach target horizontally
        double time = hDist / DASH_SPEED;
        // The time is floored at 0.10 to keep vy finite. A horizontal distance of 0.2 gives 0.057,
        // which is raised to 0.10.
        if (time < 0.10D) time = 0.10D;

        // vertical to hit target height
        double vy = to.f_82480_ / time;

        // clamp Y impulse
        if (vy > DASH_Y_CLAMP) vy = DASH_Y_CLAMP;
        // Example: a horizontal distance of 7 gives a time of 2, and a height gap of 3 gives vy
        // 1.5, which is clamped to 0.9. The final velocity is 3.5 horizontally toward the target
        // with 0.9 upward.
        if (vy < -DASH_Y_CLAMP) vy = -DASH_Y_CLAMP;

        Vec3 vel = new Vec3(dirX * DASH_SPEED, vy, dirZ * DASH_SPEED);
        caster.m_20256_(vel);
        caster.f_19864_ = true;

        // rotate caster to look at the target
        if (caster instanceof ServerPlayer sp) {
            // Setting the velocity does not move the caster, so the angles are computed from its
            // current position. Only players get their view turned.
            float[] ypr = lookAt(caster.m_20182_(), target.m_20191_().m_82399_());
            sp.f_8906_.m_9774_(caster.m_20185_(), caster.m_20186_(), caster.m_20189_(), ypr[0], ypr[1]);
        }

        // damage target
        String dmgStr = new DecimalFormat("#").format(DASH_BASE_DAMAGE);
        // A name that is not one unquoted command word (a mob's name with a space) goes as the UUID.
        String casterName = caster.m_7755_().getString();
        if (!casterName.chars().allMatch(c -> StringReader.isAllowedInUnquotedString((char) c))) casterName = caster.m_20148_().toString();
        // The command runs as the target, so @s is the victim and the caster's name or UUID
        // follows as the next argument.
        runCommandAsEntityPerm4(target, "/cursedfate Addon DealDamageInnate @s " + casterName + " " + dmgStr);
    }

    private static LivingEntity pickBestLaunchedTarget(ServerLevel level, Entity caster) {
        AABB box = caster.m_20191_().m_82400_(TP_SCAN_RADIUS);

        // Candidates must be alive, carry the launched mark and lack the abilitymob tag.
        List<LivingEntity> list = level.m_6443_(LivingEntity.class, box, e ->
                e.m_6084_()
                        && hasLaunchedMark(e)
                        && !e.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("cursedfate:abilitymob")))
        );

        if (list.isEmpty()) return null;

        Vec3 eye = caster.m_20299_(1.0F);
        Vec3 look = caster.m_20252_(1.0F).m_82541_();

        LivingEntity best = null;
        // The starting score is far below any score a candidate can reach, so the first candidate
        // with a usable direction always replaces it.
        double bestScore = -1.0e9D;

        for (LivingEntity t : list) {
            Vec3 to = t.m_20191_().m_82399_().m_82546_(eye);
            double d2 = to.m_82556_();
            // An entity whose centre sits at the caster's eye has no direction and is skipped.
            if (d2 < 1.0e-6D) continue;

            // prefer facing + closer
            double score = (look.m_82526_(to.m_82541_()) * 1000.0D) - Math.sqrt(d2);
            if (score > bestScore) {
                bestScore = score;
                best = t;
            }
        }

        return best;
    }

    private static LivingEntity getStoredTarget(ServerLevel level, Entity caster) {
        // Missing or malformed text makes the UUID parse fail, which yields null and forces a
        // fresh scan.
        UUID id = safeUUID(caster.getPersistentData().m_128461_(KEY_EXTREME_TARGET_UUID));
        if (id == null) return null;
        // The lookup searches only this level, so a target in another dimension counts as gone.
        Entity e = level.m_8791_(id);
        return (e instanceof LivingEntity le) ? le : null;
    }

    private static boolean hasLaunchedMark(LivingEntity e) {
        // The effect is looked up on every call. If it is not registered, no entity counts as
        // marked.
        MobEffect eff = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(MARK_EFFECT_ID));
        return eff != null && e.m_21023_(eff);
    }

    private static float[] lookAt(Vec3 from, Vec3 to) {
        Vec3 d = to.m_82546_(from);
        double h = Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_);
        // Yaw is atan2(-dx, dz) in degrees: an offset of (0,0,1) gives 0 and (1,0,0) gives -90.
        // Pitch is negative when looking up, so dy 1 with a horizontal distance of 1 gives -45.
        float yaw = (float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_));
        float pitch = (float) Math.toDegrees(-Math.atan2(d.f_82480_, h));
        return new float[]{yaw, pitch};
    }

    private static void runCommandAsEntityPerm4(Entity execAs, String command) {
        // Nothing runs on the client or without a server. Otherwise the command source comes from
        // the entity with permission level 4.
        if (execAs == null || execAs.m_9236_().m_5776_() || execAs.m_20194_() == null) return;
        execAs.m_20194_().m_129892_().m_230957_(
                execAs.m_20203_().m_81325_(4).m_81324_(),
                command
        );
    }

    private static UUID safeUUID(String s) {
        try {
            return UUID.fromString(s);
        } catch (Exception ignored) {
            return null;
        }
    }

    private static void doOrbitStep(ServerLevel level, Entity caster, LivingEntity target) {
        // The current vertical velocity is kept, so orbiting does not cancel falling or rising.
        double yVel = caster.m_20184_().f_82480_;

        Vec3 cPos = caster.m_20182_();
        Vec3 tPos = target.m_20191_().m_82399_();

        // vector from target to caster (horizontal)
        double ox = (cPos.f_82479_ - tPos.f_82479_);
        double oz = (cPos.f_82481_ - tPos.f_82481_);
        double len = Math.sqrt(ox * ox + oz * oz);

        // If the caster is directly over the target centre, +X is used as the outward direction so
        // the division below stays defined.
        if (len < 1.0e-6D) {
            ox = 1.0D;
            oz = 0.0D;
            len = 1.0D;
        }

        double nx = ox / len;
        double nz = oz / len;

        // orbit direction (+1 or -1)
        int dirSign = caster.getPersistentData().m_128451_(KEY_ORBIT_DIR);
        // A missing or invalid direction value defaults to 1, meaning counter-direction orbiting
        // happens only when the key holds -1.
        if (dirSign != 1 && dirSign != -1) {
            dirSign = 1;
        }

        // tangent (perpendicular)
        double tx = (-nz) * dirSign;
        double tz = (nx) * dirSign;

        // radial correction to keep distance (ORBIT_RADIUS)
        double err = (len - ORBIT_RADIUS);
        // The radial correction pulls toward the 8-block radius. At distance 10, err is 2, giving
        // 0.36 inward; at distance 6, it gives 0.36 outward. This is added to a tangential speed
        // of 2.25.
        double rx = (-nx) * (err * ORBIT_RADIAL_PULL);
        double rz = (-nz) * (err * ORBIT_RADIAL_PULL);

        double vx = (tx * ORBIT_SPEED) + rx;
        double vz = (tz * ORBIT_SPEED) + rz;

        caster.m_20334_(vx, yVel, vz);
        caster.f_19864_ = true;
    }
}
