// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics, written from this mod's calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() { return pose; }

    public void m_280653_(Font font, Component text, int x, int y, int color) {}
}
