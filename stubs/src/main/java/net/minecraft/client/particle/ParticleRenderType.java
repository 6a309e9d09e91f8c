// Stand-in for Minecraft's net.minecraft.client.particle.ParticleRenderType, written from this mod's calls.
package net.minecraft.client.particle;

public class ParticleRenderType {
    public static final ParticleRenderType f_107431_ = new ParticleRenderType();
}
