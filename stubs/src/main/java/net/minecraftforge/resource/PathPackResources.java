// Stand-in for Forge's net.minecraftforge.resource.PathPackResources, written from this mod's calls.
package net.minecraftforge.resource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.packs.PackResources;

/** A resource pack read from a folder. */
public class PathPackResources implements PackResources {
    public final Path source;

    public PathPackResources(String packId, boolean isBuiltin, Path source) {
        this.source = source;
    }

    @Override
    public InputStream getRootResource(String path) throws IOException {
        Path file = source.resolve(path);
        return Files.isRegularFile(file) ? Files.newInputStream(file) : null;
    }
}
