// Stand-in for Forge's PlayerInteractEvent (not the real class): a player using the item in a hand.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;

public class PlayerInteractEvent extends PlayerEvent {
	private final InteractionHand hand;
	private InteractionResult cancellationResult = InteractionResult.PASS;

	/**
	 * The pos argument is dropped here, so there is no getPos as in Forge's event.
	 */
	protected PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos) {
		super(player);
		this.hand = hand;
	}

	public ItemStack getItemStack() { return getEntity().m_21120_(hand); }

	public InteractionResult getCancellationResult() { return cancellationResult; }

	public void setCancellationResult(InteractionResult result) { cancellationResult = result; }

	@Cancelable
	public static class RightClickBlock extends PlayerInteractEvent {
		public RightClickBlock(Player player, InteractionHand hand, BlockPos pos) {
			super(player, hand, pos);
		}
	}
}
