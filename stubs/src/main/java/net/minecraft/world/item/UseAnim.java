// Stand-in for Minecraft's net.minecraft.world.item.UseAnim, written from this mod's calls.
package net.minecraft.world.item;

public enum UseAnim { NONE, EAT }
