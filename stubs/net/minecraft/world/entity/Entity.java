// Stand-in for Minecraft 1.20.1's Entity (not the real class), with Forge's persistent data and capabilities:
// position, rotation, velocity, bounding box from its type, synced data, save/load, removal.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.AttachCapabilitiesEvent;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public abstract class Entity implements CommandSource, ICapabilityProvider {
	private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

	public int f_19797_;
	public boolean f_19794_;
	public boolean f_19864_;
	public boolean f_19812_;
	public float f_19789_;
	public double f_19854_, f_19855_, f_19856_;
	public float f_19859_, f_19860_;
	public boolean f_19862_;
	public boolean f_19850_ = true;
	public int f_19802_;
	protected final SynchedEntityData f_19804_;

	private final EntityType<?> type;
	private Level level;
	private int id = ENTITY_COUNTER.incrementAndGet();
	private UUID uuid = UUID.randomUUID();
	private Vec3 position = Vec3.f_82478_;
	private Vec3 deltaMovement = Vec3.f_82478_;
	private float yRot, xRot;
	private boolean onGround, noGravity, removed;
	private AABB bb;
	private CompoundTag persistentData;
	private final List<ResourceLocation> capabilityIds = new ArrayList<>();
	private final List<ICapabilityProvider> capabilities = new ArrayList<>();

	protected Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		this.f_19804_ = new SynchedEntityData(this);
		this.m_8097_();
		this.m_6034_(0, 0, 0);
		AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
		MinecraftForge.EVENT_BUS.post(event);
		event.getCapabilities().forEach((key, provider) -> {
			capabilityIds.add(key);
			capabilities.add(provider);
		});
	}

	protected abstract void m_8097_();

	protected abstract void m_7378_(CompoundTag tag);

	protected abstract void m_7380_(CompoundTag tag);

	public abstract Packet<ClientGamePacketListener> m_5654_();

	// --- identity ---

	public EntityType<?> m_6095_() { return type; }
	public int m_19879_() { return id; }
	public void m_20234_(int id) { this.id = id; }
	public UUID m_20148_() { return uuid; }
	public void m_20084_(UUID uuid) { this.uuid = uuid; }
	public Level m_9236_() { return level; }
	public MinecraftServer m_20194_() { return level.m_7654_(); }
	public SynchedEntityData m_20088_() { return f_19804_; }

	public Component m_7755_() { return type.m_20676_(); }
	/**
	 * The display name is only the type name in this stub, while Minecraft's also shows a custom
	 * name and adds team formatting and a hover event.
	 */
	public Component m_5446_() { return m_7755_(); }

	public CompoundTag getPersistentData() {
		if (persistentData == null)
			persistentData = new CompoundTag();
		return persistentData;
	}

	@Override
	public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
		for (ICapabilityProvider provider : capabilities) {
			LazyOptional<T> found = provider.getCapability(cap, side);
			if (found.isPresent())
				return found;
		}
		return LazyOptional.empty();
	}

	// --- position and motion ---

	public double m_20185_() { return position.f_82479_; }
	public double m_20186_() { return position.f_82480_; }
	public double m_20189_() { return position.f_82481_; }
	public Vec3 m_20182_() { return position; }
	public BlockPos m_20183_() { return BlockPos.m_274446_(position); }
	public AABB m_20191_() { return bb; }
	public float m_20205_() { return type.width(); }
	public float m_20206_() { return type.height(); }
	public float m_20192_() { return type.height() * 0.85F; }

	public void m_6034_(double x, double y, double z) {
		position = new Vec3(x, y, z);
		float w = m_20205_() / 2;
		bb = new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
	}

	public void m_7678_(double x, double y, double z, float yRot, float xRot) {
		m_6034_(x, y, z);
		m_146922_(yRot);
		m_146926_(xRot);
		m_146867_();
	}

	public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }

	public void m_146867_() {
		f_19854_ = m_20185_();
		f_19855_ = m_20186_();
		f_19856_ = m_20189_();
		f_19859_ = yRot;
		f_19860_ = xRot;
	}

	public float m_146908_() { return yRot; }
	public float m_146909_() { return xRot; }
	public void m_146922_(float yRot) { this.yRot = yRot; }
	public void m_146926_(float xRot) { this.xRot = xRot; }
	public void m_5618_(float yBodyRot) { }
	public void m_5616_(float yHeadRot) { }
	public Vec2 m_20155_() { return new Vec2(xRot, yRot); }
	public Direction m_6350_() { return Direction.fromYRot(yRot); }

	public Vec3 m_146892_() { return position.m_82520_(0, m_20192_(), 0); }
	/**
	 * The partial tick is ignored here, unlike Minecraft, which places the eyes between the last
	 * and current position and the view between the last and current rotation.
	 */
	public Vec3 m_20299_(float partialTick) { return m_146892_(); }
	public Vec3 m_20154_() { return m_20252_(1.0F); }
	public Vec3 m_20252_(float partialTick) { return Vec3.m_82498_(xRot, yRot); }

	public Vec3 m_20184_() { return deltaMovement; }
	public void m_20256_(Vec3 v) { deltaMovement = v; }
	public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
	public boolean m_20068_() { return noGravity; }
	public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
	public boolean m_20096_() { return onGround; }
	public void m_6853_(boolean onGround) { this.onGround = onGround; }
	/** Step height, pose and sprinting change nothing in the host's movement. */
	public void m_274367_(float step) { }
	public void m_20124_(Pose pose) { }
	public void m_6858_(boolean sprinting) { }

	public double m_20238_(Vec3 v) { return position.m_82557_(v); }
	public double m_20280_(Entity e) { return m_20238_(e.position); }

	/**
	 * Moves by a delta: straight through with f_19794_ set, else stopped per axis (y, x, z) by full-cube blocks.
	 * Landing sets on-ground; a fall is measured while going down.
	 */
	public void move(Vec3 delta) {
		if (f_19794_) {
			m_6034_(m_20185_() + delta.f_82479_, m_20186_() + delta.f_82480_, m_20189_() + delta.f_82481_);
			return;
		}
		// This stub never steps up onto ledges and collides only with the block boxes the level
		// gives, unlike Minecraft, which uses step height and full collision shapes.
		List<AABB> boxes = level.blockBoxes(bb.m_82369_(delta));
		AABB box = bb;
		double dy = clip(boxes, box, delta.f_82480_, 1);
		box = box.m_82386_(0, dy, 0);
		double dx = clip(boxes, box, delta.f_82479_, 0);
		box = box.m_82386_(dx, 0, 0);
		double dz = clip(boxes, box, delta.f_82481_, 2);
		f_19862_ = dx != delta.f_82479_ || dz != delta.f_82481_;
		boolean landed = delta.f_82480_ < 0 && dy != delta.f_82480_;
		m_6034_(m_20185_() + dx, m_20186_() + dy, m_20189_() + dz);
		deltaMovement = new Vec3(dx != delta.f_82479_ ? 0 : deltaMovement.f_82479_, dy != delta.f_82480_ ? 0 : deltaMovement.f_82480_, dz != delta.f_82481_ ? 0 : deltaMovement.f_82481_);
		onGround = landed;
		if (landed) {
			if (f_19789_ > 0)
				onLanded(f_19789_);
			f_19789_ = 0;
		} else if (dy < 0) {
			f_19789_ -= (float) dy;
		}
	}

	/** What a landing after a fall does; living entities post LivingFallEvent. */
	protected void onLanded(float distance) {
	}

	private static double clip(List<AABB> boxes, AABB box, double d, int axis) {
		double[] min = {box.f_82288_, box.f_82289_, box.f_82290_}, max = {box.f_82291_, box.f_82292_, box.f_82293_};
		for (AABB b : boxes) {
			double[] bmin = {b.f_82288_, b.f_82289_, b.f_82290_}, bmax = {b.f_82291_, b.f_82292_, b.f_82293_};
			boolean overlaps = true;
			for (int i = 0; i < 3; i++)
				if (i != axis && !(min[i] < bmax[i] - 1.0E-7 && max[i] > bmin[i] + 1.0E-7))
					overlaps = false;
			if (!overlaps)
				continue;
			if (d > 0 && bmin[axis] >= max[axis] - 1.0E-7)
				d = Math.min(d, bmin[axis] - max[axis]);
			else if (d < 0 && bmax[axis] <= min[axis] + 1.0E-7)
				d = Math.max(d, bmax[axis] - min[axis]);
		}
		return d;
	}

	// --- ticking and life ---

	public void m_8119_() { m_6075_(); }

	public void m_6075_() {
		m_146867_();
		f_19797_++;
		if (f_19802_ > 0)
			f_19802_--;
	}

	public boolean m_6084_() { return !removed; }
	public boolean m_213877_() { return removed; }

	public void m_146870_() {
		if (removed)
			return;
		removed = true;
		level.onEntityRemoved(this);
	}

	public boolean m_6469_(DamageSource source, float amount) { return false; }
	/**
	 * Always false here, unlike Minecraft, which counts removed and invulnerable entities and, for
	 * fire damage, fire-immune ones.
	 */
	public boolean m_6673_(DamageSource source) { return false; }
	public void m_20095_() { }
	public boolean m_6128_() { return false; }
	public boolean m_5825_() { return type.fireImmune(); }
	public boolean m_6097_() { return true; }
	public boolean m_5829_() { return false; }
	public boolean m_6094_() { return false; }
	public boolean m_6063_() { return true; }
	public boolean m_6087_() { return false; }
	public boolean m_6051_() { return false; }
	protected void m_5841_() { }
	public PushReaction m_7752_() { return PushReaction.NORMAL; }
	/**
	 * The limit is fixed at 128 blocks (16384 squared) in this stub, while Minecraft scales it
	 * with the bounding box size and the view scale.
	 */
	public boolean m_6783_(double distanceSqr) { return distanceSqr < 4096.0 * 4; }

	// --- saving ---

	public CompoundTag m_20240_(CompoundTag tag) {
		// Position and rotation go to separate X, Y, Z, YRot and XRot keys in this stub, unlike
		// Minecraft's Pos and Rotation lists, and motion, fall distance and fire are not saved.
		tag.m_128347_("X", m_20185_());
		tag.m_128347_("Y", m_20186_());
		tag.m_128347_("Z", m_20189_());
		tag.m_128350_("YRot", yRot);
		tag.m_128350_("XRot", xRot);
		tag.m_128362_("UUID", uuid);
		if (persistentData != null)
			tag.m_128365_("ForgeData", persistentData.m_6426_());
		CompoundTag caps = new CompoundTag();
		for (int i = 0; i < capabilities.size(); i++)
			if (capabilities.get(i) instanceof ICapabilitySerializable<?> s)
				caps.m_128365_(capabilityIds.get(i).toString(), s.serializeNBT());
		tag.m_128365_("ForgeCaps", caps);
		m_7380_(tag);
		return tag;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void m_20258_(CompoundTag tag) {
		m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), tag.m_128457_("YRot"), tag.m_128457_("XRot"));
		if (tag.m_128403_("UUID"))
			uuid = tag.m_128342_("UUID");
		if (tag.m_128441_("ForgeData"))
			persistentData = tag.m_128469_("ForgeData").m_6426_();
		CompoundTag caps = tag.m_128469_("ForgeCaps");
		for (int i = 0; i < capabilities.size(); i++)
			if (capabilities.get(i) instanceof ICapabilitySerializable s && caps.m_128441_(capabilityIds.get(i).toString()))
				s.deserializeNBT(caps.m_128469_(capabilityIds.get(i).toString()));
		m_7378_(tag);
	}

	// --- commands ---

	public int permissionLevel() { return 0; }

	public CommandSourceStack m_20203_() {
		return new CommandSourceStack(this, position, m_20155_(), level instanceof ServerLevel s ? s : null, permissionLevel(), m_7755_().getString(), m_5446_(), m_20194_(), this);
	}

	@Override
	public void m_213846_(Component message) { }

	@Override
	public boolean m_6999_() { return false; }

	@Override
	public boolean m_7028_() { return false; }

	@Override
	public boolean m_6102_() { return false; }

	@Override
	public String toString() { return getClass().getSimpleName() + "#" + id + position; }
}
