// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid, written from this mod's calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;

public class Fluid {
    private final int tickDelay;

    public Fluid(int tickDelay) { this.tickDelay = tickDelay; }

    public FluidState m_76068_(boolean falling) { return new FluidState(this); }
    public int m_6718_(LevelReader level) { return tickDelay; }
}
