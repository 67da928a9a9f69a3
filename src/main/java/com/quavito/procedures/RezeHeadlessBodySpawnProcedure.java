/*
 * Spawns a headless body for a player, on the server side only. The body is created from the
 * registered REZE_HEADLESS_BODY type and bound to the player as its owner. It takes the player's
 * equipment, a fresh random cast UUID and the given base damage, then is placed at the player's
 * position and rotation. It starts at visual state 0 with its model visible and zero motion, and
 * only then is added to the level.
 */
package com.quavito.procedures;

import com.quavito.entity.RezeHeadlessBodyEntity;
import com.quavito.init.CursedfateRoslonRezeModEntities;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class RezeHeadlessBodySpawnProcedure {
   public static void execute(Entity entity, double baseDamage) {
      if (entity instanceof Player player) {

         // Тело спавнится только на серверной стороне
         if (player.m_9236_() instanceof ServerLevel level) {

            RezeHeadlessBodyEntity body =
                    new RezeHeadlessBodyEntity((EntityType) CursedfateRoslonRezeModEntities.REZE_HEADLESS_BODY.get(), level);

            // владелец
            body.setOwner(player);

            // переносим броню/экипировку у игрока (если есть)
            body.captureArmorFrom(player);

            // привязываем тело к конкретному касту
            body.setCastUUID(UUID.randomUUID());

            // The damage value is stored exactly as passed, with no range check here.
            body.setBaseDamage(baseDamage);

            // телепорт
            body.syncPositionAndRotation(player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    player.m_146908_(), player.m_146909_());

            // стартовые состояния
            body.setVisualState(0);
            body.setModelHidden(false);

            // сброс motion (дабы не унесло после телепорта)
            body.m_20334_(0, 0, 0);

            // Adding to the level comes last, so the body enters the world with owner, cast id,
            // damage, position and state already set.
            level.m_7967_(body);
         }
      }
   }
}
