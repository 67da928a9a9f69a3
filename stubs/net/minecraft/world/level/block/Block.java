// Stand-in for Minecraft 1.20.1's Block (not the real class): a hardness (negative for unbreakable) and a
// full-cube collision box unless air, and whether it hides what is behind it (glass does not).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
	private final String name;
	private final float hardness;
	private final boolean air;
	private final boolean blockEntity;
	private final boolean occludes;
	private final BlockState defaultState;

	public Block(String name, float hardness, boolean air, boolean blockEntity) {
		this(name, hardness, air, blockEntity, !air);
	}

	public Block(String name, float hardness, boolean air, boolean blockEntity, boolean occludes) {
		this.name = name;
		this.hardness = hardness;
		this.air = air;
		this.blockEntity = blockEntity;
		this.occludes = occludes;
		this.defaultState = new BlockState(this);
	}

	public BlockState m_49966_() { return defaultState; }

	public float hardness() { return hardness; }

	public boolean isAir() { return air; }

	public boolean hasBlockEntity() { return blockEntity; }

	public boolean occludes() { return occludes; }

	@Override
	public String toString() { return name; }
}
