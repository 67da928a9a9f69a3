/*
 * Supplies the attribute set for the REZE_HEADLESS_BODY entity type when the mod event bus fires
 * EntityAttributeCreationEvent. The four RoslonFx types get theirs in
 * CursedfateRoslonRezeModEntities instead.
 */
package com.quavito.entity.registration;

import com.quavito.init.CursedfateRoslonRezeModEntities;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "quavito", bus = Mod.EventBusSubscriber.Bus.MOD)
public class RezeHeadlessBodyAttributeRegistry {

    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // Starts from Mob's base builder via m_21552_, sets six attributes to fixed values with
        // m_22268_, then finishes the builder with m_22265_.
        event
                .put(
                        CursedfateRoslonRezeModEntities.REZE_HEADLESS_BODY.get(),
                        Mob
                                .m_21552_()
                                .m_22268_(Attributes.f_22276_, 2048D)
                                .m_22268_(Attributes.f_22279_, 0.72D)
                                .m_22268_(Attributes.f_22277_, 80D)
                                .m_22268_(Attributes.f_22278_, 1D)
                                .m_22268_(Attributes.f_22284_, 30D)
                                .m_22268_(Attributes.f_22285_, 30D)
                                .m_22265_()
                );
    }

    /**
     * Private so the class is never instantiated; it only carries the static handler.
     */
    private RezeHeadlessBodyAttributeRegistry() {
    }

}
