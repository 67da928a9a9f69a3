/*
 * Declares an FX carrier that keeps RoslonFxEntity1Entity's setup and adds one override. That
 * override runs the inherited code and then passes the entity to
 * RoslonFxEntity3OnEntityTickUpdateProcedure.
 */
package com.quavito.entity;

import com.quavito.init.CursedfateRoslonRezeModEntities;
import com.quavito.procedures.RoslonFxEntity3OnEntityTickUpdateProcedure;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;

/**
 * The FX carrier that RoslonFxEntity3OnEntityTickUpdateProcedure drives each tick.
 */
public class RoslonFxEntity3Entity extends RoslonFxEntity1Entity {
	/**
	 * The packet's contents are not read; the registered ROSLON_FX_ENTITY_3 type supplies the
	 * entity type.
	 */
	public RoslonFxEntity3Entity(PlayMessages.SpawnEntity packet, Level world) {
		this(CursedfateRoslonRezeModEntities.ROSLON_FX_ENTITY_3.get(), world);
	}

	public RoslonFxEntity3Entity(EntityType<RoslonFxEntity3Entity> type, Level world) {
		super(type, world);
	}

	@Override
	public void m_6075_() {
		// The inherited code runs first, so the procedure sees the entity after it.
		super.m_6075_();
		RoslonFxEntity3OnEntityTickUpdateProcedure.execute(this);
	}
}
