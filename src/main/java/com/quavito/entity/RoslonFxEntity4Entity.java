/*
 * Declares an FX carrier that keeps RoslonFxEntity1Entity's setup and adds one override. That
 * override runs the inherited code and then calls RoslonFxEntity4OnEntityTickUpdateProcedure.
 */
package com.quavito.entity;

import com.quavito.init.CursedfateRoslonRezeModEntities;
import com.quavito.procedures.RoslonFxEntity4OnEntityTickUpdateProcedure;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;

/**
 * The FX carrier that RoslonFxEntity4OnEntityTickUpdateProcedure drives each tick.
 */
public class RoslonFxEntity4Entity extends RoslonFxEntity1Entity {
	/**
	 * The packet's contents are not read; the registered ROSLON_FX_ENTITY_4 type supplies the
	 * entity type.
	 */
	public RoslonFxEntity4Entity(PlayMessages.SpawnEntity packet, Level world) {
		this(CursedfateRoslonRezeModEntities.ROSLON_FX_ENTITY_4.get(), world);
	}

	public RoslonFxEntity4Entity(EntityType<RoslonFxEntity4Entity> type, Level world) {
		super(type, world);
	}

	@Override
	public void m_6075_() {
		super.m_6075_();
		// Unlike carriers 2 and 3, this procedure also receives the result of m_9236_ along with
		// the entity, after the inherited code has run.
		RoslonFxEntity4OnEntityTickUpdateProcedure.execute(this.m_9236_(), this);
	}
}
