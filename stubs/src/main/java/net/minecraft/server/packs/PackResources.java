// Stand-in for Minecraft's net.minecraft.server.packs.PackResources, written from this mod's calls.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;

public interface PackResources extends AutoCloseable {
    /** A file by its path from the pack root (e.g. "pack.mcmeta"), or null when the pack has none. */
    InputStream getRootResource(String path) throws IOException;

    default InputStream getResource(PackType type, ResourceLocation id) throws IOException {
        return getRootResource(type.directory + "/" + id.m_135827_() + "/" + id.m_135815_());
    }

    @Override
    default void close() {}
}
