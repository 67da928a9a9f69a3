/*
 * Applies the quavito:reze_target effect to living entities in front of a caster. Strength depends
 * on how close each one is to the caster's line of sight. Living entities within a 64-block box
 * are scanned, and anything outside a 40° cone or farther than 64 blocks from the eyes is dropped.
 * Each remaining target gets a /effect command run as itself with permission level 4. The
 * amplifier is 2, 1 or 0 for targets within 10°, 20° or 40°.
 */
package com.quavito.procedures;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class RezeTargetApplyProcedure {

   // effect id
   private static final String REZE_TARGET_ID = "quavito:reze_target";

   // радиус скана
   private static final double MAX_RANGE = 64.0D;

   // диапазоны углов (в градусах)
   private static final double ANGLE_NEAR_DEG = 10.0D;  // <= 10
   private static final double ANGLE_MID_DEG  = 20.0D;  // <= 20
   private static final double ANGLE_FAR_DEG  = 40.0D;  // <= 40

   /**
    * ticks:
    *  - длительность эффекта в тиках; /effect give получает её в секундах (округляется, минимум 1).
    */
   public static void execute(Entity entity, double ticks) {

      // Client levels and non-living casters return before any work, so effects are only given
      // server-side.
      if (entity == null) return;
      if (entity.m_9236_().m_5776_()) return;
      if (!(entity.m_9236_() instanceof ServerLevel level)) return;

      if (!(entity instanceof LivingEntity caster)) return;

      // длительность
      int dur = (int) Math.max(1L, Math.round(ticks / 20.0D));

      // есть ли такой effect в реестре?
      MobEffect eff = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(REZE_TARGET_ID));
      // An effect id missing from the registry stops the whole cast, so the command never names an
      // unknown effect.
      if (eff == null) return;

      // взгляд кастера
      Vec3 eye = caster.m_20299_(1.0F);
      Vec3 look = caster.m_20252_(1.0F);
      // A near-zero look vector falls back to +Z, so normalising never divides by zero.
      if (look.m_82556_() < 1.0E-9D) look = new Vec3(0, 0, 1);
      look = look.m_82541_();

      // сканим сущности рядом
      AABB scan = caster.m_20191_().m_82400_(MAX_RANGE);
      // The box is a cube around the caster's bounds, so its corners reach past 64 blocks; the
      // distance check below trims it to a sphere from the eyes.
      List<LivingEntity> targets = level.m_6443_(LivingEntity.class, scan, e -> e.m_6084_());

      // кос-пороги
      double nearCos = cosDeg(ANGLE_NEAR_DEG); // 10
      double midCos  = cosDeg(ANGLE_MID_DEG);  // 20
      double farCos  = cosDeg(ANGLE_FAR_DEG);  // 40

      for (LivingEntity t : targets) {
         // The caster is compared by UUID and skipped, so it never targets itself.
         if (t.m_20148_().equals(caster.m_20148_())) continue;

         Vec3 to = t.m_20191_().m_82399_().m_82546_(eye); // eye -> target center
         double dist = to.m_82553_();
         // A target whose centre coincides with the eyes has no direction and is skipped.
         if (dist < 1.0E-6D || dist > MAX_RANGE) continue;

         Vec3 dir = to.m_82490_(1.0D / dist);
         double dot = look.m_82526_(dir);

         // угол -> amplifier
         int amp;
         // A larger dot means a smaller angle: cos 10° ≈ 0.985, cos 20° ≈ 0.940, cos 40° ≈ 0.766.
         // So dot 0.95 (about 18°) gives amp 1, and dot 0.7 (about 46°) is skipped.
         if (dot >= nearCos) {        // ≤ 10°  -> level 3 (amp=2)
            amp = 2;
         } else if (dot >= midCos) {  // ≤ 20°  -> level 2 (amp=1)
            amp = 1;
         } else if (dot >= farCos) {  // ≤ 40°  -> level 1 (amp=0)
            amp = 0;
         } else {
            continue; // > 40° — не накладываем
         }

         // аргументы: длительность, amplifier, hideParticles = true
         runAsPerm4(t, "/effect give @s " + REZE_TARGET_ID + " " + dur + " " + amp + " true");
      }
   }

   private static double cosDeg(double deg) {
      return Math.cos(Math.toRadians(deg));
   }

   private static void runAsPerm4(Entity execAs, String cmd) {
      if (execAs == null) return;
      if (execAs.m_9236_().m_5776_()) return;
      if (execAs.m_20194_() == null) return;

      execAs.m_20194_().m_129892_().m_230957_(
              execAs.m_20203_().m_81325_(4).m_81324_(),
              cmd
      );
   }


}
