/*
 * Runs a short-lived chasing mob that stands still for 60 ticks, then runs at the nearest valid
 * living entity and latches onto it once in reach. It explodes 40 ticks into a grab, or on its
 * 300th tick of life, and then calls m_146870_ on itself 20 ticks later. Owner, cast id, visual
 * state and the hidden flag live in synced entity data, which the GeckoLib controller reads to
 * pick an animation. Phase, tick counters, the target UUID, the grab direction and stuck-tracking
 * values live in string-keyed persistent data. A single goal reads and advances all of these each
 * server tick through the static helpers below.
 */
package com.quavito.entity;

import com.quavito.init.CursedfateRoslonRezeModEntities;
import com.quavito.init.CursedfateRoslonRezeModGameRules;

import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class RezeHeadlessBodyEntity extends PathfinderMob implements GeoEntity {

	/**
	 * Owner and cast ids are synced as strings, with the empty string meaning unset; the UUID
	 * getters parse them back and turn empty or malformed text into null.
	 */
	private static final EntityDataAccessor<String> OWNER_UUID = SynchedEntityData.m_135353_(RezeHeadlessBodyEntity.class,
			EntityDataSerializers.f_135030_);
	private static final EntityDataAccessor<String> OWNER_NAME = SynchedEntityData.m_135353_(RezeHeadlessBodyEntity.class,
			EntityDataSerializers.f_135030_);
	private static final EntityDataAccessor<String> CAST_UUID = SynchedEntityData.m_135353_(RezeHeadlessBodyEntity.class,
			EntityDataSerializers.f_135030_);
	/**
	 * 0 selects the start animation, 1 the looping run and 2 the grab; registerControllers treats
	 * any other value like 0.
	 */
	private static final EntityDataAccessor<Integer> VISUAL_STATE = SynchedEntityData.m_135353_(RezeHeadlessBodyEntity.class,
			EntityDataSerializers.f_135028_);
	/**
	 * Set once the body explodes; while true the animation controller returns STOP instead of
	 * choosing an animation.
	 */
	private static final EntityDataAccessor<Boolean> MODEL_HIDDEN = SynchedEntityData.m_135353_(RezeHeadlessBodyEntity.class,
			EntityDataSerializers.f_135035_);

	private static final RawAnimation START_ANIMATION = RawAnimation.begin().thenPlay("start");
	private static final RawAnimation RUN_IDLE_ANIMATION = RawAnimation.begin().thenLoop("runidle");
	private static final RawAnimation GRAB_ANIMATION = RawAnimation.begin().thenPlay("grab");

	/**
	 * processStartPhase counts its own tick counter up to this value, so with life ticks starting
	 * at 1 the run phase begins on life tick 61.
	 */
	private static final int START_STAND_TICKS = 60;
	/**
	 * Compared with == in processGrabPhase, so each grab triggers the explosion on exactly one
	 * tick; the exploded flag stops any repeat.
	 */
	private static final int GRAB_DAMAGE_AND_FX_TICK = 40;
	/**
	 * Counted only while not exploded, across the start, run and grab phases alike; a body that
	 * never completes a grab explodes on life tick 300.
	 */
	private static final int MAX_LIFETIME_TICKS = 300;
	private static final int POST_EXPLOSION_DISCARD_TICKS = 20;

	/**
	 * Half-width of the cubic search box, so targets are looked for in a 160-block cube around the
	 * search centre.
	 */
	private static final double TARGET_SEARCH_RADIUS = 80.0D;
	private static final double CHASE_NAVIGATION_SPEED = 0.60D;
	private static final double BASE_MOVEMENT_SPEED = 0.72D;
	private static final float STEP_HEIGHT = 5.0F;
	/**
	 * A grab needs the horizontal gap between the two bounding boxes to be at most 0.5 and the
	 * vertical difference of the two positions to be at most 1.25.
	 */
	private static final double TARGET_REACH_DISTANCE = 0.5D;
	private static final double TARGET_REACH_Y_DISTANCE = 1.25D;
	/**
	 * After a successful path the chase waits 5 ticks before a timed repath, and after a failed
	 * one both cooldowns block new attempts for 10 ticks.
	 */
	private static final int REPATH_COOLDOWN_TICKS = 5;
	private static final int FAILED_PATH_RETRY_TICKS = 10;

	/**
	 * Stuck checks run only when the tick counter is a multiple of 5, and each failed check adds 5
	 * to the stuck count. 4 failed checks reach the repath threshold of 20, and 12 reach the
	 * retarget threshold of 60.
	 */
	private static final int STUCK_CHECK_RATE = 5;
	private static final int STUCK_REPATH_THRESHOLD = 20;
	private static final int STUCK_RETARGET_THRESHOLD = 60;
	/**
	 * Squared horizontal movement per check, so moving more than 0.04 blocks in 5 ticks counts as
	 * progress.
	 */
	private static final double STUCK_MOVEMENT_THRESHOLD_SQ = 0.0016D;
	/**
	 * Alternative progress test: the straight-line distance to the target shrank by at least 0.08
	 * since the previous check.
	 */
	private static final double STUCK_DISTANCE_PROGRESS_THRESHOLD = 0.08D;
	private static final float MAX_VISITED_NODES_MULTIPLIER = 16.0F;

	/**
	 * The body is placed this far from the target's position along the stored grab direction, so
	 * it sits almost inside the target.
	 */
	private static final double GRAB_HOLD_DISTANCE = 0.1D;
	private static final double GRAB_Y_OFFSET = 0.0D;
	/**
	 * The slowness command lasts 3 seconds, and refreshing it every 20 ticks keeps it active for
	 * the whole 40-tick grab.
	 */
	private static final int MOVEMENT_SLOWNESS_REFRESH_RATE = 20;
	private static final String MOVEMENT_SLOWNESS_COMMAND = "/effect give @s minecraft:slowness 3 2 true";
	/**
	 * Half-extents of the damage box, giving a 10 by 8 by 10 block region centred on the body.
	 */
	private static final double DAMAGE_AOE_RADIUS = 5.0D;
	private static final double DAMAGE_AOE_Y_RADIUS = 4.0D;
	private static final String FX_ON_EXPLOSION = "photon:reze_headthrow3";

	private static final ResourceLocation HUG_SOUND_ID = new ResourceLocation("quavito", "reze_huge_explosion1");
	private static final float HUG_SOUND_VOLUME = 6.0F;
	private static final float HUG_SOUND_PITCH = 1.0F;

	private static final ResourceLocation MAXLIFE_EXPLOSION_SOUND_ID = new ResourceLocation("quavito", "reze_ping_explosion1");
	private static final float MAXLIFE_EXPLOSION_SOUND_VOLUME = 6.0F;
	private static final float MAXLIFE_EXPLOSION_SOUND_PITCH = 1.0F;

	/**
	 * Blocks are cleared inside a sphere of radius 5, clipped to 5 above the centre and 0.75 below
	 * it, and only when their hardness is between 0 and 2.9.
	 */
	private static final double TERRAIN_DESTRUCTION_RADIUS = 5.0D;
	private static final double TERRAIN_DESTRUCTION_UP_RADIUS = 5.0D;
	private static final double TERRAIN_DESTRUCTION_DOWN_RADIUS = 0.75D;
	private static final double TERRAIN_DESTRUCTION_MAX_HARDNESS = 2.9D;

	/**
	 * Entity types in this tag are never chosen as targets and never receive explosion damage.
	 */
	private static final TagKey<EntityType<?>> TAG_ABILITY_MOB = TagKey.m_203882_(Registries.f_256939_,
			new ResourceLocation("cursedfate", "abilitymob"));

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public RezeHeadlessBodyEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(CursedfateRoslonRezeModEntities.REZE_HEADLESS_BODY.get(), world);
	}

	/**
	 * The values set here are reapplied every tick by m_8119_ and by prepareServerTick, so
	 * changing only this constructor has no lasting effect.
	 */
	public RezeHeadlessBodyEntity(EntityType<? extends RezeHeadlessBodyEntity> type, Level world) {
		super(type, world);

		this.m_21557_(false);
		this.m_20242_(false);
		this.f_19794_ = false;
		this.m_274367_(STEP_HEIGHT);
		this.f_19850_ = false;
		this.f_21364_ = 0;
		this.m_21530_();

		this.m_21573_().m_7008_(true);
		this.m_21573_().m_26529_(MAX_VISITED_NODES_MULTIPLIER);
	}

	/**
	 * Registers the defaults for each synced key: empty strings for the ids and name, state 0 and
	 * a visible model.
	 */
	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(OWNER_UUID, "");
		this.f_19804_.m_135372_(OWNER_NAME, "");
		this.f_19804_.m_135372_(CAST_UUID, "");
		this.f_19804_.m_135372_(VISUAL_STATE, 0);
		this.f_19804_.m_135372_(MODEL_HIDDEN, false);
	}

	/**
	 * The one goal, at priority 0, holds all of the body's behaviour.
	 */
	@Override
	protected void m_8099_() {
		this.f_21345_.m_25352_(0, new HeadlessBodyMainGoal(this));
	}

	/**
	 * Base damage is kept in persistent data, so it is copied under "BaseDamage" here and copied
	 * back under the persistent key in m_7378_.
	 */
	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128359_("OwnerUUID", this.getOwnerUUIDString());
		tag.m_128359_("OwnerName", this.getOwnerName());
		tag.m_128359_("CastUUID", this.getCastUUIDString());
		tag.m_128405_("VisualState", this.getVisualState());
		tag.m_128379_("ModelHidden", this.isModelHidden());
		tag.m_128347_("BaseDamage", this.getPersistentData().m_128459_("reze_headless_body_base_damage"));
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		this.f_19804_.m_135381_(OWNER_UUID, tag.m_128461_("OwnerUUID"));
		this.f_19804_.m_135381_(OWNER_NAME, tag.m_128461_("OwnerName"));
		this.f_19804_.m_135381_(CAST_UUID, tag.m_128461_("CastUUID"));
		this.f_19804_.m_135381_(VISUAL_STATE, tag.m_128451_("VisualState"));
		this.f_19804_.m_135381_(MODEL_HIDDEN, tag.m_128471_("ModelHidden"));
		this.getPersistentData().m_128347_("reze_headless_body_base_damage", tag.m_128459_("BaseDamage"));
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	/**
	 * Reapplies the constructor's settings and resets the m_22100_ base of the Attributes.f_22279_
	 * attribute to 0.72 on every tick. When alive and m_21223_ is below m_21233_, it raises it
	 * back to m_21233_.
	 */
	@Override
	public void m_8119_() {
		this.m_21557_(false);
		super.m_8119_();
		this.m_20095_();
		this.m_20242_(false);
		this.m_274367_(STEP_HEIGHT);
		this.m_21573_().m_7008_(true);
		this.m_21573_().m_26529_(MAX_VISITED_NODES_MULTIPLIER);
		this.f_19850_ = false;

		if (this.m_21051_(Attributes.f_22279_) != null)
			this.m_21051_(Attributes.f_22279_).m_22100_(BASE_MOVEMENT_SPEED);

		if (this.m_6084_() && this.m_21223_() < this.m_21233_())
			this.m_21153_(this.m_21233_());
	}

	/**
	 * Returns false for every source and amount, whatever the caller passes.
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
	public boolean m_6785_(double distanceToClosestPlayer) {
		return false;
	}

	@Override
	public boolean m_6097_() {
		return false;
	}

	@Override
	public boolean m_6094_() {
		return false;
	}

	@Override
	public boolean m_6087_() {
		return false;
	}

	@Override
	public boolean m_5829_() {
		return false;
	}

	@Override
	public boolean m_6063_() {
		return false;
	}

	@Override
	public boolean m_142066_() {
		return false;
	}

	@Override
	public boolean m_7301_(MobEffectInstance effect) {
		return false;
	}

	@Override
	public PushReaction m_7752_() {
		return PushReaction.IGNORE;
	}

	@Override
	protected void m_7324_(Entity entityIn) {
	}

	@Override
	protected void m_6138_() {
	}

	@Override
	protected void m_5841_() {
	}

	@Override
	public boolean m_6051_() {
		return false;
	}

	/**
	 * The threshold 16384 is 128 times 128.
	 */
	@Override
	public boolean m_6783_(double distance) {
		return distance < 16384.0D;
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// Transition length is 4 ticks. Because the state is checked in order hidden, 2, 1, the
		// hidden flag wins over any visual state.
		controllers.add(new AnimationController<>(this, "main_controller", 4, state -> {
			if (this.isModelHidden())
				return PlayState.STOP;

			int visualState = this.getVisualState();
			if (visualState == 2)
				return state.setAndContinue(GRAB_ANIMATION);
			if (visualState == 1)
				return state.setAndContinue(RUN_IDLE_ANIMATION);

			return state.setAndContinue(START_ANIMATION);
		}));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}

	/**
	 * A null player leaves the stored owner untouched. The stored name is the fallback caster name
	 * for dealDamageAOE when the owner is not online.
	 */
	public void setOwner(Player owner) {
		if (owner == null)
			return;

		this.setOwnerUUID(owner.m_20148_());
		this.setOwnerName(owner.m_36316_().getName());
	}

	/**
	 * Only the chest, legs and feet slots are taken from the source; the head slot is left as it
	 * was.
	 */
	public void captureArmorFrom(LivingEntity source) {
		if (source == null)
			return;

		copyArmorSlotFrom(source, EquipmentSlot.CHEST);
		copyArmorSlotFrom(source, EquipmentSlot.LEGS);
		copyArmorSlotFrom(source, EquipmentSlot.FEET);
	}

	private void copyArmorSlotFrom(LivingEntity source, EquipmentSlot slot) {
		ItemStack stack = source.m_6844_(slot);
		this.m_8061_(slot, stack.m_41619_() ? ItemStack.f_41583_ : stack.m_41777_());
	}

	/**
	 * Null is stored as the empty string, which getOwnerUUID maps back to null.
	 */
	public void setOwnerUUID(UUID uuid) {
		this.f_19804_.m_135381_(OWNER_UUID, uuid == null ? "" : uuid.toString());
	}

	public String getOwnerUUIDString() {
		return this.f_19804_.m_135370_(OWNER_UUID);
	}

	/**
	 * Any parse failure is swallowed and gives null. As a result isOwnedBy is false for every UUID
	 * when the stored string is empty or malformed.
	 */
	public UUID getOwnerUUID() {
		try {
			String value = this.getOwnerUUIDString();
			return value == null || value.isEmpty() ? null : UUID.fromString(value);
		} catch (Exception ignored) {
			return null;
		}
	}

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

	/**
	 * The cast id is synced, saved and loaded, but no behaviour in this class reads it.
	 */
	public void setCastUUID(UUID uuid) {
		this.f_19804_.m_135381_(CAST_UUID, uuid == null ? "" : uuid.toString());
	}

	public String getCastUUIDString() {
		return this.f_19804_.m_135370_(CAST_UUID);
	}

	public UUID getCastUUID() {
		try {
			String value = this.getCastUUIDString();
			return value == null || value.isEmpty() ? null : UUID.fromString(value);
		} catch (Exception ignored) {
			return null;
		}
	}

	public void setVisualState(int state) {
		this.f_19804_.m_135381_(VISUAL_STATE, state);
	}

	public int getVisualState() {
		return this.f_19804_.m_135370_(VISUAL_STATE);
	}

	public void setModelHidden(boolean hidden) {
		this.f_19804_.m_135381_(MODEL_HIDDEN, hidden);
	}

	public boolean isModelHidden() {
		return this.f_19804_.m_135370_(MODEL_HIDDEN);
	}

	/**
	 * Defaults to 0 when never set. dealDamageAOE then deals nothing unless the owner's innate
	 * boost is positive.
	 */
	public void setBaseDamage(double baseDamage) {
		this.getPersistentData().m_128347_("reze_headless_body_base_damage", baseDamage);
	}

	public double getBaseDamage() {
		return this.getPersistentData().m_128459_("reze_headless_body_base_damage");
	}

	/**
	 * Writes the same yaw to every rotation field the class touches, as setYawWithBody does, so
	 * none keeps an older angle.
	 */
	public void syncPositionAndRotation(double x, double y, double z, float yaw, float pitch) {
		this.m_7678_(x, y, z, yaw, pitch);
		this.m_146922_(yaw);
		this.m_146926_(pitch);
		this.f_19859_ = yaw;
		this.f_19860_ = pitch;
		this.f_20883_ = yaw;
		this.f_20884_ = yaw;
		this.f_20885_ = yaw;
		this.f_20886_ = yaw;
		this.m_146867_();
		this.m_20124_(Pose.STANDING);
	}

	/**
	 * Only the two path cooldowns live on the goal; every other piece of progress is in the body's
	 * persistent data and survives a goal restart.
	 */
	private static class HeadlessBodyMainGoal extends Goal {

		private final RezeHeadlessBodyEntity body;
		private int repathCooldown;
		private int failedPathCooldown;

		private HeadlessBodyMainGoal(RezeHeadlessBodyEntity body) {
			this.body = body;
			this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
		}

		@Override
		public boolean m_8036_() {
			return this.body.m_6084_();
		}

		@Override
		public boolean m_8045_() {
			return this.body.m_6084_();
		}

		@Override
		public boolean m_183429_() {
			return true;
		}

		/**
		 * Zeroing both cooldowns lets the first run-phase tick request a path immediately.
		 */
		@Override
		public void m_8056_() {
			this.repathCooldown = 0;
			this.failedPathCooldown = 0;
			this.body.m_21573_().m_26573_();
		}

		/**
		 * The order of steps matters. The exploded check comes before the life counter, so the
		 * counter stops once exploded. The lifetime check comes before the phase dispatch, so tick
		 * 300 explodes even mid-grab. Phase 0 stands, 2 grabs, and any other value runs.
		 */
		@Override
		public void m_8037_() {
			if (!(this.body.m_9236_() instanceof ServerLevel level))
				return;

			RezeHeadlessBodyEntity.prepareServerTick(this.body);

			if (this.body.getPersistentData().m_128471_("reze_headless_body_exploded")) {
				RezeHeadlessBodyEntity.processExplodedTick(this.body);
				return;
			}

			int lifeTick = this.body.getPersistentData().m_128451_("reze_headless_body_life_tick") + 1;
			this.body.getPersistentData().m_128405_("reze_headless_body_life_tick", lifeTick);

			if (lifeTick >= MAX_LIFETIME_TICKS) {
				RezeHeadlessBodyEntity.triggerExplosion(level, this.body, true);
				return;
			}

			int phase = this.body.getPersistentData().m_128451_("reze_headless_body_phase");

			if (phase == 0) {
				RezeHeadlessBodyEntity.processStartPhase(this.body);
				return;
			}

			if (phase == 2) {
				RezeHeadlessBodyEntity.processGrabPhase(level, this.body);
				return;
			}

			RezeHeadlessBodyEntity.processRunPhase(level, this.body, this);
		}

		/**
		 * On success the next timed repath waits 5 ticks. On failure both cooldowns are set to 10,
		 * and since processRunPhase decrements before testing, the next attempt happens 10 ticks
		 * later.
		 */
		private void forceRepath(LivingEntity target) {
			this.body.m_21573_().m_26573_();
			boolean started = this.body.m_21573_().m_5624_(target, CHASE_NAVIGATION_SPEED);
			this.repathCooldown = started ? REPATH_COOLDOWN_TICKS : FAILED_PATH_RETRY_TICKS;
			this.failedPathCooldown = started ? 0 : FAILED_PATH_RETRY_TICKS;
		}
	}

	/**
	 * Puts the same settings back every server tick. The flag passed to m_6858_ is true only in
	 * phase 1, and the phase handlers may overwrite it later in the same tick.
	 */
	private static void prepareServerTick(RezeHeadlessBodyEntity body) {
		body.m_20095_();
		body.m_21557_(false);
		body.m_20242_(false);
		body.m_274367_(STEP_HEIGHT);
		body.m_21573_().m_7008_(true);
		body.m_21573_().m_26529_(MAX_VISITED_NODES_MULTIPLIER);
		body.f_19850_ = false;
		body.m_6858_(body.getPersistentData().m_128451_("reze_headless_body_phase") == 1);

		if (body.m_21051_(Attributes.f_22279_) != null)
			body.m_21051_(Attributes.f_22279_).m_22100_(BASE_MOVEMENT_SPEED);
	}

	/**
	 * Clears the horizontal velocity while keeping the vertical part, so the body can still fall
	 * while standing.
	 */
	private static void processStartPhase(RezeHeadlessBodyEntity body) {
		body.setVisualState(0);
		body.setModelHidden(false);
		body.m_6858_(false);
		body.m_21573_().m_26573_();
		body.m_6710_(null);
		body.m_20334_(0.0D, body.m_20184_().f_82480_, 0.0D);
		body.f_19864_ = true;

		int startTick = body.getPersistentData().m_128451_("reze_headless_body_start_tick") + 1;
		body.getPersistentData().m_128405_("reze_headless_body_start_tick", startTick);

		// On the 60th start tick the phase switches to 1. Clearing the stuck data makes the first
		// run tick path at once, because no last path position is stored.
		if (startTick >= START_STAND_TICKS) {
			body.getPersistentData().m_128405_("reze_headless_body_phase", 1);
			body.setVisualState(1);
			clearStuckData(body);
		}
	}

	private static void processRunPhase(ServerLevel level, RezeHeadlessBodyEntity body, HeadlessBodyMainGoal goal) {
		body.setVisualState(1);
		body.setModelHidden(false);
		body.m_6858_(true);

		// A stored target that has died, become the owner, been tagged, or is no longer found in
		// this level triggers a new search. The repath cooldown is zeroed so the new target is
		// pathed to at once.
		LivingEntity target = getStoredTarget(level, body);
		if (!isValidTarget(target, body.getOwnerUUID())) {
			target = findNearestTarget(level, body);
			setStoredTarget(body, target);
			body.m_6710_(target);
			clearStuckData(body);
			goal.repathCooldown = 0;
		}

		// With no valid target the body stops in place but stays in the run phase, so the
		// 160-block search repeats every tick until something valid appears.
		if (target == null) {
			body.m_21573_().m_26573_();
			body.m_6710_(null);
			body.m_20334_(0.0D, body.m_20184_().f_82480_, 0.0D);
			body.f_19864_ = true;
			return;
		}

		body.m_6710_(target);

		// Reach is tested before any pathing, so a target already in reach is grabbed on this tick
		// without moving.
		if (isCloseEnoughToGrab(body, target)) {
			startGrab(level, body, target);
			return;
		}

		body.m_21563_().m_24960_(target, 45.0F, 45.0F);
		facePosition(body, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_());

		if (goal.failedPathCooldown > 0)
			goal.failedPathCooldown--;

		if (goal.repathCooldown > 0)
			goal.repathCooldown--;

		// A path is requested when navigation reports m_26571_, when the timed cooldown has run
		// out, or when the target moved 1.5 blocks from where the last path aimed. Only a recent
		// failure can hold the request back.
		boolean needsPath = body.m_21573_().m_26571_()
				|| goal.repathCooldown <= 0
				|| targetMovedEnoughSinceLastPath(body, target);

		if (needsPath && goal.failedPathCooldown <= 0) {
			storeLastPathTargetPosition(body, target);
			goal.forceRepath(target);
		}

		// The body calls m_24901_ on its m_21569_ when both f_19862_ and m_20096_ are true. This
		// is the per-tick jump attempt in the chase, apart from the one in stuck recovery.
		if (body.f_19862_ && body.m_20096_())
			body.m_21569_().m_24901_();

		processStuckRecovery(level, body, target, goal);
		body.f_19864_ = true;
	}

	/**
	 * The grab direction must be stored before lockToGrabPosition so that it comes from the side
	 * the body approached. The slowness command also runs here, before processGrabPhase's first
	 * tick runs it again.
	 */
	private static void startGrab(ServerLevel level, RezeHeadlessBodyEntity body, LivingEntity target) {
		body.getPersistentData().m_128405_("reze_headless_body_phase", 2);
		body.getPersistentData().m_128405_("reze_headless_body_grab_tick", 0);
		setStoredTarget(body, target);
		body.m_6710_(null);
		body.setVisualState(2);
		body.m_6858_(false);
		body.m_21573_().m_26573_();
		body.m_20334_(0.0D, body.m_20184_().f_82480_, 0.0D);
		clearStuckData(body);
		storeGrabOffsetDirection(body, target);
		lockToGrabPosition(body, target);
		playHugSound(level, body);
		runCommandAsEntityPerm4(target, MOVEMENT_SLOWNESS_COMMAND);
		body.f_19864_ = true;
	}

	private static void processGrabPhase(ServerLevel level, RezeHeadlessBodyEntity body) {
		LivingEntity target = getStoredTarget(level, body);
		// Losing the target mid-grab returns to phase 1 with the target, grab tick and grab
		// direction cleared, so the next run tick searches again.
		if (!isValidTarget(target, body.getOwnerUUID())) {
			body.getPersistentData().m_128405_("reze_headless_body_phase", 1);
			body.getPersistentData().m_128473_("reze_headless_body_target_uuid");
			body.getPersistentData().m_128473_("reze_headless_body_grab_tick");
			clearGrabLockData(body);
			body.setVisualState(1);
			body.m_6710_(null);
			return;
		}

		body.setVisualState(2);
		body.m_6858_(false);
		body.m_21573_().m_26573_();
		body.m_6710_(null);
		body.m_20334_(0.0D, body.m_20184_().f_82480_, 0.0D);
		clearStuckData(body);
		lockToGrabPosition(body, target);

		// Example: slowness is sent on grab ticks 1, 20 and 40, and on tick 40 the explosion
		// follows right after it.
		int grabTick = body.getPersistentData().m_128451_("reze_headless_body_grab_tick") + 1;
		body.getPersistentData().m_128405_("reze_headless_body_grab_tick", grabTick);

		if (grabTick == 1 || grabTick % MOVEMENT_SLOWNESS_REFRESH_RATE == 0)
			runCommandAsEntityPerm4(target, MOVEMENT_SLOWNESS_COMMAND);

		if (grabTick == GRAB_DAMAGE_AND_FX_TICK)
			triggerExplosion(level, body, false);
	}

	/**
	 * The exploded flag is set before any effect runs, so a second call returns at once. Only the
	 * lifetime path plays the extra sound; a grab already played its hug sound in startGrab.
	 */
	private static void triggerExplosion(ServerLevel level, RezeHeadlessBodyEntity body, boolean playMaxlifeExplosionSound) {
		if (body.getPersistentData().m_128471_("reze_headless_body_exploded"))
			return;

		body.getPersistentData().m_128379_("reze_headless_body_exploded", true);
		body.getPersistentData().m_128405_("reze_headless_body_exploded_tick", 0);
		body.setModelHidden(true);
		body.m_6858_(false);
		body.m_21573_().m_26573_();
		body.m_6710_(null);
		body.m_20334_(0.0D, body.m_20184_().f_82480_, 0.0D);
		clearStuckData(body);
		clearGrabLockData(body);

		ServerPlayer owner = getOwner(level, body);
		dealDamageAOE(level, body, owner);
		destroyTerrainAOE(level, body);
		if (playMaxlifeExplosionSound)
			playMaxlifeExplosionSound(level, body);
		// The FX command runs as the body, so @s places the effect on it.
		runCommandAsEntityPerm4(body, "/photon fx " + FX_ON_EXPLOSION + " entity @s");
		body.f_19864_ = true;
	}

	/**
	 * Runs every tick after the explosion with the model hidden and the body held still. On the
	 * 20th such tick it calls m_146870_.
	 */
	private static void processExplodedTick(RezeHeadlessBodyEntity body) {
		body.setModelHidden(true);
		body.m_6858_(false);
		body.m_21573_().m_26573_();
		body.m_6710_(null);
		body.m_20334_(0.0D, body.m_20184_().f_82480_, 0.0D);
		clearStuckData(body);
		body.f_19864_ = true;

		int explodedTick = body.getPersistentData().m_128451_("reze_headless_body_exploded_tick") + 1;
		body.getPersistentData().m_128405_("reze_headless_body_exploded_tick", explodedTick);

		if (explodedTick >= POST_EXPLOSION_DISCARD_TICKS)
			body.m_146870_();
	}

	/**
	 * Example: boxes 0.4 apart on one horizontal axis and 0.3 on the other give a gap of 0.5,
	 * which still allows a grab.
	 */
	private static boolean isCloseEnoughToGrab(RezeHeadlessBodyEntity body, LivingEntity target) {
		double horizontalDistance = horizontalBoundingBoxDistance(body, target);
		double dy = Math.abs(body.m_20186_() - target.m_20186_());
		return horizontalDistance <= TARGET_REACH_DISTANCE && dy <= TARGET_REACH_Y_DISTANCE;
	}

	private static double horizontalBoundingBoxDistance(Entity first, Entity second) {
		AABB firstBox = first.m_20191_();
		AABB secondBox = second.m_20191_();

		double dx = intervalDistance(firstBox.f_82288_, firstBox.f_82291_, secondBox.f_82288_, secondBox.f_82291_);
		double dz = intervalDistance(firstBox.f_82290_, firstBox.f_82293_, secondBox.f_82290_, secondBox.f_82293_);

		return Math.sqrt(dx * dx + dz * dz);
	}

	/**
	 * Gap between two one-dimensional ranges, and 0 when they overlap or touch. For example, [0,1]
	 * against [1.3,2] gives 0.3.
	 */
	private static double intervalDistance(double minA, double maxA, double minB, double maxB) {
		if (maxA < minB)
			return minB - maxA;
		if (maxB < minA)
			return minA - maxB;
		return 0.0D;
	}

	private static void storeGrabOffsetDirection(RezeHeadlessBodyEntity body, LivingEntity target) {
		Vec3 offset = body.m_20182_().m_82546_(target.m_20182_());
		Vec3 flatOffset = new Vec3(offset.f_82479_, 0.0D, offset.f_82481_);

		// Bodies overlapping exactly: fall back to the spot behind the target's view direction
		if (flatOffset.m_82556_() < 0.000001D) {
			Vec3 targetLook = target.m_20154_();
			flatOffset = new Vec3(-targetLook.f_82479_, 0.0D, -targetLook.f_82481_);
		}

		// A look vector that is straight up or down also has no horizontal part, so the direction
		// falls back to plus z.
		if (flatOffset.m_82556_() < 0.000001D)
			flatOffset = new Vec3(0.0D, 0.0D, 1.0D);
		else
			flatOffset = flatOffset.m_82541_();

		body.getPersistentData().m_128347_("reze_headless_body_grab_offset_x", flatOffset.f_82479_);
		body.getPersistentData().m_128347_("reze_headless_body_grab_offset_z", flatOffset.f_82481_);
	}

	/**
	 * Teleports the body every grab tick to the target's position plus 0.1 along the stored unit
	 * direction, so it follows a moving target. If the stored direction keys are missing, a new
	 * direction is computed from the current positions.
	 */
	private static void lockToGrabPosition(RezeHeadlessBodyEntity body, LivingEntity target) {
		Vec3 flatOffset;
		if (body.getPersistentData().m_128441_("reze_headless_body_grab_offset_x")
				&& body.getPersistentData().m_128441_("reze_headless_body_grab_offset_z")) {
			flatOffset = new Vec3(
					body.getPersistentData().m_128459_("reze_headless_body_grab_offset_x"),
					0.0D,
					body.getPersistentData().m_128459_("reze_headless_body_grab_offset_z"));
		} else {
			storeGrabOffsetDirection(body, target);
			flatOffset = new Vec3(
					body.getPersistentData().m_128459_("reze_headless_body_grab_offset_x"),
					0.0D,
					body.getPersistentData().m_128459_("reze_headless_body_grab_offset_z"));
		}

		if (flatOffset.m_82556_() < 0.000001D)
			flatOffset = new Vec3(0.0D, 0.0D, 1.0D);
		else
			flatOffset = flatOffset.m_82541_();

		Vec3 grabPos = target.m_20182_().m_82549_(flatOffset.m_82490_(GRAB_HOLD_DISTANCE));
		grabPos = grabPos.m_82520_(0.0D, GRAB_Y_OFFSET, 0.0D);

		// The yaw is taken from the new grab position toward the target, so the body faces into
		// the target.
		float yaw = yawFacingFromTo(grabPos.f_82479_, grabPos.f_82481_, target.m_20185_(), target.m_20189_());

		body.m_7678_(grabPos.f_82479_, grabPos.f_82480_, grabPos.f_82481_, yaw, 0.0F);
		setYawWithBody(body, yaw);
		body.m_146867_();
		body.f_19864_ = true;
	}

	private static void clearGrabLockData(RezeHeadlessBodyEntity body) {
		body.getPersistentData().m_128473_("reze_headless_body_grab_offset_x");
		body.getPersistentData().m_128473_("reze_headless_body_grab_offset_z");
	}

	/**
	 * With no stored path position the answer is always true. Otherwise the test is a 3D distance
	 * of at least 1.5: a move of (1, 1, 0.5) gives 2.25, which meets it.
	 */
	private static boolean targetMovedEnoughSinceLastPath(RezeHeadlessBodyEntity body, LivingEntity target) {
		if (!body.getPersistentData().m_128471_("reze_headless_body_has_last_path_target_pos"))
			return true;

		double lastX = body.getPersistentData().m_128459_("reze_headless_body_last_path_target_x");
		double lastY = body.getPersistentData().m_128459_("reze_headless_body_last_path_target_y");
		double lastZ = body.getPersistentData().m_128459_("reze_headless_body_last_path_target_z");

		double dx = target.m_20185_() - lastX;
		double dy = target.m_20186_() - lastY;
		double dz = target.m_20189_() - lastZ;

		return dx * dx + dy * dy + dz * dz >= 1.5D * 1.5D;
	}

	private static void storeLastPathTargetPosition(RezeHeadlessBodyEntity body, LivingEntity target) {
		body.getPersistentData().m_128347_("reze_headless_body_last_path_target_x", target.m_20185_());
		body.getPersistentData().m_128347_("reze_headless_body_last_path_target_y", target.m_20186_());
		body.getPersistentData().m_128347_("reze_headless_body_last_path_target_z", target.m_20189_());
		body.getPersistentData().m_128379_("reze_headless_body_has_last_path_target_pos", true);
	}

	/**
	 * The first check after clearStuckData only records the position. Later checks count progress
	 * when the body moved far enough horizontally, is within grab reach, or closed the distance to
	 * the target.
	 */
	private static void processStuckRecovery(ServerLevel level, RezeHeadlessBodyEntity body, LivingEntity target, HeadlessBodyMainGoal goal) {
		if (target == null || body.f_19797_ % STUCK_CHECK_RATE != 0)
			return;

		double lastX = body.getPersistentData().m_128459_("reze_headless_body_last_x");
		double lastZ = body.getPersistentData().m_128459_("reze_headless_body_last_z");
		boolean hasLastPosition = body.getPersistentData().m_128471_("reze_headless_body_has_last_pos");

		body.getPersistentData().m_128347_("reze_headless_body_last_x", body.m_20185_());
		body.getPersistentData().m_128347_("reze_headless_body_last_z", body.m_20189_());
		body.getPersistentData().m_128379_("reze_headless_body_has_last_pos", true);

		if (!hasLastPosition)
			return;

		double movedX = body.m_20185_() - lastX;
		double movedZ = body.m_20189_() - lastZ;
		double movedSq = movedX * movedX + movedZ * movedZ;
		double distanceToTargetSq = body.m_20280_(target);
		double lastDistanceToTarget = body.getPersistentData().m_128459_("reze_headless_body_last_target_distance");
		boolean hasLastDistance = body.getPersistentData().m_128471_("reze_headless_body_has_last_target_distance");
		double distanceToTarget = Math.sqrt(distanceToTargetSq);

		body.getPersistentData().m_128347_("reze_headless_body_last_target_distance", distanceToTarget);
		body.getPersistentData().m_128379_("reze_headless_body_has_last_target_distance", true);

		boolean madeNormalHorizontalProgress = movedSq > STUCK_MOVEMENT_THRESHOLD_SQ;
		boolean madeNormalDistanceProgress = hasLastDistance
				&& (lastDistanceToTarget - distanceToTarget) >= STUCK_DISTANCE_PROGRESS_THRESHOLD;

		if (madeNormalHorizontalProgress || isCloseEnoughToGrab(body, target) || madeNormalDistanceProgress) {
			body.getPersistentData().m_128405_("reze_headless_body_stuck_ticks", 0);
			return;
		}

		// Example: four checks in a row without progress reach 20, so the body jumps and repaths.
		// Repaths repeat on every later failed check at 25, 30 and so on, and the body retargets
		// at 60.
		int stuckTicks = body.getPersistentData().m_128451_("reze_headless_body_stuck_ticks") + STUCK_CHECK_RATE;
		body.getPersistentData().m_128405_("reze_headless_body_stuck_ticks", stuckTicks);

		// Retargeting can pick the same entity again if it is still the nearest valid one.
		if (stuckTicks >= STUCK_RETARGET_THRESHOLD) {
			body.m_21573_().m_26573_();
			body.getPersistentData().m_128473_("reze_headless_body_target_uuid");
			body.getPersistentData().m_128405_("reze_headless_body_stuck_ticks", 0);

			LivingEntity newTarget = findNearestTarget(level, body);
			setStoredTarget(body, newTarget);
			body.m_6710_(newTarget);
			clearStuckData(body);
			goal.repathCooldown = 0;
			return;
		}

		if (stuckTicks >= STUCK_REPATH_THRESHOLD) {
			body.m_21569_().m_24901_();

			body.m_21573_().m_26573_();
			storeLastPathTargetPosition(body, target);
			// This repath skips the failed-path cooldown check that processRunPhase applies.
			goal.forceRepath(target);
		}
	}

	/**
	 * The last path position is cleared as well, so right after this the run phase sees the target
	 * as moved and requests a new path.
	 */
	private static void clearStuckData(RezeHeadlessBodyEntity body) {
		body.getPersistentData().m_128473_("reze_headless_body_last_x");
		body.getPersistentData().m_128473_("reze_headless_body_last_z");
		body.getPersistentData().m_128473_("reze_headless_body_has_last_pos");
		body.getPersistentData().m_128473_("reze_headless_body_last_target_distance");
		body.getPersistentData().m_128473_("reze_headless_body_has_last_target_distance");
		body.getPersistentData().m_128473_("reze_headless_body_stuck_ticks");
		body.getPersistentData().m_128473_("reze_headless_body_last_path_target_x");
		body.getPersistentData().m_128473_("reze_headless_body_last_path_target_y");
		body.getPersistentData().m_128473_("reze_headless_body_last_path_target_z");
		body.getPersistentData().m_128473_("reze_headless_body_has_last_path_target_pos");
	}

	/**
	 * Nearest is measured from the owner's position when the owner is online in the body's level,
	 * otherwise from the body. The body therefore chases what is closest to its owner. The box
	 * reaches 80 blocks each way, and an empty result gives null.
	 */
	private static LivingEntity findNearestTarget(ServerLevel level, RezeHeadlessBodyEntity body) {
		ServerPlayer owner = getOwner(level, body);
		Vec3 searchCenter = owner == null || owner.m_9236_() != level ? body.m_20182_() : owner.m_20182_();
		UUID ownerUUID = body.getOwnerUUID();

		AABB box = new AABB(searchCenter.f_82479_, searchCenter.f_82480_, searchCenter.f_82481_, searchCenter.f_82479_, searchCenter.f_82480_, searchCenter.f_82481_)
				.m_82377_(TARGET_SEARCH_RADIUS, TARGET_SEARCH_RADIUS, TARGET_SEARCH_RADIUS);

		List<LivingEntity> targets = level.m_6443_(LivingEntity.class, box,
				target -> isValidTarget(target, ownerUUID));

		return targets.stream()
				.min(Comparator.comparingDouble(target -> target.m_20238_(searchCenter)))
				.orElse(null);
	}

	/**
	 * Spectator players, checked through m_5833_, are excluded here but not in
	 * isValidDamageTarget, so this is the only difference between the two filters.
	 */
	private static boolean isValidTarget(LivingEntity target, UUID ownerUUID) {
		if (target == null || !target.m_6084_())
			return false;

		if (target instanceof RezeHeadlessBodyEntity)
			return false;

		if (ownerUUID != null && target.m_20148_().equals(ownerUUID))
			return false;

		if (target.m_6095_().m_204039_(TAG_ABILITY_MOB))
			return false;

		if (target instanceof Player player && player.m_5833_())
			return false;

		return true;
	}

	/**
	 * The UUID is looked up only in this level, so a target in another level reads as null and
	 * causes a retarget.
	 */
	private static LivingEntity getStoredTarget(ServerLevel level, RezeHeadlessBodyEntity body) {
		if (!body.getPersistentData().m_128403_("reze_headless_body_target_uuid"))
			return null;

		UUID targetUUID = body.getPersistentData().m_128342_("reze_headless_body_target_uuid");
		Entity entity = level.m_8791_(targetUUID);

		return entity instanceof LivingEntity living ? living : null;
	}

	private static void setStoredTarget(RezeHeadlessBodyEntity body, LivingEntity target) {
		if (target == null) {
			body.getPersistentData().m_128473_("reze_headless_body_target_uuid");
			return;
		}

		body.getPersistentData().m_128362_("reze_headless_body_target_uuid", target.m_20148_());
	}

	/**
	 * Example: base 12.4 plus boost 3 gives 15.4, which DecimalFormat("#") formats as "15". Its
	 * default half-even rounding turns 14.5 into "14". The boost is read only when the owner is
	 * online.
	 */
	private static void dealDamageAOE(ServerLevel level, RezeHeadlessBodyEntity body, ServerPlayer owner) {
		double baseDamage = body.getBaseDamage();
		double innateBoost = owner == null ? 0.0D : readInnateBoostAsCaster(owner);
		double finalDamage = baseDamage + innateBoost;

		if (finalDamage <= 0.0D)
			return;

		// Without an online owner the stored owner name is used; an empty name means no damage
		// command runs at all.
		String casterName = owner != null ? owner.m_36316_().getName() : body.getOwnerName();
		if (casterName == null || casterName.isEmpty())
			return;

		String damageString = new DecimalFormat("#").format(finalDamage);
		UUID ownerUUID = body.getOwnerUUID();

		AABB box = new AABB(body.m_20185_(), body.m_20186_(), body.m_20189_(), body.m_20185_(), body.m_20186_(), body.m_20189_())
				.m_82377_(DAMAGE_AOE_RADIUS, DAMAGE_AOE_Y_RADIUS, DAMAGE_AOE_RADIUS);

		List<LivingEntity> targets = level.m_6443_(LivingEntity.class, box,
				candidate -> isValidDamageTarget(candidate, ownerUUID));

		for (LivingEntity target : targets) {
			// Runs right before each target's damage command, so every target's hit is applied in
			// the same tick.
			resetHurtFrames(target);
			runCommandAsEntityPerm4(target,
					"/cursedfate Addon DealDamageInnate @s " + casterName + " " + damageString);
		}
	}

	private static boolean isValidDamageTarget(LivingEntity target, UUID ownerUUID) {
		if (target == null || !target.m_6084_())
			return false;

		if (target instanceof RezeHeadlessBodyEntity)
			return false;

		if (ownerUUID != null && target.m_20148_().equals(ownerUUID))
			return false;

		return !target.m_6095_().m_204039_(TAG_ABILITY_MOB);
	}

	/**
	 * Runs only when the REZE_WORLD_DESTRUCTION game rule is on and visits the 11 by 11 by 11 cube
	 * around the block containing the centre. For example, standing at y 64.0, the block at y 63
	 * (centre 63.5, 0.5 below) is cleared but the one at y 62 (1.5 below) is kept.
	 */
	private static void destroyTerrainAOE(ServerLevel level, RezeHeadlessBodyEntity body) {
		if (level == null || body == null)
			return;

		if (!level.m_46469_().m_46207_(CursedfateRoslonRezeModGameRules.REZE_WORLD_DESTRUCTION))
			return;

		Vec3 center = body.m_20182_();
		int radius = (int) Math.ceil(TERRAIN_DESTRUCTION_RADIUS);
		double radiusSq = TERRAIN_DESTRUCTION_RADIUS * TERRAIN_DESTRUCTION_RADIUS;
		BlockPos base = BlockPos.m_274561_(center.f_82479_, center.f_82480_, center.f_82481_);

		for (int dx = -radius; dx <= radius; dx++) {
			for (int dy = -radius; dy <= radius; dy++) {
				for (int dz = -radius; dz <= radius; dz++) {
					BlockPos pos = base.m_7918_(dx, dy, dz);
					Vec3 blockCenter = pos.m_252807_();
					double relX = blockCenter.f_82479_ - center.f_82479_;
					double relY = blockCenter.f_82480_ - center.f_82480_;
					double relZ = blockCenter.f_82481_ - center.f_82481_;

					if (relY > TERRAIN_DESTRUCTION_UP_RADIUS
							|| relY < -TERRAIN_DESTRUCTION_DOWN_RADIUS
							|| relX * relX + relY * relY + relZ * relZ > radiusSq)
						continue;

					BlockState state = level.m_8055_(pos);
					// Blocks for which m_60795_ or m_155947_ is true are skipped.
					if (state.m_60795_() || state.m_155947_())
						continue;

					float hardness = state.m_60800_(level, pos);
					// A negative hardness or one above 2.9 keeps the block.
					if (hardness < 0.0F || hardness > (float) TERRAIN_DESTRUCTION_MAX_HARDNESS)
						continue;

					// Flag value 2 is used rather than 3, so the neighbour-notification bit is not
					// included.
					level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
				}
			}
		}
	}

	private static void playHugSound(ServerLevel level, RezeHeadlessBodyEntity body) {
		if (level == null || body == null)
			return;

		// A sound id missing from the registry makes the call silent rather than failing.
		SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(HUG_SOUND_ID);
		if (sound == null)
			return;

		level.m_6263_(
				null,
				body.m_20185_(),
				body.m_20186_(),
				body.m_20189_(),
				sound,
				SoundSource.PLAYERS,
				HUG_SOUND_VOLUME,
				HUG_SOUND_PITCH);
	}

	private static void playMaxlifeExplosionSound(ServerLevel level, RezeHeadlessBodyEntity body) {
		if (level == null || body == null)
			return;

		// Played only when the lifetime runs out, from triggerExplosion.
		SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(MAXLIFE_EXPLOSION_SOUND_ID);
		if (sound == null)
			return;

		level.m_6263_(
				null,
				body.m_20185_(),
				body.m_20186_(),
				body.m_20189_(),
				sound,
				SoundSource.PLAYERS,
				MAXLIFE_EXPLOSION_SOUND_VOLUME,
				MAXLIFE_EXPLOSION_SOUND_PITCH);
	}

	/**
	 * Looked up across the whole server's player list, so the owner may be in another level;
	 * findNearestTarget checks the level before using the owner's position.
	 */
	private static ServerPlayer getOwner(ServerLevel level, RezeHeadlessBodyEntity body) {
		UUID uuid = body.getOwnerUUID();
		return uuid == null ? null : level.m_7654_().m_6846_().m_11259_(uuid);
	}

	/**
	 * Parses the whole collected output. Empty output, or text such as "Boost: 2.5", gives 0,
	 * while "2.5" gives 2.5.
	 */
	private static double readInnateBoostAsCaster(ServerPlayer caster) {
		String result = getCommandResult(caster, "/cursedfate Datapack ReturnAndPrint @s InnateDamageBoost");

		try {
			return Double.parseDouble(result.trim());
		} catch (Exception ignored) {
			return 0.0D;
		}
	}

	/**
	 * Zeroes three fields on the target before each damage command.
	 */
	private static void resetHurtFrames(LivingEntity living) {
		living.f_19802_ = 0;
		living.f_20916_ = 0;
		living.f_20917_ = 0;
	}

	private static void facePosition(Entity entity, double x, double y, double z) {
		float yaw = yawFacingFromTo(entity.m_20185_(), entity.m_20189_(), x, z);
		setYawWithBody(entity, yaw);
	}

	/**
	 * Example: a point straight along plus z gives atan2(1,0) of 90 degrees minus 90, so 0. A
	 * point along plus x gives 0 minus 90, so -90. Coincident points give 0.
	 */
	private static float yawFacingFromTo(double fromX, double fromZ, double toX, double toZ) {
		double dx = toX - fromX;
		double dz = toZ - fromZ;

		if (dx * dx + dz * dz < 0.000001D)
			return 0.0F;

		return (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D);
	}

	private static void setYawWithBody(Entity entity, float yaw) {
		entity.m_146922_(yaw);
		entity.f_19859_ = yaw;

		if (entity instanceof LivingEntity living) {
			living.f_20883_ = yaw;
			living.f_20884_ = yaw;
			living.f_20885_ = yaw;
			living.f_20886_ = yaw;
		}
	}

	/**
	 * Runs the command with permission level 4 from the entity's own source and does nothing on
	 * the client or without a server.
	 */
	private static void runCommandAsEntityPerm4(Entity execAs, String command) {
		if (execAs == null || execAs.m_9236_().m_5776_() || execAs.m_20194_() == null)
			return;

		execAs.m_20194_().m_129892_().m_230957_(execAs.m_20203_().m_81325_(4).m_81324_(), command);
	}

	/**
	 * Every message the command sends is appended without separators, so two messages "2" and "5"
	 * come back as "25". Client-side calls and non-server levels return "".
	 */
	private static String getCommandResult(Entity execAs, String command) {
		if (execAs == null || execAs.m_20194_() == null || execAs.m_9236_().m_5776_())
			return "";

		StringBuilder output = new StringBuilder();

		CommandSource consumer = new CommandSource() {
			@Override
			public void m_213846_(Component message) {
				output.append(message.getString());
			}

			@Override
			public boolean m_6999_() {
				return true;
			}

			@Override
			public boolean m_7028_() {
				return true;
			}

			@Override
			public boolean m_6102_() {
				return false;
			}
		};

		Level world = execAs.m_9236_();
		if (world instanceof ServerLevel serverLevel) {
			// The source uses the entity's position, rotation, name and display name at permission
			// level 4, so @s in the command refers to this entity.
			execAs.m_20194_().m_129892_().m_230957_(new CommandSourceStack(consumer, execAs.m_20182_(), execAs.m_20155_(), serverLevel, 4, execAs.m_7755_().getString(), execAs.m_5446_(), serverLevel.m_7654_(), execAs), command);
			return output.toString();
		}

		return "";
	}
}
