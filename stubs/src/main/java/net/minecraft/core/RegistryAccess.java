// Stand-in for Minecraft's net.minecraft.core.RegistryAccess, written from this mod's calls.
package net.minecraft.core;

public class RegistryAccess {
}
