/*
 * Finds the campfire cooking recipe that matches a single item stack and derives its result and
 * cooking time from it, with each public method doing its own fresh lookup through
 * getCampfireRecipe.
 */
package org.valnoria.hqbdh_user_defined.util;

import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class CampfireCookingHelper {
    
    public static Optional<CampfireCookingRecipe> getCampfireRecipe(Level level, ItemStack input) {
        // A null level, or a stack failing the m_41619_ check, short-circuits to an empty
        // Optional, so the helpers below return false, ItemStack.f_41583_ or 0.
        if (level == null || input.m_41619_()) {
            return Optional.empty();
        }
        
        // Recipe matching takes a Container, so the stack is wrapped in a SimpleContainer holding
        // only it.
        Container container = new SimpleContainer(input);
        return level.m_7465_().m_44015_(RecipeType.f_44111_, container, level);
    }
    
    public static boolean hasCampfireRecipe(Level level, ItemStack input) {
        return getCampfireRecipe(level, input).isPresent();
    }
    
    public static ItemStack getCookingResult(Level level, ItemStack input) {
        return getCampfireRecipe(level, input)
                .map(recipe -> recipe.m_8043_(level.m_9598_()).m_41777_())
                .orElse(ItemStack.f_41583_);
    }
    
    /**
     * No match yields 0, so callers cannot tell a missing recipe from a zero-time one by this
     * value alone.
     */
    public static int getCookingTime(Level level, ItemStack input) {
        return getCampfireRecipe(level, input)
                .map(AbstractCookingRecipe::m_43753_)
                .orElse(0);
    }
}
