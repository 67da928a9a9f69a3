/*
 * Spawns one ROSLON_FX_ENTITY_1 in front of an entity's eyes on the server and returns it, or null
 * when there is no entity, no world, a client level or the type cannot create an instance. The
 * spawn distance is 3 blocks for mode 4 and 2 for every other mode. The new entity faces the same
 * way as the spawner. Its mode, base damage, owner UUID string, a tick counter of 0 and a started
 * flag of false go into persistent data before it is added. The cancel procedure later finds these
 * entities through that owner string and mode.
 */
package com.quavito.procedures;

import com.quavito.init.CursedfateRoslonRezeModEntities;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class RoslonFxEntity1SpawnProcedure {
   private static final double MODE1_SPAWN_DISTANCE = 2.0D;
   private static final double MODE4_SPAWN_DISTANCE = 3.0D;

   public static Entity execute(LevelAccessor world, Entity entity, double baseDamage, double mode) {
      if (entity != null && world != null) {
         if (!(world instanceof ServerLevel level)) {
            return null;
         } else {
            // позиция спавна: перед глазами
            Vec3 eyePos = entity.m_20299_(1.0F);                 // eye position
            Vec3 look = entity.m_20154_();                       // view vector
            // A near-zero view vector falls back to +Z, so the spawn offset is never zero length
            // or undefined.
            if (look.m_82556_() < 1.0E-6) look = new Vec3(0.0D, 0.0D, 1.0D);
            else look = look.m_82541_();

            // Для mode 4 спавним чуть дальше от игрока
            int m = (int) Math.floor(mode);
            // The mode is floored only for this choice: mode 4.7 becomes 4 and spawns 3 blocks
            // out, mode 1 spawns 2 blocks out.
            double dist = (m == 4) ? MODE4_SPAWN_DISTANCE : MODE1_SPAWN_DISTANCE;

            // Example: eyes at (0, 65, 0) looking along +Z in mode 1 gives a spawn point of (0,
            // 65, 2).
            Vec3 spawnPos = eyePos.m_82549_(look.m_82490_(dist));

            // СОЗДАЁМ СУЩНОСТЬ через registry
            Entity fx = ((EntityType) CursedfateRoslonRezeModEntities.ROSLON_FX_ENTITY_1.get()).m_20615_(level);
            if (fx == null) return null;

            // ставим в позицию "перед глазами"
            fx.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, entity.m_146908_(), entity.m_146909_());

            // доп. чтобы рендер не отставал / не кидал вбок
            fx.m_146922_(entity.m_146908_());
            fx.m_146926_(entity.m_146909_());

            // Передаём данные
            fx.getPersistentData().m_128347_("roslon_mode", mode);
            fx.getPersistentData().m_128347_("roslon_baseDamage", baseDamage);

            UUID ownerId = entity.m_20148_();
            // The owner UUID is stored as a string, so the cancel procedure can match it by string
            // equality.
            fx.getPersistentData().m_128359_("roslon_owner_uuid", ownerId.toString());

            // The counter starts at 0 and the started flag at false, so the entity begins from a
            // known state.
            fx.getPersistentData().m_128405_("roslon_tick", 0);
            fx.getPersistentData().m_128379_("roslon_started", false);

            // Спавним
            level.m_7967_(fx);

            return fx;
         }
      } else {
         return null;
      }
   }
}
