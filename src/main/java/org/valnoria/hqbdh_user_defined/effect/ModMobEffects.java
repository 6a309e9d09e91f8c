/*
 * Holds the mod's deferred mob-effect registry, which currently has one entry, OIL_SOAKED.
 * register must be given the mod event bus so that the entry is created. Until that happens,
 * OIL_SOAKED.get() cannot return an effect.
 */
package org.valnoria.hqbdh_user_defined.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMobEffects {
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "hqbdh_user_defined");

    public static final RegistryObject<MobEffect> OIL_SOAKED = MOB_EFFECTS.register("oil_soaked", OilSoakedEffect::new);

    public static void register(IEventBus eventBus) {
        MOB_EFFECTS.register(eventBus);
    }
}
