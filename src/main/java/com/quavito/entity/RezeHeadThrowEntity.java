/*
 * Holds a thrown head's owner, spin angles, hidden flag and a copy of its head armor in synced
 * entity data so clients can read them. Save and load map each synced field to its own NBT key.
 * NetworkHooks builds the spawn packet, which pairs with the PlayMessages.SpawnEntity constructor.
 * Every tick reapplies the flags set in the constructor, then hands per-tick behavior to
 * RezeHeadThrowOnEntityTickUpdateProcedure.
 */
package com.quavito.entity;

import com.quavito.init.CursedfateRoslonRezeModEntities;
import com.quavito.procedures.RezeHeadThrowOnEntityTickUpdateProcedure;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

public class RezeHeadThrowEntity extends Entity {
	/**
	 * The owner UUID is kept as a string so an empty string can mean no owner; getOwnerUUID parses
	 * it back.
	 */
	private static final EntityDataAccessor<String> OWNER_UUID = SynchedEntityData
			.m_135353_(RezeHeadThrowEntity.class, EntityDataSerializers.f_135030_);
	private static final EntityDataAccessor<String> OWNER_NAME = SynchedEntityData
			.m_135353_(RezeHeadThrowEntity.class, EntityDataSerializers.f_135030_);
	private static final EntityDataAccessor<Boolean> HEAD_MODEL_HIDDEN = SynchedEntityData
			.m_135353_(RezeHeadThrowEntity.class, EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Float> SPIN_X = SynchedEntityData
			.m_135353_(RezeHeadThrowEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> SPIN_Z = SynchedEntityData
			.m_135353_(RezeHeadThrowEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<ItemStack> HEAD_ARMOR = SynchedEntityData
			.m_135353_(RezeHeadThrowEntity.class, EntityDataSerializers.f_135033_);

	/**
	 * Used with PlayMessages.SpawnEntity; the packet itself is ignored and the registered
	 * REZE_HEAD_THROW type is used.
	 */
	public RezeHeadThrowEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(CursedfateRoslonRezeModEntities.REZE_HEAD_THROW.get(), world);
	}

	public RezeHeadThrowEntity(EntityType<? extends RezeHeadThrowEntity> type, Level world) {
		super(type, world);
		this.f_19794_ = true;
		this.m_20242_(true);
	}

	@Override
	protected void m_8097_() {
		// Defaults: no owner, head shown, zero spin, no armor.
		this.f_19804_.m_135372_(OWNER_UUID, "");
		this.f_19804_.m_135372_(OWNER_NAME, "");
		this.f_19804_.m_135372_(HEAD_MODEL_HIDDEN, false);
		this.f_19804_.m_135372_(SPIN_X, 0.0f);
		this.f_19804_.m_135372_(SPIN_Z, 0.0f);
		this.f_19804_.m_135372_(HEAD_ARMOR, ItemStack.f_41583_);
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		// Absent string, boolean and float keys read back as empty string, false and 0, matching
		// the defaults; HeadArmor is parsed only when the key exists, else f_41583_ is used.
		this.f_19804_.m_135381_(OWNER_UUID, tag.m_128461_("OwnerUUID"));
		this.f_19804_.m_135381_(OWNER_NAME, tag.m_128461_("OwnerName"));
		this.f_19804_.m_135381_(HEAD_MODEL_HIDDEN, tag.m_128471_("HeadModelHidden"));
		this.f_19804_.m_135381_(SPIN_X, tag.m_128457_("SpinX"));
		this.f_19804_.m_135381_(SPIN_Z, tag.m_128457_("SpinZ"));
		this.f_19804_.m_135381_(HEAD_ARMOR, tag.m_128441_("HeadArmor")
				? ItemStack.m_41712_(tag.m_128469_("HeadArmor")) : ItemStack.f_41583_);
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		tag.m_128359_("OwnerUUID", this.getOwnerUUIDString());
		tag.m_128359_("OwnerName", this.getOwnerName());
		tag.m_128379_("HeadModelHidden", this.isHeadModelHidden());
		tag.m_128350_("SpinX", this.getSpinX());
		tag.m_128350_("SpinZ", this.getSpinZ());
		// HeadArmor is written only for a snapshot that fails m_41619_, which is why loading
		// checks for the key first.
		if (!this.getHeadArmorSnapshot().m_41619_()) {
			tag.m_128365_("HeadArmor", this.getHeadArmorSnapshot().m_41739_(new CompoundTag()));
		}
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public void m_8119_() {
		// Both constructor flags are set again every tick before the procedure runs, so a change
		// made to them elsewhere lasts at most until the next tick.
		super.m_8119_();
		this.f_19794_ = true;
		this.m_20242_(true);
		this.m_20095_();

		RezeHeadThrowOnEntityTickUpdateProcedure.execute(this);
	}

	/**
	 * This and the overrides below return fixed answers regardless of state, and m_5841_ has an
	 * empty body so the inherited behavior does not run.
	 */
	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		return false;
	}

	@Override
	public boolean m_6673_(DamageSource source) {
		return true;
	}

	@Override
	public boolean m_6128_() {
		return true;
	}

	@Override
	public boolean m_5825_() {
		return true;
	}

	@Override
	public boolean m_6097_() {
		return false;
	}

	@Override
	public boolean m_5829_() {
		return false;
	}

	@Override
	public boolean m_6094_() {
		return false;
	}

	@Override
	public boolean m_6063_() {
		return false;
	}

	@Override
	protected void m_5841_() {
	}

	@Override
	public boolean m_6051_() {
		return false;
	}

	/**
	 * A null owner leaves the current owner unchanged; otherwise both the UUID and the profile
	 * name are stored.
	 */
	public void setOwner(Player owner) {
		if (owner == null)
			return;
		this.setOwnerUUID(owner.m_20148_());
		this.setOwnerName(owner.m_36316_().getName());
	}

	public void setOwnerUUID(UUID uuid) {
		// Null is stored as an empty string, which getOwnerUUID turns back into null.
		this.f_19804_.m_135381_(OWNER_UUID, uuid == null ? "" : uuid.toString());
	}

	public String getOwnerUUIDString() {
		return this.f_19804_.m_135370_(OWNER_UUID);
	}

	/**
	 * Returns null for an empty value and for any string UUID.fromString rejects, so callers only
	 * ever get a parsed UUID or null.
	 */
	public UUID getOwnerUUID() {
		try {
			String value = this.getOwnerUUIDString();
			return value == null || value.isEmpty() ? null : UUID.fromString(value);
		} catch (Exception ignored) {
			return null;
		}
	}

	/**
	 * False whenever either side is null, so two unowned states never count as a match.
	 */
	public boolean isOwnedBy(UUID uuid) {
		UUID ownerUUID = this.getOwnerUUID();
		return uuid != null && ownerUUID != null && uuid.equals(ownerUUID);
	}

	public void setOwnerName(String name) {
		this.f_19804_.m_135381_(OWNER_NAME, name == null ? "" : name);
	}

	public String getOwnerName() {
		return this.f_19804_.m_135370_(OWNER_NAME);
	}

	public void setHeadModelHidden(boolean hidden) {
		this.f_19804_.m_135381_(HEAD_MODEL_HIDDEN, hidden);
	}

	public boolean isHeadModelHidden() {
		return this.f_19804_.m_135370_(HEAD_MODEL_HIDDEN);
	}

	public void setSpin(float spinX, float spinZ) {
		this.f_19804_.m_135381_(SPIN_X, wrapDegrees(spinX));
		this.f_19804_.m_135381_(SPIN_Z, wrapDegrees(spinZ));
	}

	public float getSpinX() {
		return this.f_19804_.m_135370_(SPIN_X);
	}

	public float getSpinZ() {
		return this.f_19804_.m_135370_(SPIN_Z);
	}

	public void setHeadArmorSnapshot(ItemStack stack) {
		// Null stacks and stacks passing m_41619_ are normalized to f_41583_; others are stored as
		// their m_41777_ result.
		this.f_19804_.m_135381_(HEAD_ARMOR, stack == null || stack.m_41619_() ? ItemStack.f_41583_ : stack.m_41777_());
	}

	public void copyHeadArmorFrom(Player player) {
		// A null player clears the snapshot instead of keeping the previous one.
		if (player == null) {
			this.setHeadArmorSnapshot(ItemStack.f_41583_);
			return;
		}
		this.setHeadArmorSnapshot(player.m_6844_(EquipmentSlot.HEAD));
	}

	public ItemStack getHeadArmorSnapshot() {
		ItemStack stack = this.f_19804_.m_135370_(HEAD_ARMOR);
		// Guards against a null synced value so callers always receive a stack.
		return stack == null ? ItemStack.f_41583_ : stack;
	}

	/**
	 * Java's % keeps the dividend's sign, so negative remainders are shifted up by 360: 725 gives
	 * 5, and -30 stays -30 after % and then becomes 330.
	 */
	private static float wrapDegrees(float value) {
		float wrapped = value % 360.0f;
		return wrapped < 0.0f ? wrapped + 360.0f : wrapped;
	}
}
