// Stand-in for Minecraft's net.minecraft.client.renderer.LightTexture, written from this mod's calls.
package net.minecraft.client.renderer;

public class LightTexture {
    public static int m_109885_(int block, int sky) { return block << 4 | sky << 20; }
    public static int m_109883_(int packed) { return (packed & 0xFFFF) >> 4; }
    public static int m_109894_(int packed) { return packed >> 20 & 0xFFFF; }
}
