/*
 * Declares a Forge deferred register of particle types in the hqbdh_user_defined namespace,
 * holding one entry, hot_pot_steam, whose SimpleParticleType is built by its supplier when the
 * register fires.
 */
package org.valnoria.hqbdh_user_defined.client.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModParticles {

    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "hqbdh_user_defined");

    /** 火锅热气粒子（SimpleParticleType） */
    public static final RegistryObject<SimpleParticleType> HOT_POT_STEAM =
            PARTICLE_TYPES.register("hot_pot_steam",
                    () -> new SimpleParticleType(false));

    /**
     * Must be handed the mod event bus before registry events fire; until the register runs,
     * HOT_POT_STEAM holds no value.
     */
    public static void register(IEventBus modEventBus) {
        PARTICLE_TYPES.register(modEventBus);
    }
}
