// Stand-in for Minecraft's net.minecraft.server.packs.repository.PackSource, written from this mod's calls.
package net.minecraft.server.packs.repository;

public class PackSource {
    public static final PackSource f_10528_ = new PackSource();
}
