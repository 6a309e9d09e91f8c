// Stand-in for Minecraft's net.minecraft.core.Holder, written from this mod's calls.
package net.minecraft.core;

public record Holder<T>(T value) {
    public T m_203334_() { return value; }
}
