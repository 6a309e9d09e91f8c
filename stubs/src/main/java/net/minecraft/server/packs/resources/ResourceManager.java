// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManager, written from this mod's calls.
package net.minecraft.server.packs.resources;

/** The client's resources as a reload hands them to its listeners; the mod reads none through it. */
public interface ResourceManager {
}
