// Stand-in for Minecraft's net.minecraft.server.packs.resources.PreparableReloadListener, written from this mod's calls.
package net.minecraft.server.packs.resources;

/** A part of the client that each resource reload runs. */
public interface PreparableReloadListener {
}
