// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids, written from this mod's calls.
package net.minecraft.world.level.material;

public class Fluids {
    public static final Fluid EMPTY = new Fluid(0);
    public static final Fluid f_76193_ = new Fluid(5);
}
