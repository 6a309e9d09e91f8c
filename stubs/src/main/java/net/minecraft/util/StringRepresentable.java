// Stand-in for Minecraft's net.minecraft.util.StringRepresentable, written from this mod's calls.
package net.minecraft.util;

public interface StringRepresentable {
    String m_7912_();
}
