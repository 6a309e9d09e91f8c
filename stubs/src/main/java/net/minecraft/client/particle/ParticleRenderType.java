// Stand-in for Minecraft's net.minecraft.client.particle.ParticleRenderType, written from this mod's calls.
package net.minecraft.client.particle;

public class ParticleRenderType {
    public static final ParticleRenderType f_107431_ = new ParticleRenderType("translucent_sheet");
    private final String name;

    private ParticleRenderType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
