// Stand-in for Minecraft 1.20.1's Blocks (not the real class): the few blocks the host and tests place.
package net.minecraft.world.level.block;

public class Blocks {
	public static final Block f_50016_ = new Block("air", 0.0F, true, false);
	public static final Block DIRT = new Block("dirt", 0.5F, false, false);
	public static final Block STONE = new Block("stone", 1.5F, false, false);
	public static final Block GLASS = new Block("glass", 0.3F, false, false, false);
	public static final Block CHEST = new Block("chest", 2.5F, false, true);
	public static final Block IRON_BLOCK = new Block("iron_block", 5.0F, false, false);
	public static final Block OBSIDIAN = new Block("obsidian", 50.0F, false, false);
	public static final Block BEDROCK = new Block("bedrock", -1.0F, false, false);
}
