// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes, written from this mod's calls.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only three of the game's many particle types exist in this stub.
 */
public class ParticleTypes {
    public static final SimpleParticleType f_123756_ = register("flame");
    public static final SimpleParticleType f_123762_ = register("smoke");
    public static final SimpleParticleType f_123780_ = register("falling_honey");

    private static SimpleParticleType register(String name) {
        SimpleParticleType type = new SimpleParticleType(false);
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }
}
