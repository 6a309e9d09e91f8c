// Stand-in for Minecraft's net.minecraft.nbt.Tag, written from this mod's calls.
package net.minecraft.nbt;

public interface Tag {
    // Host: the tag type id (8 string, 9 list, 10 compound) and a deep copy.
    int id();

    Tag copy();
}
