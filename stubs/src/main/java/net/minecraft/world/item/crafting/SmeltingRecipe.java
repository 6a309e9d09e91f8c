// Stand-in for Minecraft's net.minecraft.world.item.crafting.SmeltingRecipe, written from this mod's calls.
package net.minecraft.world.item.crafting;

import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;

public class SmeltingRecipe extends AbstractCookingRecipe {
    SmeltingRecipe(Predicate<ItemStack> ingredient, ItemStack result, int cookingTime) { super(ingredient, result, cookingTime); }
}
