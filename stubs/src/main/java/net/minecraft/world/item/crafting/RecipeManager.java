// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeManager, written from this mod's calls.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.Util;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeManager {
    private List<AbstractCookingRecipe> recipes;
    private final List<RecipeType<?>> types = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T extends AbstractCookingRecipe> Optional<T> m_44015_(RecipeType<T> type, Container container, Level level) {
        ItemStack input = container.getItem(0);
        List<AbstractCookingRecipe> all = recipes();
        for (int i = 0; i < all.size(); i++)
            if (types.get(i) == type && all.get(i).ingredient.test(input)) return Optional.of((T) all.get(i));
        return Optional.empty();
    }

    // Every data/<ns>/recipes/**.json on the classpath of a type the stand-in knows; the first copy of an id wins.
    private synchronized List<AbstractCookingRecipe> recipes() {
        if (recipes != null) return recipes;
        recipes = new ArrayList<>();
        Util.classpathFiles("data/", ".json").forEach((path, copies) -> {
            String[] parts = path.split("/");
            if (parts.length < 4 || !parts[2].equals("recipes")) return;
            // Forge's "conditions" key is not checked here, so a recipe the game would skip for
            // failing conditions still loads.
            JsonObject json = JsonParser.parseString(copies.get(0)).getAsJsonObject();
            String typeId = new ResourceLocation(json.get("type").getAsString()).toString();
            for (RecipeType<?> type : List.of(RecipeType.f_44108_, RecipeType.f_44111_)) {
                if (!type.id.equals(typeId)) continue;
                JsonElement res = json.get("result");
                JsonObject resObj = res.isJsonObject() ? res.getAsJsonObject() : null;
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(resObj == null ? res.getAsString() : resObj.get("item").getAsString()));
                // An unknown result item silently skips the recipe here; the game logs a parse
                // error for it.
                if (item == null) continue;
                ItemStack result = new ItemStack(item);
                // Only count is read; the game's Forge parser also applies a result's nbt.
                if (resObj != null && resObj.has("count")) result.m_41764_(resObj.get("count").getAsInt());
                int time = json.has("cookingtime") ? json.get("cookingtime").getAsInt() : type.defaultCookingTime;
                recipes.add(type.factory.create(ingredient(json.get("ingredient")), result, time));
                types.add(type);
            }
        });
        return recipes;
    }

    private static Predicate<ItemStack> ingredient(JsonElement json) {
        if (json.isJsonArray()) {
            List<Predicate<ItemStack>> options = new ArrayList<>();
            json.getAsJsonArray().forEach(e -> options.add(ingredient(e)));
            return stack -> options.stream().anyMatch(p -> p.test(stack));
        }
        JsonObject obj = json.getAsJsonObject();
        if (obj.has("tag")) {
            TagKey<Item> tag = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(obj.get("tag").getAsString()));
            return stack -> stack.m_204117_(tag);
        }
        ResourceLocation id = new ResourceLocation(obj.get("item").getAsString());
        return stack -> !stack.m_41619_() && id.equals(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
    }
}
