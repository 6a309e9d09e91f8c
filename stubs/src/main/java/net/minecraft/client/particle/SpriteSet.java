// Stand-in for Minecraft's net.minecraft.client.particle.SpriteSet, written from this mod's calls.
package net.minecraft.client.particle;

import com.google.gson.JsonParser;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

public interface SpriteSet {
    TextureAtlasSprite m_5819_(int age, int lifetime);

    /** Host: the sprites listed in assets/<ns>/particles/<path>.json, stepped through over the lifetime. */
    static SpriteSet load(ResourceLocation particle) {
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        InputStream in = SpriteSet.class.getClassLoader().getResourceAsStream("assets/" + particle.m_135827_() + "/particles/" + particle.m_135815_() + ".json");
        if (in != null) try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("textures").forEach(t -> sprites.add(new TextureAtlasSprite(new ResourceLocation(t.getAsString()))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Unlike the game, an empty list gives null, a lifetime below one counts as one, and the
        // index is capped at the last sprite.
        return (age, lifetime) -> sprites.isEmpty() ? null : sprites.get(Math.min(sprites.size() - 1, age * (sprites.size() - 1) / Math.max(1, lifetime)));
    }
}
