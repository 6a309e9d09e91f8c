// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer, written from this mod's calls.
package net.minecraft.client.renderer;

/** No shaders: a shader is its name. */
public class GameRenderer {
    public static String m_172817_() { return "position_tex"; }
}
