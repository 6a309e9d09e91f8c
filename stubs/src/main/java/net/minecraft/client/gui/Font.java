// Stand-in for Minecraft's net.minecraft.client.gui.Font, written from this mod's calls.
package net.minecraft.client.gui;

public class Font {}
