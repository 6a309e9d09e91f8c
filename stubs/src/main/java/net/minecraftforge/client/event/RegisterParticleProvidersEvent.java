// Stand-in for Forge's net.minecraftforge.client.event.RegisterParticleProvidersEvent, written from this mod's calls.
package net.minecraftforge.client.event;

import java.util.function.Function;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;

public class RegisterParticleProvidersEvent extends Event {
    /** Builds the type's provider from the sprites named in assets/<ns>/particles/<path>.json. */
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, Function<SpriteSet, ParticleProvider<T>> registration) {
        ClientLevel.PARTICLE_PROVIDERS.put(type, registration.apply(SpriteSet.load(ForgeRegistries.PARTICLE_TYPES.getKey(type))));
    }
}
