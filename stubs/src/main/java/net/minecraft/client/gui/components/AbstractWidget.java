// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractWidget, written from this mod's calls.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    /** Host: the label shown. */
    public Component message;

    protected AbstractWidget(Component message) { this.message = message; }

    public void m_93666_(Component message) { this.message = message; }

    /** Host: a click on the widget. */
    public abstract void press();
}
