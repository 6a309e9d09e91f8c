// Stand-in for Forge's net.minecraftforge.fml.loading.FMLPaths, written from this mod's calls.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;

    /** Set by the loader to the game directory. */
    public Path path = Path.of(".");

    public Path get() { return path; }
}
