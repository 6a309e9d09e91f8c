// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState, written from this mod's calls.
package net.minecraft.world.level.material;

public record FluidState(Fluid type) {
    public Fluid m_76152_() { return type; }
}
