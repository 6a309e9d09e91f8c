// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel, written from this mod's calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.level.Level;

/** The client side's level: particles added through a registered provider live here and tick with the level. */
public class ClientLevel extends Level {
    /** Host: particle providers by type, filled by RegisterParticleProvidersEvent. */
    public static final Map<ParticleType<?>, ParticleProvider<?>> PARTICLE_PROVIDERS = new HashMap<>();
    /** Host: the particles alive in this level. */
    public final List<Particle> liveParticles = new ArrayList<>();

    public ClientLevel() { super(true); }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        super.m_7106_(type, x, y, z, dx, dy, dz);
        ParticleProvider provider = PARTICLE_PROVIDERS.get(type.type());
        Particle particle = provider == null ? null : provider.m_6966_(type, this, x, y, z, dx, dy, dz);
        if (particle != null) liveParticles.add(particle);
    }

    @Override
    public void tickWorld() {
        super.tickWorld();
        for (Particle p : new ArrayList<>(liveParticles)) p.m_5989_();
        liveParticles.removeIf(p -> p.removed);
    }
}
