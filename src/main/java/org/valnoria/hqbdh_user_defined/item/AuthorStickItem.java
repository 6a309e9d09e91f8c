/*
 * A placeable block item that always shows a glint and lists its controls in its tooltip; it lets
 * sneak-use reach a KaojiaZongBlock, and its static hook leaves client-side selection mode when
 * the held item stops being an author stick.
 */
package org.valnoria.hqbdh_user_defined.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;

import org.valnoria.hqbdh_user_defined.block.KaojiaZongBlock;
import org.valnoria.hqbdh_user_defined.client.SelectionHandler;
import org.jetbrains.annotations.Nullable;

/**
 * 作者棍子 - 可放置的方块物品，带附魔光效和操作说明提示
 */
public class AuthorStickItem extends BlockItem {

    public AuthorStickItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        // Empty components act as blank lines. They split the tooltip into a hand-controls
        // section, a selection section and a closing placement note, and each section opens with a
        // bold white or light purple header.
        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237115_("tooltip.hqbdh_user_defined.author_stick.section_hand")
                .m_130944_(ChatFormatting.WHITE, ChatFormatting.BOLD));
        tooltip.add(Component.m_237115_("tooltip.hqbdh_user_defined.author_stick.rotate").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237115_("tooltip.hqbdh_user_defined.author_stick.shape").m_130940_(ChatFormatting.YELLOW));

        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237115_("tooltip.hqbdh_user_defined.author_stick.section_selection")
                .m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));
        tooltip.add(Component.m_237115_("tooltip.hqbdh_user_defined.author_stick.press_v").m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237115_("tooltip.hqbdh_user_defined.author_stick.select_two").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.hqbdh_user_defined.author_stick.convert").m_130940_(ChatFormatting.GRAY));

        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237115_("tooltip.hqbdh_user_defined.author_stick.placeable").m_130940_(ChatFormatting.DARK_GRAY));
    }

    /**
     * Returning true for every stack gives the item the enchantment glint named in the class
     * comment.
     */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    /**
     * 潜行时对烤架使用仍交给烤架处理（切换形状），对其他方块则照常放置
     */
    @Override
    public boolean doesSneakBypassUse(ItemStack stack, LevelReader level, BlockPos pos, Player player) {
        // Looks up the block at the clicked position. Only a KaojiaZongBlock answers true, so
        // sneaking on any other block leaves the item's own use in charge.
        return level.m_8055_(pos).m_60734_() instanceof KaojiaZongBlock;
    }

    /**
     * 手中物品从作者棍子切换为其他物品时，在客户端退出选区模式
     */
    public static void onItemChange(Player player, ItemStack oldStack, ItemStack newStack) {
        // Fires only on the change away from the stick, so stick-to-stick swaps and unrelated
        // changes keep selection mode. The client-side check keeps server-side calls from reaching
        // SelectionHandler.
        if (oldStack.m_41720_() instanceof AuthorStickItem && !(newStack.m_41720_() instanceof AuthorStickItem)) {
            if (player.m_9236_().m_5776_()) {
                SelectionHandler.exitSelectionMode(player);
            }
        }
    }
}
