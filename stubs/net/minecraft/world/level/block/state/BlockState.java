// Stand-in for Minecraft 1.20.1's BlockState (not the real class): a block's only state.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
	private final Block block;

	public BlockState(Block block) {
		this.block = block;
	}

	public Block m_60734_() { return block; }
	public boolean m_60795_() { return block.isAir(); }
	public boolean m_155947_() { return block.hasBlockEntity(); }
	public float m_60800_(BlockGetter level, BlockPos pos) { return block.hardness(); }
	public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return block.isAir() ? VoxelShape.EMPTY : VoxelShape.BLOCK; }
	/**
	 * Only air counts as replaceable here, whereas in Minecraft blocks marked replaceable, such as
	 * water, count too.
	 */
	public boolean m_247087_() { return block.isAir(); }
	public FluidState m_60819_() { return FluidState.EMPTY; }
	public boolean m_60815_() { return block.occludes(); }

	@Override
	public String toString() { return block.toString(); }
}
