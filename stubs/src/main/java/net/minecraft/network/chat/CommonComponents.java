// Stand-in for Minecraft's net.minecraft.network.chat.CommonComponents, written from this mod's calls.
package net.minecraft.network.chat;

public class CommonComponents {
    public static final Component f_130655_ = Component.m_237115_("gui.done");
    public static final Component f_130656_ = Component.m_237115_("gui.cancel");
}
