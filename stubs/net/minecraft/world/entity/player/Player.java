// Stand-in for Minecraft 1.20.1's Player (not the real class): a profile, an inventory behind the hands and
// armor slots, the open menu, drops, and Forge's PlayerTickEvent START and END around each tick.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
	private final GameProfile profile;
	private final Inventory inventory = new Inventory(this);
	public AbstractContainerMenu f_36096_ = new AbstractContainerMenu();

	protected Player(Level level, GameProfile profile) {
		super(EntityType.PLAYER, level);
		this.profile = profile;
		m_20084_(profile.getId());
	}

	public static AttributeSupplier.Builder createAttributes() { return m_21183_().m_22268_(Attributes.f_22279_, 0.1); }

	public GameProfile m_36316_() { return profile; }

	public Inventory m_150109_() { return inventory; }

	@Override
	public Component m_7755_() { return Component.m_237113_(profile.getName()); }

	/**
	 * A fixed 1.62 here; Minecraft's eye height follows the pose and is lower when crouching or
	 * swimming.
	 */
	@Override
	public float m_20192_() { return 1.62F; }

	public boolean m_5833_() { return false; }

	@Override
	public ItemStack m_6844_(EquipmentSlot slot) {
		return switch (slot) {
			case MAINHAND -> inventory.f_35974_.get(inventory.f_35977_);
			case OFFHAND -> inventory.f_35976_.get(0);
			default -> inventory.f_35975_.get(slot.m_20749_());
		};
	}

	@Override
	public void m_8061_(EquipmentSlot slot, ItemStack stack) {
		switch (slot) {
			case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
			case OFFHAND -> inventory.f_35976_.set(0, stack);
			default -> inventory.f_35975_.set(slot.m_20749_(), stack);
		}
	}

	/** Drops a stack at the player: into the captured death drops while they are gathered, else into the world. */
	public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
		if (stack.m_41619_())
			return null;
		// Minecraft also gives a dropped item a throw velocity and a pickup delay; here it gets
		// neither, and includeThrowerName is ignored.
		ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
		if (capturedDrops != null)
			capturedDrops.add(item);
		else
			m_9236_().m_7967_(item);
		return item;
	}

	public double m_20188_() { return m_20186_() + m_20192_(); }

	/**
	 * Minecraft skips this under the keepInventory rule and first destroys items with Curse of
	 * Vanishing; here every stack drops.
	 */
	@Override
	protected void dropEquipment() { inventory.m_36071_(); }

	@Override
	public void m_8119_() {
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
		super.m_8119_();
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
	}
}
