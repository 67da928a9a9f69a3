/*
 * Declares an FX carrier that keeps RoslonFxEntity1Entity's setup and adds one override. That
 * override runs the inherited code and then passes the entity to
 * RoslonFxEntity2OnEntityTickUpdateProcedure.
 */
package com.quavito.entity;

import com.quavito.init.CursedfateRoslonRezeModEntities;
import com.quavito.procedures.RoslonFxEntity2OnEntityTickUpdateProcedure;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;

/**
 * The FX carrier that RoslonFxEntity2OnEntityTickUpdateProcedure drives each tick.
 */
public class RoslonFxEntity2Entity extends RoslonFxEntity1Entity {
	/**
	 * The packet's contents are not read; the registered ROSLON_FX_ENTITY_2 type supplies the
	 * entity type.
	 */
	public RoslonFxEntity2Entity(PlayMessages.SpawnEntity packet, Level world) {
		this(CursedfateRoslonRezeModEntities.ROSLON_FX_ENTITY_2.get(), world);
	}

	public RoslonFxEntity2Entity(EntityType<RoslonFxEntity2Entity> type, Level world) {
		super(type, world);
	}

	@Override
	public void m_6075_() {
		// The inherited code runs first, so the procedure sees the entity after it.
		super.m_6075_();
		RoslonFxEntity2OnEntityTickUpdateProcedure.execute(this);
	}
}
