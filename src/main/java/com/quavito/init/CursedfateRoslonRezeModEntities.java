/*
 * Declares the mod's entity types on a DeferredRegister in the "quavito" namespace and hooks their
 * setup into the mod event bus. Each field hands a configured EntityType.Builder to register,
 * which wraps it in a supplier so the type is only built when the entity registry fires. Common
 * setup then runs each RoslonFx entity's init, and attribute creation supplies attributes for the
 * four RoslonFx types. get() on any of these fields only succeeds once REGISTRY has been attached
 * to the mod event bus and registration has run.
 */
package com.quavito.init;

import com.quavito.entity.RezeHeadThrowEntity;
import com.quavito.entity.RezeHeadlessBodyEntity;
import com.quavito.entity.RoslonFxEntity1Entity;
import com.quavito.entity.RoslonFxEntity2Entity;
import com.quavito.entity.RoslonFxEntity3Entity;
import com.quavito.entity.RoslonFxEntity4Entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class CursedfateRoslonRezeModEntities {

    /**
     * Must stay above the fields below: static fields initialise in textual order, and register
     * would otherwise dereference a null REGISTRY and fail class initialisation.
     */
    public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES,
            "quavito");

    /**
     * The four RoslonFx types share MONSTER category, tracking range 64 and an update interval of
     * 3; this one passes 0.2f, 0.2f to m_20699_ where the other three pass 0.1f.
     */
    public static final RegistryObject<EntityType<RoslonFxEntity1Entity>> ROSLON_FX_ENTITY_1 = register(
            "roslon_fx_entity_1", EntityType.Builder.<RoslonFxEntity1Entity>m_20704_(RoslonFxEntity1Entity::new, MobCategory.MONSTER)
                    .setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3)
                    .setCustomClientFactory(RoslonFxEntity1Entity::new).m_20719_().m_20699_(0.2f, 0.2f));

    public static final RegistryObject<EntityType<RoslonFxEntity2Entity>> ROSLON_FX_ENTITY_2 = register(
            "roslon_fx_entity_2", EntityType.Builder.<RoslonFxEntity2Entity>m_20704_(RoslonFxEntity2Entity::new, MobCategory.MONSTER)
                    .setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3)
                    .setCustomClientFactory(RoslonFxEntity2Entity::new).m_20719_().m_20699_(0.1f, 0.1f));

    public static final RegistryObject<EntityType<RoslonFxEntity3Entity>> ROSLON_FX_ENTITY_3 = register(
            "roslon_fx_entity_3", EntityType.Builder.<RoslonFxEntity3Entity>m_20704_(RoslonFxEntity3Entity::new, MobCategory.MONSTER)
                    .setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3)
                    .setCustomClientFactory(RoslonFxEntity3Entity::new).m_20719_().m_20699_(0.1f, 0.1f));

    public static final RegistryObject<EntityType<RoslonFxEntity4Entity>> ROSLON_FX_ENTITY_4 = register(
            "roslon_fx_entity_4", EntityType.Builder.<RoslonFxEntity4Entity>m_20704_(RoslonFxEntity4Entity::new, MobCategory.MONSTER)
                    .setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3)
                    .setCustomClientFactory(RoslonFxEntity4Entity::new).m_20719_().m_20699_(0.1f, 0.1f));

    /**
     * Both Reze types use MISC category, a larger tracking range of 96 and an update interval of
     * 1, so they sync more often than the RoslonFx types.
     */
    public static final RegistryObject<EntityType<RezeHeadThrowEntity>> REZE_HEAD_THROW = register(
            "reze_head_throw", EntityType.Builder.<RezeHeadThrowEntity>m_20704_(RezeHeadThrowEntity::new, MobCategory.MISC)
                    .setShouldReceiveVelocityUpdates(true).setTrackingRange(96).setUpdateInterval(1)
                    .setCustomClientFactory(RezeHeadThrowEntity::new).m_20719_().m_20699_(0.45f, 0.45f));

    /**
     * Its attributes are put by RezeHeadlessBodyAttributeRegistry, not by registerAttributes
     * below.
     */
    public static final RegistryObject<EntityType<RezeHeadlessBodyEntity>> REZE_HEADLESS_BODY = register(
            "reze_headless_body", EntityType.Builder.<RezeHeadlessBodyEntity>m_20704_(RezeHeadlessBodyEntity::new, MobCategory.MISC)
                    .setShouldReceiveVelocityUpdates(true).setTrackingRange(96).setUpdateInterval(1)
                    .setCustomClientFactory(RezeHeadlessBodyEntity::new).m_20719_().m_20699_(0.6f, 1.8f));

    /**
     * The builder is only turned into an EntityType inside the supplier, when the registry fires,
     * with the registry name passed to m_20712_.
     */
    private static <T extends Entity> RegistryObject<EntityType<T>> register(String registryname,
                                                                             EntityType.Builder<T> entityTypeBuilder) {
        return REGISTRY.register(registryname, () -> entityTypeBuilder.m_20712_(registryname));
    }

    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        // enqueueWork defers the init calls to the main thread, because FMLCommonSetupEvent
        // handlers for different mods can run in parallel.
        event.enqueueWork(() -> {
            RoslonFxEntity1Entity.init();
            RoslonFxEntity2Entity.init();
            RoslonFxEntity3Entity.init();
            RoslonFxEntity4Entity.init();
        });
    }

    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // Each createAttributes builder is finished with m_22265_ before being put; get() resolves
        // here because entity registration has completed before this event fires.
        event.put(ROSLON_FX_ENTITY_1.get(), RoslonFxEntity1Entity.createAttributes().m_22265_());
        event.put(ROSLON_FX_ENTITY_2.get(), RoslonFxEntity2Entity.createAttributes().m_22265_());
        event.put(ROSLON_FX_ENTITY_3.get(), RoslonFxEntity3Entity.createAttributes().m_22265_());
        event.put(ROSLON_FX_ENTITY_4.get(), RoslonFxEntity4Entity.createAttributes().m_22265_());
    }
}
