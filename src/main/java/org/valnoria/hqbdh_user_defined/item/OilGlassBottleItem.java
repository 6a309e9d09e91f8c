/*
 * Throws an oil bottle when the item is used. Only where the level's m_5776_ is false, it builds a
 * ThrownOilBottleEntity from the player, aims it with the player's two rotation values and adds it
 * to the level. On both sides it then takes one from the held stack, unless the player's f_35937_
 * ability flag is set, and returns that stack.
 */
package org.valnoria.hqbdh_user_defined.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.valnoria.hqbdh_user_defined.entity.ThrownOilBottleEntity;

/**
 * 油玻璃瓶：右键把油瓶扔出去（ThrownOilBottleEntity），非创造模式消耗一个。
 */
public class OilGlassBottleItem extends Item {
    public OilGlassBottleItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.m_5776_()) {
            ThrownOilBottleEntity bottle = new ThrownOilBottleEntity(level, player);
            bottle.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 0.5F, 1.0F);
            level.m_7967_(bottle);
        }
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        // The result carries the same stack on both sides, with m_5776_ passed through as the
        // second argument.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
