// Stand-in for Minecraft's net.minecraft.nbt.StringTag, written from this mod's calls.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public static StringTag m_129297_(String value) { return new StringTag(value); }

    public int id() { return 8; }

    public Tag copy() { return this; }

    @Override
    public String toString() { return '"' + value + '"'; }
}
