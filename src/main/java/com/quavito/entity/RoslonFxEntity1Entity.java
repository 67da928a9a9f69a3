package com.quavito.entity;

import com.quavito.init.CursedfateRoslonRezeModEntities;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

/**
 * An FX carrier: it has no AI and never despawns by itself, so only its tick procedure moves or removes it.
 * Carriers 2 to 4 are this one with a tick procedure of their own.
 */
public class RoslonFxEntity1Entity extends PathfinderMob {
	public RoslonFxEntity1Entity(PlayMessages.SpawnEntity packet, Level world) {
		this(CursedfateRoslonRezeModEntities.ROSLON_FX_ENTITY_1.get(), world);
	}

	public RoslonFxEntity1Entity(EntityType<? extends RoslonFxEntity1Entity> type, Level world) {
		super(type, world);
		f_21364_ = 0;
		m_21557_(true);
		m_21530_();
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public boolean m_6785_(double distanceToClosestPlayer) {
		return false;
	}

	public static void init() {
	}

	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_, 0.3);
		builder = builder.m_22268_(Attributes.f_22276_, 10);
		builder = builder.m_22268_(Attributes.f_22284_, 0);
		builder = builder.m_22268_(Attributes.f_22277_, 16);
		return builder;
	}
}
