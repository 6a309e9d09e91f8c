// Stand-in for Minecraft's net.minecraft.world.entity.MobCategory, written from this mod's calls.
package net.minecraft.world.entity;

public enum MobCategory { MISC }
