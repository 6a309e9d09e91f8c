// Stand-in for Minecraft's net.minecraft.tags.TagKey, written from this mod's calls.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

public record TagKey<T>(ResourceLocation registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<ResourceLocation>> LOADED = new ConcurrentHashMap<>();
    private static final Set<String> PLURAL_DIRS = Set.of("block", "item");

    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry.location(), location);
    }

    // Whether the value (a ResourceLocation, or an entry of this tag's registry) is in the tag.
    @SuppressWarnings("unchecked")
    public boolean contains(Object value) {
        Object id = value;
        if (!(value instanceof ResourceLocation)) {
            IForgeRegistry<Object> reg = (IForgeRegistry<Object>) ForgeRegistries.ALL.get(registry);
            id = reg == null ? null : reg.getKey(value);
        }
        // Tag files of this id from every place on the classpath, merged, with #other tags expanded.
        return id != null && LOADED.computeIfAbsent(this, k -> {
            Set<ResourceLocation> out = new LinkedHashSet<>();
            collect(location, out, new HashSet<>());
            return out;
        }).contains(id);
    }

    private void collect(ResourceLocation tag, Set<ResourceLocation> out, Set<ResourceLocation> seen) {
        if (!seen.add(tag)) return;
        String dir = registry.m_135815_() + (PLURAL_DIRS.contains(registry.m_135815_()) ? "s" : "");
        try {
            Enumeration<URL> files = TagKey.class.getClassLoader().getResources("data/" + tag.m_135827_() + "/tags/" + dir + "/" + tag.m_135815_() + ".json");
            for (URL url : Collections.list(files)) {
                try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    // The "replace" flag is ignored, so every copy's values are merged; in the
                    // game a replacing file drops entries from earlier packs.
                    for (JsonElement e : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                        String entry = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (entry.startsWith("#")) collect(new ResourceLocation(entry.substring(1)), out, seen);
                        else out.add(new ResourceLocation(entry));
                    }
                }
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
