/*
 * Handles a cancel for one owner's ROSLON_FX_ENTITY_1 effects on the server. It finds every entity
 * of that type within 128 blocks whose stored owner UUID string equals the given entity's UUID.
 * The stored mode decides the outcome: mode 3 entities get a roslon_cancel flag, and the rest are
 * removed at once. The match relies on the owner string and mode that the spawn procedure writes
 * into persistent data.
 */
package com.quavito.procedures;

import com.quavito.init.CursedfateRoslonRezeModEntities;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class RoslonFxEntity1CancelProcedure {

   private static final double SEARCH_RADIUS = 128.0D;

   public static void execute(LevelAccessor world, Entity entity) {
      if (world == null || entity == null) return;
      if (!(world instanceof ServerLevel level)) return;

      UUID ownerId = entity.m_20148_();
      String ownerStr = ownerId.toString();

      // ищем fx-сущности владельца в радиусе
      Vec3 center = entity.m_20182_();
      // The box is a zero-size box at the entity's position grown by 128 in every direction, a
      // cube 256 blocks wide.
      AABB box = new AABB(center, center).m_82400_(SEARCH_RADIUS);

      List<Entity> found = level.m_6443_(Entity.class, box, e -> true);

      for (Entity e : found) {
         if (e == null) continue;

         // только сущности зарегистрированного типа ROSLON_FX_ENTITY_1
         if (e.m_6095_() != CursedfateRoslonRezeModEntities.ROSLON_FX_ENTITY_1.get()) continue;

         String s = e.getPersistentData().m_128461_("roslon_owner_uuid");
         // An entity with no owner string never matches, even if the caller's UUID somehow is
         // empty.
         if (s == null || s.isEmpty()) continue;
         if (!ownerStr.equals(s)) continue;

         // The mode is stored as a double and floored, so 3.5 counts as 3 and gets the cancel
         // flag, while 2.9 counts as 2 and is removed.
         int mode = (int) Math.floor(e.getPersistentData().m_128459_("roslon_mode"));
         if (mode == 3) {
            // mode 3 -> cancel-state
            e.getPersistentData().m_128379_("roslon_cancel", true);
         } else {
            // остальные режимы -> мгновенно удалить
            e.m_146870_();
         }
      }
   }
}
