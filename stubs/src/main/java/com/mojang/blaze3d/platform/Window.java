// Stand-in for Mojang's com.mojang.blaze3d.platform.Window, written from this mod's calls.
package com.mojang.blaze3d.platform;

/** No window: a fixed GUI-scaled size a run may change. */
public class Window {
    public int width = 854, height = 480;

    public int m_85445_() { return width; }
    public int m_85446_() { return height; }
}
