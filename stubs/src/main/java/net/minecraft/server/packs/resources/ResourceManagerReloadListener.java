// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManagerReloadListener, written from this mod's calls.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void m_6213_(ResourceManager manager);
}
