// Stand-in for Minecraft's net.minecraft.ChatFormatting, written from this mod's calls.
package net.minecraft;

public enum ChatFormatting { AQUA, BOLD, DARK_GRAY, DARK_GREEN, DARK_RED, GOLD, GRAY, GREEN, LIGHT_PURPLE, RED, WHITE, YELLOW }
