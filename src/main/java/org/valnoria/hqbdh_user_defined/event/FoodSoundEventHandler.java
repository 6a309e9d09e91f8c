/*
 * Plays eating sounds when a player finishes using an item, but only on the side where m_5776_()
 * is true. onItemUseFinish first filters the event: it must be a player, m_5776_() must be true,
 * and the config switch must be on. It then branches: for a BBQ_STICK it reads the stick's slot
 * items and passes each one to FoodSoundManager, and for any other item it passes the finished
 * stack itself. The set of sound ids already played is local to one call, so duplicates are only
 * suppressed within a single finished use.
 */
package org.valnoria.hqbdh_user_defined.event;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.valnoria.hqbdh_user_defined.config.ModConfigHandler;
import org.valnoria.hqbdh_user_defined.item.BbqStickItem;
import org.valnoria.hqbdh_user_defined.registry.ModItems;
import org.valnoria.hqbdh_user_defined.sound.FoodSoundManager;

/**
 * 食物音效事件处理器 (仅客户端)
 * 当玩家使用完食物或编程饭盒后，触发音效播放。
 * 
 * 使用 LivingEntityUseItemEvent.Finish 事件（Forge 提供）
 * 这个事件在物品使用完成时触发（如食物吃完、药水喝完）
 */
@Mod.EventBusSubscriber(modid = "hqbdh_user_defined", value = Dist.CLIENT)
public class FoodSoundEventHandler {

    /**
     * 物品使用完成事件处理
     * 当玩家完成使用物品（如吃食物）时触发
     */
    @SubscribeEvent
    public static void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {
        LivingEntity entity = event.getEntity();
        
        // 只处理玩家
        if (!(entity instanceof Player player)) {
            return;
        }
        
        // 只在客户端统一播放音效，服务端不进行任何处理
        if (!player.m_9236_().m_5776_()) {
            return;
        }
        
        // 检查配置开关（客户端也需要检查配置）
        if (!ModConfigHandler.isFoodMusicEnabled()) {
            return;
        }
        
        ItemStack usedItem = event.getItem();
        
        // 检查是否是编程饭盒
        if (usedItem.m_41720_() == ModItems.BBQ_STICK.get()) {
            handleBbqStickSound(player, usedItem);
        } 
        // 其他可食用物品
        else if (!usedItem.m_41619_() && usedItem.m_41720_().m_41472_()) {
            // 播放音效
            FoodSoundManager.playFoodSoundClient(player, usedItem);
        }
    }
    
    /**
     * 处理编程饭盒的音效播放
     * 遍历所有有物品的槽位，对每种不同的音效都播放一次
     * 如果多个槽位对应同一音效，只播放一次
     */
    private static void handleBbqStickSound(Player player, ItemStack bbqStick) {
        // 获取所有槽位的物品
        List<ItemStack> slotItems = BbqStickItem.getSlotItems(bbqStick);
        
        // 用于记录已经播放过音效的音效事件，避免重复
        Set<String> playedSounds = new HashSet<>();
        
        // 遍历所有槽位，播放每种不同音效
        for (ItemStack slotItem : slotItems) {
            // 跳过空槽位
            if (slotItem.m_41619_()) {
                continue;
            }
            
            // 获取该物品对应的音效
            SoundEvent sound = FoodSoundManager.getSoundForItem(slotItem);
            
            // 如果没有配置音效，跳过
            if (sound == null) {
                continue;
            }
            
            // 获取音效的唯一标识符（用于去重）
            ResourceLocation soundId = sound.m_11660_();
            // Sounds are compared by their resource location string. For example, slots [A, B, C]
            // where A and C map to the same id play twice: once for A and once for B.
            String soundKey = soundId.toString();
            
            // 如果该音效已经播放过，跳过
            if (playedSounds.contains(soundKey)) {
                continue;
            }
            
            // 记录该音效已播放
            playedSounds.add(soundKey);
            
            // 播放音效
            FoodSoundManager.playFoodSoundClient(player, slotItem);
        }
    }
}
