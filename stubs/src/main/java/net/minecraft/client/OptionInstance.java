// Stand-in for Minecraft's net.minecraft.client.OptionInstance, written from this mod's calls.
package net.minecraft.client;

public class OptionInstance<T> {
    /** Host: the current value; a run may set it. */
    public T value;

    public OptionInstance(T value) { this.value = value; }

    public T m_231551_() { return value; }
}
