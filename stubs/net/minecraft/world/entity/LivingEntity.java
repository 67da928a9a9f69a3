// Stand-in for Minecraft 1.20.1's LivingEntity (not the real class): health from attributes, hurt and death
// (LivingDeathEvent, LivingDropsEvent, removal), effects that tick down with their hooks, equipment, and
// movement by velocity with gravity; landing after a fall posts LivingFallEvent.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.registries.ForgeRegistries;

import standin.Journal;

public abstract class LivingEntity extends Entity {
	public float f_20883_, f_20884_, f_20885_, f_20886_;
	public int f_20916_, f_20917_;
	private final AttributeMap attributes;
	private float health;
	private float lastHurt;
	private boolean dead;
	private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	/** Forge's captured drops: set while the death loot is dropped, so LivingDropsEvent can edit it. */
	protected List<ItemEntity> capturedDrops;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		this.attributes = DefaultAttributes.m_22297_(type).createMap();
		this.health = m_21233_();
	}

	public static AttributeSupplier.Builder m_21183_() {
		return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
	}

	@Override
	protected void m_8097_() { }

	/**
	 * Only health is saved and loaded here, unlike Minecraft, which also saves hurt and death
	 * times, attributes and active effects.
	 */
	@Override
	protected void m_7378_(net.minecraft.nbt.CompoundTag tag) { health = tag.m_128457_("Health"); }

	@Override
	protected void m_7380_(net.minecraft.nbt.CompoundTag tag) { tag.m_128350_("Health", health); }

	@Override
	public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_5654_() {
		return new net.minecraft.network.protocol.game.ClientboundAddEntityPacket(this);
	}

	private Journal journal() { return m_9236_().m_7654_() == null ? null : m_9236_().m_7654_().journal(); }

	// --- attributes and health ---

	public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
	public float m_21223_() { return health; }
	public float m_21233_() { return (float) m_21051_(Attributes.f_22276_).m_22135_(); }
	public void m_21153_(float value) { health = Math.max(0, Math.min(value, m_21233_())); }
	public boolean m_21224_() { return health <= 0; }

	@Override
	public boolean m_6084_() { return !m_213877_() && health > 0; }

	@Override
	public void m_5618_(float yBodyRot) { f_20883_ = yBodyRot; }

	@Override
	public void m_5616_(float yHeadRot) { f_20885_ = yHeadRot; }

	public boolean m_142066_() { return true; }

	protected void m_7324_(Entity other) { }

	protected void m_6138_() { }

	/** Vanilla's i-frames: within them only damage above the last hit counts, by the difference. */
	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		if (m_6673_(source) || m_9236_().m_5776_() || m_21224_() || m_213877_())
			return false;
		// This stub takes the full amount off health, with no armor, resistance or absorption
		// reduction and without Forge's attack, hurt or damage events, unlike Minecraft.
		float dealt = amount;
		if (f_19802_ > 10) {
			if (amount <= lastHurt)
				return false;
			dealt = amount - lastHurt;
		} else {
			f_19802_ = 20;
			f_20916_ = f_20917_ = 10;
		}
		lastHurt = amount;
		m_21153_(health - dealt);
		if (journal() != null)
			journal().damage.add(new Journal.Damage(this, dealt, source.m_7639_(), health));
		if (m_21224_())
			m_6667_(source);
		return true;
	}

	public void m_6667_(DamageSource source) {
		if (dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source)))
			return;
		dead = true;
		if (journal() != null)
			journal().deaths.add(this);
		capturedDrops = new ArrayList<>();
		// Only dropEquipment runs here, with no loot table drops or experience, unlike Minecraft's
		// death loot.
		dropEquipment();
		List<ItemEntity> drops = capturedDrops;
		capturedDrops = null;
		if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops)))
			drops.forEach(m_9236_()::m_7967_);
		// Removal comes at once in this stub, while Minecraft keeps a dead mob for a 20-tick death
		// animation before removing it.
		if (!(this instanceof net.minecraft.world.entity.player.Player))
			m_146870_();
	}

	protected void dropEquipment() { }

	// --- effects ---

	public boolean m_7301_(MobEffectInstance effect) { return true; }
	public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
	public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }
	public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }

	public boolean m_7292_(MobEffectInstance effect) { return m_147207_(effect, null); }

	public boolean m_147207_(MobEffectInstance effect, Entity source) {
		if (!m_7301_(effect))
			return false;
		MobEffectInstance old = activeEffects.get(effect.m_19544_());
		if (old == null) {
			activeEffects.put(effect.m_19544_(), effect);
			if (!m_9236_().m_5776_())
				effect.m_19544_().m_6385_(this, attributes, effect.m_19564_());
		} else {
			int oldAmplifier = old.m_19564_();
			if (!old.m_19558_(effect))
				return false;
			if (!m_9236_().m_5776_()) {
				old.m_19544_().m_6386_(this, attributes, oldAmplifier);
				old.m_19544_().m_6385_(this, attributes, old.m_19564_());
			}
			return true;
		}
		record(effect, true);
		return true;
	}

	public boolean m_21195_(MobEffect effect) {
		MobEffectInstance removed = activeEffects.remove(effect);
		if (removed == null)
			return false;
		onEffectRemoved(removed);
		return true;
	}

	public boolean m_21219_() {
		if (m_9236_().m_5776_())
			return false;
		boolean any = false;
		for (MobEffect effect : new ArrayList<>(activeEffects.keySet()))
			any |= m_21195_(effect);
		return any;
	}

	private void onEffectRemoved(MobEffectInstance effect) {
		if (!m_9236_().m_5776_())
			effect.m_19544_().m_6386_(this, attributes, effect.m_19564_());
		record(effect, false);
	}

	private void record(MobEffectInstance effect, boolean added) {
		ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_());
		if (journal() != null)
			journal().effects.add(new Journal.EffectChange(this, id, effect.m_19564_(), effect.m_19557_(), added));
	}

	/** What a client copy holds: the server's effects, set without their hooks. */
	public void setEffectsFrom(Collection<MobEffectInstance> effects) {
		activeEffects.clear();
		effects.forEach(e -> activeEffects.put(e.m_19544_(), new MobEffectInstance(e)));
	}

	private void tickEffects() {
		for (MobEffectInstance effect : new ArrayList<>(activeEffects.values()))
			if (!effect.m_19552_(this) && !m_9236_().m_5776_() && activeEffects.get(effect.m_19544_()) == effect) {
				activeEffects.remove(effect.m_19544_());
				onEffectRemoved(effect);
			}
	}

	// --- equipment ---

	public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
	public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
	public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
	public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
	public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
	public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

	// --- ticking and movement ---

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (m_6084_())
			m_8107_();
	}

	@Override
	public void m_6075_() {
		f_20884_ = f_20883_;
		f_20886_ = f_20885_;
		super.m_6075_();
		tickEffects();
		if (f_20916_ > 0)
			f_20916_--;
	}

	/** On the server an entity with effective AI thinks, then moves by its velocity; client copies are placed by the server. */
	public void m_8107_() {
		if (m_9236_().m_5776_() || !isEffectiveAi())
			return;
		serverAiStep();
		travel();
	}

	protected boolean isEffectiveAi() { return true; }

	protected void serverAiStep() { }

	protected void travel() {
		move(m_20184_());
		Vec3 v = m_20184_();
		// This stub uses one fixed ground friction and no movement input, block slipperiness or
		// fluid handling, unlike Minecraft's travel.
		double friction = m_20096_() ? 0.546 : 0.91;
		m_20334_(v.f_82479_ * friction, (m_20068_() ? v.f_82480_ : v.f_82480_ - 0.08) * 0.98, v.f_82481_ * friction);
	}

	@Override
	protected void onLanded(float distance) {
		// The event is only posted here, and no fall damage follows, unlike Minecraft, which then
		// hurts the entity.
		MinecraftForge.EVENT_BUS.post(new LivingFallEvent(this, distance, 1.0F));
	}
}
