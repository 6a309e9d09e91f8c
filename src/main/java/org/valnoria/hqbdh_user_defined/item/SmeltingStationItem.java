/*
 * A block item that can also be eaten or worn on the head. Its constructor adds small food
 * properties; finishing eating feeds the player and, on the server, puts a new stack tagged with a
 * HqbdhFoodEffect list and a FromEating flag on the head, moving any old helmet to the inventory
 * or dropping it. Sneak-right-click equips the held stack directly, while a plain right-click
 * starts eating. addFoodEffect and hasFoodEffect work on the same HqbdhFoodEffect string list that
 * the tooltip and the eating path use.
 */
package org.valnoria.hqbdh_user_defined.item;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.valnoria.hqbdh_user_defined.registry.ModItems;
import org.jetbrains.annotations.Nullable;

/**
 * 炼构机物品类 - 既可放置为方块，也可食用或戴在头上
 *
 * 功能：
 * - 可放置为炼构机方块
 * - 食用后生成带食物效果标记的炼构机，装备为头盔
 * - 潜行右键直接装备为头盔
 * - 可给物品添加食物效果标记
 */
public class SmeltingStationItem extends BlockItem {

    /**
     * Armor points returned by getDefense and shown in the tooltip.
     */
    public static final int ARMOR_VALUE = 2;

    private static final UUID ARMOR_UUID = UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E");

    public SmeltingStationItem(Block block, Item.Properties properties) {
        // Adds food properties to whatever properties the caller passes: nutrition 1 and
        // saturation 0.1, plus three builder flags.
        super(block, properties.m_41489_(new FoodProperties.Builder()
                .m_38760_(1)
                .m_38758_(0.1f)
                .m_38766_()
                .m_38765_()
                .m_38767_()));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Feeding and helmet swapping run only on the server. The eaten stack is not reused as the
        // helmet; a new stack is created, so its tag holds only the two keys written here.
        if (!level.m_5776_() && entity instanceof Player player) {
            player.m_36324_().m_38707_(this.m_41473_().m_38744_(), this.m_41473_().m_38745_());

            ItemStack helmetStack = new ItemStack(ModItems.SMELTING_STATION.get());

            CompoundTag tag = helmetStack.m_41784_();
            ListTag effectsList = new ListTag();
            effectsList.add(StringTag.m_129297_("smelting_station_helmet"));
            tag.m_128365_("HqbdhFoodEffect", effectsList);

            tag.m_128379_("FromEating", true);

            // 原有头盔放回背包，放不下则丢出
            ItemStack currentHelmet = player.m_6844_(EquipmentSlot.HEAD);
            if (!currentHelmet.m_41619_()) {

                // If the inventory cannot take the old helmet it is dropped, so the old helmet is
                // not simply overwritten when the new one is set on the head.
                if (!player.m_150109_().m_36054_(currentHelmet)) {

                    player.m_36176_(currentHelmet, false);
                }
            }

            player.m_8061_(EquipmentSlot.HEAD, helmetStack);
        }

        // This check runs on both sides, and creative players keep the stack.
        if (entity instanceof Player player && !player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        return stack;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 16;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.EAT;
    }

    @Override
    public boolean canEquip(ItemStack stack, EquipmentSlot armorType, Entity entity) {
        // Only the head slot accepts this item, matching getEquipmentSlot below.
        return armorType == EquipmentSlot.HEAD;
    }

    @Nullable
    @Override
    public EquipmentSlot getEquipmentSlot(ItemStack stack) {
        return EquipmentSlot.HEAD;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Sneaking equips instead of eating, in two cases: an empty head takes one item, and an
        // occupied head swaps with the hand.
        if (player.m_6144_()) {
            ItemStack currentHelmet = player.m_6844_(EquipmentSlot.HEAD);
            if (currentHelmet.m_41619_()) {

                // 只戴上一个，手中的减少一个
                ItemStack helmet = stack.m_41777_();
                helmet.m_41764_(1);
                player.m_8061_(EquipmentSlot.HEAD, helmet);
                stack.m_41774_(1);
                return InteractionResultHolder.m_19092_(stack, level.m_5776_());
            } else {

                // In the swap case, the whole held stack goes on the head with its count. The hand
                // receives the previous helmet, which is also the returned stack.
                player.m_8061_(EquipmentSlot.HEAD, stack.m_41777_());
                player.m_21008_(hand, currentHelmet);
                return InteractionResultHolder.m_19092_(currentHelmet, level.m_5776_());
            }
        }

        // When not sneaking, eating starts whenever the player can eat with hunger ignored; the
        // parent's use runs only if that check fails.
        if (player.m_36391_(true)) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }

        return super.m_7203_(level, player, hand);
    }

    /**
     * Carries no override annotation; it only exposes ARMOR_VALUE.
     */
    public int getDefense() {
        return ARMOR_VALUE;
    }

    @Nullable
    public SoundEvent getEquipSound() {
        return SoundEvents.f_11677_;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("tooltip.hqbdh_user_defined.smelting_station.helmet")
                .m_130938_(style -> style.m_178520_(0xAAAAAA)));
        tooltip.add(Component.m_237115_("tooltip.hqbdh_user_defined.smelting_station.food")
                .m_130938_(style -> style.m_178520_(0xFFAA00)));
        tooltip.add(Component.m_237110_("tooltip.hqbdh_user_defined.smelting_station.armor", ARMOR_VALUE)
                .m_130938_(style -> style.m_178520_(0x55FFFF)));
        tooltip.add(Component.m_237115_("tooltip.hqbdh_user_defined.smelting_station.light")
                .m_130938_(style -> style.m_178520_(0xFFFF55)));

        // The tag-presence check runs first, so the tag read is never null. The extra line appears
        // for any HqbdhFoodEffect list, whatever it contains.
        if (stack.m_41782_() && stack.m_41783_().m_128441_("HqbdhFoodEffect")) {
            tooltip.add(Component.m_237115_("tooltip.hqbdh_user_defined.has_food_effect")
                    .m_130938_(style -> style.m_178520_(0xFF55FF)));
        }
    }

    public static ItemStack addFoodEffect(ItemStack stack, String effectId) {
        CompoundTag tag = stack.m_41784_();

        ListTag effectsList;
        if (tag.m_128441_("HqbdhFoodEffect")) {
            // Reads the existing list with the same type id as hasFoodEffect, so both see the same
            // entries.
            effectsList = tag.m_128437_("HqbdhFoodEffect", 8);
        } else {
            effectsList = new ListTag();
        }

        // The linear scan keeps the list free of duplicates: adding an id that is already present
        // leaves the list unchanged.
        boolean exists = false;
        for (int i = 0; i < effectsList.size(); i++) {
            if (effectsList.m_128778_(i).equals(effectId)) {
                exists = true;
                break;
            }
        }

        if (!exists) {
            effectsList.add(StringTag.m_129297_(effectId));
        }

        // Writing the list back is needed when it was newly created; the same stack is returned so
        // calls can be chained.
        tag.m_128365_("HqbdhFoodEffect", effectsList);

        return stack;
    }

    public static boolean hasFoodEffect(ItemStack stack, String effectId) {
        // A stack without a tag or without the list has no effects; otherwise ids are matched by
        // exact string equality.
        if (!stack.m_41782_()) {
            return false;
        }

        CompoundTag tag = stack.m_41783_();
        if (!tag.m_128441_("HqbdhFoodEffect")) {
            return false;
        }

        ListTag effectsList = tag.m_128437_("HqbdhFoodEffect", 8);
        for (int i = 0; i < effectsList.size(); i++) {
            if (effectsList.m_128778_(i).equals(effectId)) {
                return true;
            }
        }

        return false;
    }
}
