// Stand-in for Forge's net.minecraftforge.fml.ModList, written from this mod's calls.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    /** minecraft, forge and the modId of every [[mods]] entry in the META-INF/mods.toml files on the classpath. */
    public final Set<String> mods = new HashSet<>(Set.of("minecraft", "forge"));

    public static ModList get() { return INSTANCE; }

    /**
     * Reads only the mods.toml files on the classpath and throws UncheckedIOException if any of
     * them fails to read, whereas in Forge the loader fills the list from the mod files it finds.
     */
    private ModList() {
        try {
            for (URL url : Collections.list(ModList.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    List<Config> entries = new TomlParser().parse(reader).get("mods");
                    if (entries != null) entries.forEach(m -> mods.add(m.get("modId")));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean isLoaded(String modId) { return mods.contains(modId); }
}
