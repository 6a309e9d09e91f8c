// Stand-in for Forge's net.minecraftforge.api.distmarker.OnlyIn, written from this mod's calls.
package net.minecraftforge.api.distmarker;

public @interface OnlyIn {
    Dist value();
}
