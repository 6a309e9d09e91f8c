// Stand-in for Minecraft's net.minecraft.world.level.material.MapColor, written from this mod's calls.
package net.minecraft.world.level.material;

/**
 * Carries no id or colour, unlike the game's.
 */
public class MapColor {
    public static final MapColor f_283825_ = new MapColor(), f_283947_ = new MapColor(),
            f_283765_ = new MapColor(), f_283913_ = new MapColor(), f_283906_ = new MapColor(), f_283811_ = new MapColor(),
            f_283798_ = new MapColor(), f_283772_ = new MapColor(), f_283761_ = new MapColor(), f_283757_ = new MapColor(),
            f_283750_ = new MapColor();
}
