// Stand-in for Minecraft's net.minecraft.network.chat.Style, written from this mod's calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

public class Style {
    public final Integer color;
    public final List<ChatFormatting> formats;

    Style(Integer color, List<ChatFormatting> formats) {
        this.color = color;
        this.formats = formats;
    }

    public Style m_178520_(int rgb) { return new Style(rgb, formats); }

    Style with(ChatFormatting f) {
        List<ChatFormatting> list = new ArrayList<>(formats);
        list.add(f);
        return new Style(color, list);
    }
}
