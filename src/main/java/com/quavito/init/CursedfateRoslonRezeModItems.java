/*
 * Registers the mod's items on a DeferredRegister in the "quavito" namespace: three armour pieces
 * sharing the ExplosiveSorcererItem class, told apart only by their ArmorItem.Type, plus one
 * fabric item. Every supplier runs only when the item registry fires, so no Item is constructed at
 * class load.
 */
package com.quavito.init;

import com.quavito.item.ExplosiveSorcererFabricItem;
import com.quavito.item.ExplosiveSorcererItem;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CursedfateRoslonRezeModItems {
	/**
	 * Declared before the fields below because each of them calls REGISTRY.register during static
	 * initialisation.
	 */
	public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS,
			"quavito");
	/**
	 * Each supplier builds its own fresh Item.Properties, so no Properties object is shared
	 * between the armour pieces.
	 */
	public static final RegistryObject<ExplosiveSorcererItem> EXPLOSIVE_SORCERER_CHESTPLATE = CursedfateRoslonRezeModItems.REGISTRY
			.register("explosive_sorcerer_chestplate", () -> new ExplosiveSorcererItem(ArmorItem.Type.CHESTPLATE, new Item.Properties()));
	public static final RegistryObject<ExplosiveSorcererItem> EXPLOSIVE_SORCERER_LEGGINGS = CursedfateRoslonRezeModItems.REGISTRY
			.register("explosive_sorcerer_leggings", () -> new ExplosiveSorcererItem(ArmorItem.Type.LEGGINGS, new Item.Properties()));
	public static final RegistryObject<ExplosiveSorcererItem> EXPLOSIVE_SORCERER_BOOTS = CursedfateRoslonRezeModItems.REGISTRY
			.register("explosive_sorcerer_boots", () -> new ExplosiveSorcererItem(ArmorItem.Type.BOOTS, new Item.Properties()));
	/**
	 * Registered through a constructor reference, so ExplosiveSorcererFabricItem is built with its
	 * no-argument constructor.
	 */
	public static final RegistryObject<Item> EXPLOSIVE_SORCERER_FABRIC = CursedfateRoslonRezeModItems.REGISTRY
			.register("explosive_sorcerer_fabric", ExplosiveSorcererFabricItem::new);
}
