// Stand-in for Minecraft's net.minecraft.network.chat.Style, written from this mod's calls.
package net.minecraft.network.chat;

public class Style {
    public Style m_178520_(int rgb) { return this; }
}
