/*
 * A single creative-mode tab in the "quavito" namespace is built lazily by a supplier from a title
 * component, a supplier making a stack of the fabric item, and a lambda that hands four item
 * entries to its second argument.
 */
package com.quavito.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class CursedfateRoslonRezeModTabs {
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.f_279569_, "quavito");
	/**
	 * Both inner lambdas call get() on item registry objects only when they run, so they rely on
	 * the items already being registered by then.
	 */
	public static final RegistryObject<CreativeModeTab> REZE_CURSED_TECHNIQUE_TAB = REGISTRY.register("reze_cursed_technique_tab", () -> CreativeModeTab.builder().m_257941_(Component.m_237115_("item_group.quavito.reze_cursed_technique_tab")).m_257737_(() -> new ItemStack(CursedfateRoslonRezeModItems.EXPLOSIVE_SORCERER_FABRIC.get())).m_257501_((parameters, tabData) -> {
		tabData.m_246326_(CursedfateRoslonRezeModItems.EXPLOSIVE_SORCERER_CHESTPLATE.get());
		tabData.m_246326_(CursedfateRoslonRezeModItems.EXPLOSIVE_SORCERER_LEGGINGS.get());
		tabData.m_246326_(CursedfateRoslonRezeModItems.EXPLOSIVE_SORCERER_BOOTS.get());
		tabData.m_246326_(CursedfateRoslonRezeModItems.EXPLOSIVE_SORCERER_FABRIC.get());
	}).m_257652_());
}
