/*
 * Registers a single entity type, the thrown oil bottle, through a deferred register bound to the
 * mod id. The builder inside the supplier runs only when the register fires on the event bus.
 * ThrownOilBottleEntity's two-argument constructor serves as the factory.
 */
package org.valnoria.hqbdh_user_defined.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntityTypes {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "hqbdh_user_defined");

    /**
     * The hitbox is 0.25 by 0.25. The values 4 and 10 are passed to m_20702_ and m_20717_ as
     * given. The builder key is the string "hqbdh_user_defined:thrown_oil_bottle".
     */
    public static final RegistryObject<EntityType<ThrownOilBottleEntity>> THROWN_OIL_BOTTLE = ENTITY_TYPES.register("thrown_oil_bottle",
            () -> EntityType.Builder.<ThrownOilBottleEntity>m_20704_(ThrownOilBottleEntity::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_(new ResourceLocation("hqbdh_user_defined", "thrown_oil_bottle").toString()));

    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }
}
