// Stand-in for Minecraft 1.20.1's Ingredient (not the real class): only the empty ingredient is used.
package net.minecraft.world.item.crafting;

public class Ingredient {
	public static final Ingredient f_43901_ = new Ingredient();

	private Ingredient() {
	}
}
