/*
 * Temporarily replaces a player's saved hotbar slot and off-hand with heads of their last two
 * kills, and puts the original items back once the swap stops being renewed. execute snapshots the
 * originals once, then on every call stamps the tick count and re-creates both heads; the
 * end-of-tick handler restores the snapshot when the stamps stop arriving. Each head carries
 * marker tags with its owner's UUID, which every cleanup scan matches, and the death, drop and
 * block-click handlers keep the heads from being placed or dropped. All swap state lives in the
 * player's persistent data under the keys below.
 */
package com.quavito.procedures;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class HeadItemSwapOnEffectActiveTickProcedure {
	/**
	 * Set while a snapshot exists; the tick, death and restore paths do nothing without it.
	 */
	private static final String TAG_SAVED = "RezeHeadSwapSaved";

	private static final String TAG_SAVED_MAIN = "RezeHeadSwapSavedMain";

	private static final String TAG_SAVED_OFF = "RezeHeadSwapSavedOff";

	private static final String TAG_SAVED_SLOT = "RezeHeadSwapSavedSlot";

	/**
	 * Tick count of the last execute call, compared at each end of tick to detect that the swap
	 * has stopped.
	 */
	private static final String TAG_LAST_TICK = "RezeHeadSwapLastTick";

	/**
	 * The marker, owner, slot and value tags are written into each head's own item tag, not into
	 * the player's data.
	 */
	private static final String TAG_TEMP_HEAD = "RezeTemporaryHeadSwap";

	private static final String TAG_TEMP_OWNER = "RezeTemporaryHeadSwapOwner";

	private static final String TAG_TEMP_SLOT = "RezeTemporaryHeadSwapSlot";

	private static final String TAG_TEMP_VALUE = "RezeTemporaryHeadSwapValue";

	private static final String TAG_LAST_KILLED_MAIN = "RezeCTLastKilled1";

	private static final String TAG_LAST_KILLED_OFF = "RezeCTLastKilled2";

	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof Player player) {
			if (entity.m_9236_().m_5776_())
				return;

			CompoundTag data = entity.getPersistentData();

			// The snapshot is taken only on the first call of a swap; otherwise later calls would
			// save the heads themselves as the originals.
			if (!data.m_128471_(TAG_SAVED)) {
				data.m_128365_(TAG_SAVED_MAIN, player.m_21205_().m_41739_(new CompoundTag()));
				data.m_128365_(TAG_SAVED_OFF, player.m_21206_().m_41739_(new CompoundTag()));
				data.m_128405_(TAG_SAVED_SLOT, player.m_150109_().f_35977_);
				data.m_128379_(TAG_SAVED, true);
			}

			data.m_128405_(TAG_LAST_TICK, entity.f_19797_);

			// Old heads are cleared first so repeated calls don't pile up copies, including ones
			// the player moved or threw.
			removeTemporaryHeadsFromInventory(player);
			removeDroppedTemporaryHeads(player);

			// Slot 1 uses the latest kill and slot 2 the one before. Slot 1 goes to the hotbar slot
			// saved with the originals, even if another one is selected now.
			player.m_150109_().f_35974_.set(data.m_128451_(TAG_SAVED_SLOT), createHeadFromValue(data.m_128461_(TAG_LAST_KILLED_MAIN), player, 1));
			player.m_21008_(InteractionHand.OFF_HAND, createHeadFromValue(data.m_128461_(TAG_LAST_KILLED_OFF), player, 2));
			player.m_150109_().m_6596_();
		}
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Only the END phase runs, so the check happens once per tick.
		if (event.phase != TickEvent.Phase.END)
			return;

		Player player = event.player;

		if (player == null)
			return;

		if (player.m_9236_().m_5776_())
			return;

		CompoundTag data = player.getPersistentData();

		if (!data.m_128471_(TAG_SAVED))
			return;

		// Dropped heads are swept every tick while a snapshot exists, not only when the items are
		// restored.
		removeDroppedTemporaryHeads(player);

		// More than 2 ticks without a stamp ends the swap. A stamp at 100 restores at tick 103. A
		// stamp ahead of the tick count (which restarts when the player logs in again) ends it too.
		if (player.f_19797_ - data.m_128451_(TAG_LAST_TICK) > 2 || player.f_19797_ < data.m_128451_(TAG_LAST_TICK)) {
			restoreSavedItems(player);
		}
	}

	@SubscribeEvent
	public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		Player player = event.getEntity();

		if (player == null)
			return;

		if (player.m_9236_().m_5776_())
			return;

		ItemStack stack = event.getItemStack();

		// Cancelling with FAIL stops a temporary head from being used on the block, for example
		// being placed.
		if (isTemporaryHead(stack, player)) {
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.FAIL);
		}
	}

	@SubscribeEvent
	public static void onPlayerDeath(LivingDeathEvent event) {
		if (!(event.getEntity() instanceof Player player))
			return;

		if (player.m_9236_().m_5776_())
			return;

		CompoundTag data = player.getPersistentData();

		if (!data.m_128471_(TAG_SAVED))
			return;

		// The saved stacks are read before the slots are emptied and before clearSwapData removes
		// them.
		ItemStack savedMain = ItemStack.m_41712_(data.m_128469_(TAG_SAVED_MAIN));
		ItemStack savedOff = ItemStack.m_41712_(data.m_128469_(TAG_SAVED_OFF));

		removeTemporaryHeadsFromInventory(player);
		removeDroppedTemporaryHeads(player);

		// Both swap slots are emptied rather than restored, and the originals go to m_36176_ as
		// copies; empty snapshots are skipped.
		player.m_150109_().f_35974_.set(data.m_128451_(TAG_SAVED_SLOT), ItemStack.f_41583_);
		player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
		player.m_150109_().m_6596_();

		if (!savedMain.m_41619_())
			player.m_36176_(savedMain.m_41777_(), true);

		if (!savedOff.m_41619_())
			player.m_36176_(savedOff.m_41777_(), true);

		// Clearing the data here stops the tick handler from later restoring the items onto the
		// player.
		clearSwapData(player);
	}

	@SubscribeEvent
	public static void onLivingDrops(LivingDropsEvent event) {
		if (!(event.getEntity() instanceof Player player))
			return;

		// Removes any head still in the death drops that belongs to this player or has no owner.
		event.getDrops().removeIf(itemEntity -> isTemporaryHead(itemEntity.m_32055_(), player));
	}

	private static void restoreSavedItems(Player player) {
		CompoundTag data = player.getPersistentData();

		if (!data.m_128471_(TAG_SAVED))
			return;

		ItemStack savedMain = ItemStack.m_41712_(data.m_128469_(TAG_SAVED_MAIN));
		ItemStack savedOff = ItemStack.m_41712_(data.m_128469_(TAG_SAVED_OFF));

		removeTemporaryHeadsFromInventory(player);
		removeDroppedTemporaryHeads(player);

		// The originals overwrite whatever now sits in the saved slot and in the off-hand.
		player.m_150109_().f_35974_.set(data.m_128451_(TAG_SAVED_SLOT), savedMain);
		player.m_21008_(InteractionHand.OFF_HAND, savedOff);
		player.m_150109_().m_6596_();

		clearSwapData(player);
	}

	/**
	 * Empty text gives the default item. The six known tokens each map to their own item, and any
	 * other "reze:" token also gets the default. All other text is taken as a player name in
	 * SkullOwner, so "Steve" gives the default item with SkullOwner "Steve".
	 */
	private static ItemStack createHeadFromValue(String value, Player player, int slot) {
		String storedValue = value == null ? "" : value.trim();
		ItemStack stack;

		if (storedValue.isEmpty()) {
			stack = new ItemStack(Items.f_42680_);
		} else if ("reze:skeleton".equals(storedValue)) {
			stack = new ItemStack(Items.f_42678_);
		} else if ("reze:witherskeleton".equals(storedValue)) {
			stack = new ItemStack(Items.f_42679_);
		} else if ("reze:zombie".equals(storedValue)) {
			stack = new ItemStack(Items.f_42681_);
		} else if ("reze:creeper".equals(storedValue)) {
			stack = new ItemStack(Items.f_42682_);
		} else if ("reze:piglin".equals(storedValue)) {
			stack = new ItemStack(Items.f_260451_);
		} else if ("reze:dragon".equals(storedValue)) {
			stack = new ItemStack(Items.f_42683_);
		} else if (storedValue.startsWith("reze:")) {
			stack = new ItemStack(Items.f_42680_);
		} else {
			stack = new ItemStack(Items.f_42680_);
			stack.m_41784_().m_128359_("SkullOwner", storedValue);
		}

		// The markers go on the stack from every branch, so isTemporaryHead recognizes it; slot is
		// 1 or 2 and the value is the trimmed text.
		CompoundTag tag = stack.m_41784_();
		tag.m_128379_(TAG_TEMP_HEAD, true);
		tag.m_128362_(TAG_TEMP_OWNER, player.m_20148_());
		tag.m_128405_(TAG_TEMP_SLOT, slot);
		tag.m_128359_(TAG_TEMP_VALUE, storedValue);

		return stack;
	}

	private static void removeTemporaryHeadsFromInventory(Player player) {
		// Scans all three inventory lists and the open menu's slots, so a head moved anywhere is
		// still found.
		for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
			ItemStack stack = player.m_150109_().f_35974_.get(i);
			if (isTemporaryHead(stack, player)) {
				player.m_150109_().f_35974_.set(i, ItemStack.f_41583_);
			}
		}

		for (int i = 0; i < player.m_150109_().f_35975_.size(); i++) {
			ItemStack stack = player.m_150109_().f_35975_.get(i);
			if (isTemporaryHead(stack, player)) {
				player.m_150109_().f_35975_.set(i, ItemStack.f_41583_);
			}
		}

		for (int i = 0; i < player.m_150109_().f_35976_.size(); i++) {
			ItemStack stack = player.m_150109_().f_35976_.get(i);
			if (isTemporaryHead(stack, player)) {
				player.m_150109_().f_35976_.set(i, ItemStack.f_41583_);
			}
		}

		for (Slot slot : player.f_36096_.f_38839_) {
			if (isTemporaryHead(slot.m_7993_(), player)) {
				slot.m_5852_(ItemStack.f_41583_);
			}
		}

		player.m_150109_().m_6596_();
	}

	private static void removeDroppedTemporaryHeads(Player player) {
		// Searches the player's bounding box grown by 96 on each side, so only heads within that
		// range are found.
		List<ItemEntity> droppedItems = player.m_9236_()
				.m_6443_(ItemEntity.class, player.m_20191_().m_82400_(96.0),
						droppedItem -> isTemporaryHead(droppedItem.m_32055_(), player));

		for (ItemEntity itemEntity : droppedItems) {
			itemEntity.m_146870_();
		}
	}

	private static boolean isTemporaryHead(ItemStack stack, Player player) {
		if (stack == null || stack.m_41619_())
			return false;

		if (!stack.m_41782_())
			return false;

		CompoundTag tag = stack.m_41783_();

		if (tag == null)
			return false;

		if (!tag.m_128471_(TAG_TEMP_HEAD))
			return false;

		// A marked head with no owner UUID counts as temporary for any player, and one with an
		// owner counts only for that player.
		if (!tag.m_128403_(TAG_TEMP_OWNER))
			return true;

		return tag.m_128342_(TAG_TEMP_OWNER).equals(player.m_20148_());
	}

	private static void clearSwapData(Player player) {
		CompoundTag data = player.getPersistentData();

		// Removing TAG_SAVED makes the next execute take a fresh snapshot; the tags on the heads
		// themselves are left as they are.
		data.m_128473_(TAG_SAVED);
		data.m_128473_(TAG_SAVED_MAIN);
		data.m_128473_(TAG_SAVED_OFF);
		data.m_128473_(TAG_SAVED_SLOT);
		data.m_128473_(TAG_LAST_TICK);
	}
}
