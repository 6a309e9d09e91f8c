// Stand-in for Minecraft's net.minecraft.world.item.ItemDisplayContext, written from this mod's calls.
package net.minecraft.world.item;

public enum ItemDisplayContext { FIRST_PERSON_RIGHT_HAND, HEAD, GUI, GROUND, FIXED }
