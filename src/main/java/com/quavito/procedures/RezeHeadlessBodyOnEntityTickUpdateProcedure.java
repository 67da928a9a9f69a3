/*
 * Runs on each tick of an entity: when it is a RezeHeadlessBodyEntity, two calls are made on it,
 * the second passing false; any other entity is left alone.
 */
package com.quavito.procedures;

import com.quavito.entity.RezeHeadlessBodyEntity;

import net.minecraft.world.entity.Entity;

public class RezeHeadlessBodyOnEntityTickUpdateProcedure {
   public static void execute(Entity entity) {
      if (entity instanceof RezeHeadlessBodyEntity body) {
         body.m_20095_();
         body.m_21557_(false);
      }
   }
}
