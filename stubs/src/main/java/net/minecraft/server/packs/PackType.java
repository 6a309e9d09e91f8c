// Stand-in for Minecraft's net.minecraft.server.packs.PackType, written from this mod's calls.
package net.minecraft.server.packs;

public enum PackType {
    CLIENT_RESOURCES("assets"), SERVER_DATA("data");

    /** The pack folder this kind of resource lives in. */
    public final String directory;

    PackType(String directory) { this.directory = directory; }
}
