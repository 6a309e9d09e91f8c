/*
 * A dumpling item whose stack tag carries a wrapped item under InnerItem and a Cooked flag.
 * createRawJiaozi builds the raw stack, and cookJiaozi marks it cooked; when the level has a
 * campfire recipe for the inner item, it also stores HasCampfireRecipe and the recipe result as
 * CookedResultItem. Naming, tooltip, eating and food values all read these tag keys back: raw
 * dumplings have no use animation and zero use time and pass on right-click, while cooked ones are
 * eaten like food. Nutrition and saturation come from CookedResultItem when present, else from the
 * inner item, with fixed fallbacks for tagless or non-food contents.
 */
package org.valnoria.hqbdh_user_defined.item;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.level.Level;

import org.valnoria.hqbdh_user_defined.registry.ModItems;
import org.valnoria.hqbdh_user_defined.util.CampfireCookingHelper;
import org.jetbrains.annotations.Nullable;

/**
 * 饺子物品类
 *
 * 功能：
 * - 包裹一个内部物品（存于NBT）
 * - 生的饺子不能食用，煮熟后才能吃
 * - 内部物品有营火配方时，按烹饪产物命名并计算营养
 */
public class JiaoziItem extends Item {

    public JiaoziItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // Raw dumplings are named after the inner item. Cooked ones with a recipe prefer the
        // stored result's name and fall back to the inner name if CookedResultItem is absent, and
        // cooked ones without a recipe use the inner name under a separate key. A stack with no
        // InnerItem keeps the plain translated item name.
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_("InnerItem")) {
            ItemStack innerItem = ItemStack.m_41712_(tag.m_128469_("InnerItem"));
            boolean cooked = tag.m_128471_("Cooked");
            // Missing boolean keys read as false, so a dumpling cooked without a level or with an
            // empty filling is named through the no-recipe branch.
            boolean hasCampfireRecipe = tag.m_128471_("HasCampfireRecipe");

            Component innerName = innerItem.m_41786_();

            if (!cooked) {
                return Component.m_237110_("item.hqbdh_user_defined.jiaozi.raw", innerName);
            } else if (hasCampfireRecipe) {
                if (tag.m_128441_("CookedResultItem")) {
                    ItemStack cookedResult = ItemStack.m_41712_(tag.m_128469_("CookedResultItem"));
                    Component cookedName = cookedResult.m_41786_();
                    return Component.m_237110_("item.hqbdh_user_defined.jiaozi.cooked_recipe", cookedName);
                }
                return Component.m_237110_("item.hqbdh_user_defined.jiaozi.cooked_recipe", innerName);
            } else {
                return Component.m_237110_("item.hqbdh_user_defined.jiaozi.cooked_no_recipe", innerName);
            }
        }
        return Component.m_237115_(this.m_5671_(stack));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        CompoundTag tag = stack.m_41783_();
        // The inner-item line and the green cooked or yellow raw line are added only when
        // InnerItem is present; otherwise only the base tooltip shows.
        if (tag != null && tag.m_128441_("InnerItem")) {
            ItemStack innerItem = ItemStack.m_41712_(tag.m_128469_("InnerItem"));
            boolean cooked = tag.m_128471_("Cooked");

            tooltip.add(Component.m_237110_("tooltip.hqbdh_user_defined.jiaozi.inner", innerItem.m_41786_())
                    .m_130940_(ChatFormatting.GRAY));

            if (cooked) {
                tooltip.add(Component.m_237115_("tooltip.hqbdh_user_defined.jiaozi.cooked").m_130940_(ChatFormatting.GREEN));
            } else {
                tooltip.add(Component.m_237115_("tooltip.hqbdh_user_defined.jiaozi.raw").m_130940_(ChatFormatting.YELLOW));
            }
        }
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return isCooked(stack) ? UseAnim.EAT : UseAnim.NONE;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // The zero use time for raw stacks matches use() refusing to start using them.
        return isCooked(stack) ? 32 : 0;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Eating starts only when the stack is cooked and the player's hunger allows eating, since
        // the false argument does not override hunger. Anything else passes, so other handlers can
        // act.
        if (isCooked(stack) && player.m_36391_(false)) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.m_19098_(stack);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Raw stacks come back untouched, with no food given and nothing consumed.
        if (!isCooked(stack)) {
            return stack;
        }

        // Food values go only to players, but one item is removed for any entity that finishes
        // eating, creative players included.
        if (entity instanceof Player player) {
            int nutrition = calculateNutrition(stack);
            float saturation = calculateSaturation(stack);
            player.m_36324_().m_38707_(nutrition, saturation);
        }

        stack.m_41774_(1);
        return stack;
    }

    /**
     * Checks the item type first, so a stack of another item that carries a Cooked tag still
     * counts as not cooked.
     */
    public static boolean isCooked(ItemStack stack) {
        if (!(stack.m_41720_() instanceof JiaoziItem)) {
            return false;
        }
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_("Cooked");
    }

    public static boolean isJiaozi(ItemStack stack) {
        return stack.m_41720_() instanceof JiaoziItem;
    }

    public static ItemStack getInnerItem(ItemStack jiaoziStack) {
        CompoundTag tag = jiaoziStack.m_41783_();
        if (tag != null && tag.m_128441_("InnerItem")) {
            return ItemStack.m_41712_(tag.m_128469_("InnerItem"));
        }
        // Returns the shared empty stack when no InnerItem is stored; callers test it with the
        // empty check rather than against null.
        return ItemStack.f_41583_;
    }

    /**
     * 饱食度 = 内部物品（或其营火烹饪产物）的饱食度 + 3.5，四舍五入；非食物按 0.5 计
     */
    public static int calculateNutrition(ItemStack jiaoziStack) {
        CompoundTag tag = jiaoziStack.m_41783_();
        // Tagless stacks get a fixed 4, the same as a non-food filling: 0.5 + 3.5 = 4.0.
        if (tag == null) return 4;

        ItemStack innerItem = tag.m_128441_("InnerItem")
                ? ItemStack.m_41712_(tag.m_128469_("InnerItem"))
                : ItemStack.f_41583_;

        ItemStack itemForCalc = innerItem;
        if (tag.m_128471_("HasCampfireRecipe") && tag.m_128441_("CookedResultItem")) {
            itemForCalc = ItemStack.m_41712_(tag.m_128469_("CookedResultItem"));
        }

        // Worked example: a filling whose food nutrition is 3 gives round(3 + 3.5) = round(6.5) =
        // 7, while an empty or non-food filling keeps 0.5 and gives 4.
        float baseNutrition = 0.5f;
        if (!itemForCalc.m_41619_() && itemForCalc.m_41720_().m_41472_()) {
            FoodProperties food = itemForCalc.m_41720_().m_41473_();
            if (food != null) {
                baseNutrition = food.m_38744_();
            }
        }

        return Math.round(baseNutrition + 3.5f);
    }

    /**
     * Picks the source item the same way as calculateNutrition but returns that food's saturation
     * value as is, with 0.6 for tagless stacks and for non-food or empty fillings.
     */
    public static float calculateSaturation(ItemStack jiaoziStack) {
        CompoundTag tag = jiaoziStack.m_41783_();
        if (tag == null) return 0.6f;

        ItemStack innerItem = tag.m_128441_("InnerItem")
                ? ItemStack.m_41712_(tag.m_128469_("InnerItem"))
                : ItemStack.f_41583_;

        ItemStack itemForCalc = innerItem;
        if (tag.m_128471_("HasCampfireRecipe") && tag.m_128441_("CookedResultItem")) {
            itemForCalc = ItemStack.m_41712_(tag.m_128469_("CookedResultItem"));
        }

        if (!itemForCalc.m_41619_() && itemForCalc.m_41720_().m_41472_()) {
            FoodProperties food = itemForCalc.m_41720_().m_41473_();
            if (food != null) {
                return food.m_38745_();
            }
        }

        return 0.6f;
    }

    public static ItemStack createRawJiaozi(ItemStack innerItem) {
        // The inner stack is copied before saving, so later changes to the caller's stack do not
        // alter the dumpling; its count is saved with it.
        ItemStack jiaozi = new ItemStack(ModItems.JIAOZI.get());
        CompoundTag tag = jiaozi.m_41784_();
        CompoundTag innerTag = new CompoundTag();
        innerItem.m_41777_().m_41739_(innerTag);
        tag.m_128365_("InnerItem", innerTag);
        // Cooked is written explicitly as false, so isCooked and the naming code see a raw
        // dumpling.
        tag.m_128379_("Cooked", false);
        return jiaozi;
    }

    public static ItemStack cookJiaozi(ItemStack jiaoziStack, Level level) {
        // Non-dumplings and already cooked stacks come back unchanged, so cooking twice cannot
        // rewrite the stored result.
        if (!isJiaozi(jiaoziStack)) return jiaoziStack;
        if (isCooked(jiaoziStack)) return jiaoziStack;

        CompoundTag tag = jiaoziStack.m_41784_();
        // Cooked is set before the recipe lookup, so an empty filling or a null level still yields
        // a cooked dumpling, only without HasCampfireRecipe or CookedResultItem.
        tag.m_128379_("Cooked", true);

        ItemStack innerItem = getInnerItem(jiaoziStack);
        if (!innerItem.m_41619_() && level != null) {
            Optional<CampfireCookingRecipe> recipe = CampfireCookingHelper.getCampfireRecipe(level, innerItem);
            if (recipe.isPresent()) {
                tag.m_128379_("HasCampfireRecipe", true);
                // The result is copied before it is saved; the saved result then drives both the
                // cooked name and the food values.
                ItemStack resultItem = recipe.get().m_8043_(level.m_9598_()).m_41777_();
                CompoundTag resultTag = new CompoundTag();
                resultItem.m_41739_(resultTag);
                tag.m_128365_("CookedResultItem", resultTag);
            } else {
                tag.m_128379_("HasCampfireRecipe", false);
            }
        }

        return jiaoziStack;
    }

    /**
     * Uses the campfire recipe's cooking time for the filling. It falls back to 100 when there is
     * no filling, no level, no recipe or a non-positive time; a recipe time of 0, for example,
     * yields 100.
     */
    public static int getCookTime(ItemStack jiaoziStack, Level level) {
        ItemStack innerItem = getInnerItem(jiaoziStack);
        if (!innerItem.m_41619_() && level != null) {
            Optional<CampfireCookingRecipe> recipe = CampfireCookingHelper.getCampfireRecipe(level, innerItem);
            if (recipe.isPresent()) {
                int time = recipe.get().m_43753_();
                return time > 0 ? time : 100;
            }
        }
        return 100;
    }
}
