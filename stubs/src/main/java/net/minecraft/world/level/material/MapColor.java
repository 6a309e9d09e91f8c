// Stand-in for Minecraft's net.minecraft.world.level.material.MapColor, written from this mod's calls.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283825_ = new MapColor(1), f_283947_ = new MapColor(2),
            f_283765_ = new MapColor(3), f_283913_ = new MapColor(4), f_283906_ = new MapColor(5), f_283811_ = new MapColor(6),
            f_283798_ = new MapColor(7), f_283772_ = new MapColor(8), f_283761_ = new MapColor(9), f_283757_ = new MapColor(10),
            f_283750_ = new MapColor(11);

    public final int id;

    private MapColor(int id) { this.id = id; }
}
