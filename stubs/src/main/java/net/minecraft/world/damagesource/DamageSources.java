// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources, written from this mod's calls.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceLocation;

public class DamageSources {
    public DamageSource m_269063_() { return of("drown"); }

    // Host: a source of any damage type by id ("in_fire", "lava", "fall", ...).
    public DamageSource of(String type) { return new DamageSource(new ResourceLocation(type)); }
}
