// Stand-in for Minecraft's net.minecraft.server.packs.repository.Pack, written from this mod's calls.
package net.minecraft.server.packs.repository;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public record Pack(String id, ResourcesSupplier resources, Position position, JsonObject meta) {

    /** readMetaAndCreate: null when the pack has no readable pack.mcmeta with a "pack" section. */
    public static Pack m_245429_(String id, Component title, boolean required, ResourcesSupplier resources,
                                 PackType type, Position position, PackSource source) {
        // Title, required flag, pack type and source are ignored here; the game keeps them on the
        // pack.
        try (PackResources pack = resources.open(id); InputStream in = pack.getRootResource("pack.mcmeta")) {
            JsonObject meta = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return new Pack(id, resources, position, meta.getAsJsonObject("pack"));
        } catch (Exception e) {
            return null;
        }
    }

    public PackResources open() { return resources.open(id); }

    public enum Position { TOP, BOTTOM }

    public interface ResourcesSupplier {
        PackResources open(String id);
    }
}
