// Stand-in for Minecraft's net.minecraft.core.particles.ParticleType, written from this mod's calls.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
}
