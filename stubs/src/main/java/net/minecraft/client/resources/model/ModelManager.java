// Stand-in for Minecraft's net.minecraft.client.resources.model.ModelManager, written from this mod's calls.
package net.minecraft.client.resources.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

/** Models baked from assets/<ns>/models/*.json on the classpath; vanilla parents are not there, so a missing
 *  item/* parent bakes as a flat generated item, builtin/entity as a custom-renderer model, others as a full cube. */
public class ModelManager {
    private final Map<ResourceLocation, BakedModel> models = new HashMap<>();
    private final BakedModel missing = shape(false, "missingno", Map.of());

    public BakedModel getModel(ResourceLocation id) { return models.getOrDefault(id, missing); }

    public BakedModel m_119409_() { return missing; }

    /** Host: bakes the model file of this id (with its parents) into the manager; false when there is no such file. */
    public boolean bake(ResourceLocation id) {
        JsonObject json = read(id);
        if (json != null) models.put(id, bake(json));
        return json != null;
    }

    /** Host: the model an item is drawn with: its item model file, else a cube for block items and a flat square for others. */
    public BakedModel forItem(Item item) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
        ResourceLocation id = key == null ? null : new ResourceLocation(key.m_135827_(), "item/" + key.m_135815_());
        if (id != null && (models.containsKey(id) || bake(id))) return models.get(id);
        return shape(!(item instanceof BlockItem), "missingno", Map.of());
    }

    private static JsonObject read(ResourceLocation id) {
        // Reads only files on the classpath, with no resource-pack layering as in the game.
        InputStream in = ModelManager.class.getClassLoader().getResourceAsStream("assets/" + id.m_135827_() + "/models/" + id.m_135815_() + ".json");
        if (in == null) return null;
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static BakedModel bake(JsonObject json) {
        JsonArray elements = null;
        String guiLight = null, missingParent = null;
        Map<String, String> textures = new HashMap<>();
        Map<String, float[][]> display = new HashMap<>();
        while (json != null) {
            if (elements == null && json.has("elements")) elements = json.getAsJsonArray("elements");
            if (guiLight == null && json.has("gui_light")) guiLight = json.get("gui_light").getAsString();
            if (json.has("textures")) json.getAsJsonObject("textures").entrySet().forEach(e -> textures.putIfAbsent(e.getKey(), e.getValue().getAsString()));
            if (json.has("display")) json.getAsJsonObject("display").entrySet().forEach(e -> display.putIfAbsent(e.getKey(), transform(e.getValue().getAsJsonObject())));
            if (!json.has("parent")) break;
            ResourceLocation parent = new ResourceLocation(json.get("parent").getAsString());
            json = read(parent);
            if (json == null) missingParent = parent.m_135815_();
        }
        if ("builtin/entity".equals(missingParent)) return new BakedModel(true, true, Map.of(), display);
        if (elements == null) {
            boolean flat = missingParent == null || missingParent.startsWith("item/") || missingParent.equals("builtin/generated");
            // The game draws builtin/generated layers layer0, layer1 and so on; here one
            // non-reference texture is taken, and which one depends on HashMap order when several
            // exist.
            String texture = textures.values().stream().filter(t -> !t.startsWith("#")).findFirst().orElse("missingno");
            return shape(flat, texture, display);
        }
        Map<Direction, List<BakedQuad>> quads = new HashMap<>();
        for (JsonElement el : elements) {
            JsonObject element = el.getAsJsonObject();
            // Element rotation, shade and per-face uv rotation are read by the game but ignored
            // here.
            float[] from = floats(element.get("from")), to = floats(element.get("to"));
            for (Map.Entry<String, JsonElement> f : element.getAsJsonObject("faces").entrySet()) {
                JsonObject face = f.getValue().getAsJsonObject();
                String texture = face.has("texture") ? face.get("texture").getAsString() : "missingno";
                for (int i = 0; i < 10 && texture.startsWith("#"); i++) texture = textures.getOrDefault(texture.substring(1), "missingno");
                Direction cull = face.has("cullface") ? Direction.valueOf(face.get("cullface").getAsString().toUpperCase()) : null;
                // With no uv the quad gets the full texture square, whereas the game derives
                // default uvs from the element's from and to.
                quads.computeIfAbsent(cull, k -> new ArrayList<>()).add(BakedModel.face(from, to, Direction.valueOf(f.getKey().toUpperCase()),
                    face.has("uv") ? floats(face.get("uv")) : null, new TextureAtlasSprite(new ResourceLocation(texture)),
                    face.has("tintindex") ? face.get("tintindex").getAsInt() : -1));
            }
        }
        return new BakedModel(!"front".equals(guiLight), false, quads, display);
    }

    /** A flat generated item (front and back face, half a pixel thick) or a full cube. */
    private static BakedModel shape(boolean flat, String texture, Map<String, float[][]> display) {
        TextureAtlasSprite sprite = new TextureAtlasSprite(new ResourceLocation(texture));
        float[] from = flat ? new float[]{0, 0, 7.5f} : new float[]{0, 0, 0}, to = flat ? new float[]{16, 16, 8.5f} : new float[]{16, 16, 16};
        List<BakedQuad> quads = new ArrayList<>();
        for (Direction d : Direction.values())
            if (!flat || d == Direction.NORTH || d == Direction.SOUTH) quads.add(BakedModel.face(from, to, d, null, sprite, -1));
        Map<Direction, List<BakedQuad>> byCull = new HashMap<>();
        byCull.put(null, quads);
        return new BakedModel(!flat, false, byCull, display);
    }

    private static float[][] transform(JsonObject t) {
        return new float[][]{t.has("rotation") ? floats(t.get("rotation")) : new float[3], t.has("translation") ? floats(t.get("translation")) : new float[3],
            t.has("scale") ? floats(t.get("scale")) : new float[]{1, 1, 1}};
    }

    private static float[] floats(JsonElement array) {
        JsonArray a = array.getAsJsonArray();
        float[] out = new float[a.size()];
        for (int i = 0; i < out.length; i++) out[i] = a.get(i).getAsFloat();
        return out;
    }
}
