// Stand-in for Minecraft's net.minecraft.world.item.crafting.AbstractCookingRecipe, written from this mod's calls.
package net.minecraft.world.item.crafting;

import java.util.function.Predicate;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

/**
 * Lacks the game's recipe id, group and experience; the ingredient is a plain predicate.
 */
public abstract class AbstractCookingRecipe {
    final Predicate<ItemStack> ingredient;
    private final ItemStack result;
    private final int cookingTime;

    AbstractCookingRecipe(Predicate<ItemStack> ingredient, ItemStack result, int cookingTime) {
        this.ingredient = ingredient;
        this.result = result;
        this.cookingTime = cookingTime;
    }

    public ItemStack m_8043_(RegistryAccess access) { return result; }

    public int m_43753_() { return cookingTime; }
}
