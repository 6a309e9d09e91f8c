// Stand-in for Forge's net.minecraftforge.api.distmarker.Dist, written from this mod's calls.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
