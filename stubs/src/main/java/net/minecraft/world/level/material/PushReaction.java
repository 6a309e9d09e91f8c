// Stand-in for Minecraft's net.minecraft.world.level.material.PushReaction, written from this mod's calls.
package net.minecraft.world.level.material;

public enum PushReaction { DESTROY }
