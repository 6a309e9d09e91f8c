// Stand-in for Minecraft's net.minecraft.sounds.SoundSource, written from this mod's calls.
package net.minecraft.sounds;

public enum SoundSource { MASTER, BLOCKS }
