// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeType, written from this mod's calls.
package net.minecraft.world.item.crafting;

import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;

/**
 * Here a class with a default time and a factory; the game's RecipeType is a bare interface.
 */
public class RecipeType<T extends AbstractCookingRecipe> {
    public static final RecipeType<SmeltingRecipe> f_44108_ = new RecipeType<>("minecraft:smelting", 200, SmeltingRecipe::new);
    public static final RecipeType<CampfireCookingRecipe> f_44111_ = new RecipeType<>("minecraft:campfire_cooking", 100, CampfireCookingRecipe::new);

    final String id;
    final int defaultCookingTime;
    final Factory<T> factory;

    private RecipeType(String id, int defaultCookingTime, Factory<T> factory) {
        this.id = id;
        this.defaultCookingTime = defaultCookingTime;
        this.factory = factory;
    }

    interface Factory<T> {
        T create(Predicate<ItemStack> ingredient, ItemStack result, int cookingTime);
    }
}
