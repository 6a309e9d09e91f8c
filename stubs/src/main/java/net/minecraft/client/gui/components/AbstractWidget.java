// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractWidget, written from this mod's calls.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public final int x, y, width, height;
    /** Host: the label shown. */
    public Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    public void m_93666_(Component message) { this.message = message; }

    /** Host: a click on the widget. */
    public abstract void press();
}
