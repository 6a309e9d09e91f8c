/*
 * Applies the behaviour of the OIL_SOAKED effect. Damage tagged f_268745_ is doubled, entities
 * that are m_20069_() or m_20072_() get an upward push every tick, and players get flight while
 * exposed to rain. Flight granted here is marked by the "OilFlying" flag in the player's
 * persistent data, so removal only touches flight this class granted, and it skips players for
 * whom m_7500_() or m_5833_() is true. Each grant or removal is followed by m_6885_() and an
 * OilFlyingSyncPacket sent to that player. Players are pushed in onPlayerTick and other living
 * entities in onLivingTick, so no entity is pushed twice in one tick.
 */
package org.valnoria.hqbdh_user_defined.event;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.valnoria.hqbdh_user_defined.effect.ModMobEffects;
import org.valnoria.hqbdh_user_defined.network.ModNetworking;
import org.valnoria.hqbdh_user_defined.network.OilFlyingSyncPacket;

/**
 * 机油效果事件处理器
 * 处理机油效果相关的事件：
 * 1. 受到特定类型的伤害翻倍
 * 2. 下雨时飞行
 * 3. 水面飘浮
 */
@Mod.EventBusSubscriber(modid = "hqbdh_user_defined")
public class OilEffectEventHandler {
    
    /**
     * 水面飘浮每Tick附加的上升速度
     */
    private static final double WATER_BUOYANCY = 0.01;
    
    /**
     * 处理伤害翻倍
     * 
     * 伤害翻倍：*2.00
     * 
     * 注意：此事件只在服务端触发（LivingDamageEvent不会在客户端触发）
     * 因此不需要检查isClientSide()
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        // Registered at LOWEST priority, so it doubles whatever amount earlier handlers leave. For
        // example, 3.0 reduced to 2.0 by an earlier handler becomes 4.0.
        LivingEntity entity = event.getEntity();
        
        // 检查是否有机油效果
        if (!entity.m_21023_(ModMobEffects.OIL_SOAKED.get())) {
            return;
        }
        
        // 检查伤害来源
        DamageSource source = event.getSource();
        
        // 只对带有指定伤害类型标签的伤害生效
        if (source.m_269533_(DamageTypeTags.f_268745_)) {
            
            // 伤害翻倍
            float currentDamage = event.getAmount();
            event.setAmount(currentDamage * 2.0f);
        }
    }
    
    /**
     * 玩家Tick - 处理下雨时飞行和水面飘浮
     * 
     * 水面飘浮在两端处理，雨天飞行只在服务端处理
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        
        Player player = event.player;
        Level level = player.m_9236_();
        
        // 检查是否有机油效果
        var effect = player.m_21124_(ModMobEffects.OIL_SOAKED.get());
        if (effect == null) {
            // 没有机油效果，清除飞行状态
            handleNoEffect(player);
            return;
        }
        
        // 水面飘浮效果 - 客户端和服务端都需要处理物理逻辑
        if (player.m_20069_() || player.m_20072_()) {
            // Runs on both sides, unlike the flight check below.
            handleWaterBuoyancy(player);
        }
        
        // 统一处理雨天飞行逻辑（只在服务器端执行）
        if (!level.m_5776_()) {
            handleRainFlight(player, level);
        }
    }
    
    /**
     * 处理没有机油效果的玩家
     * 清除飞行能力
     */
    private static void handleNoEffect(Player player) {
        // Abilities change only where m_5776_() is false. The flag check makes this do nothing for
        // players who were never given flight.
        if (player.m_9236_().m_5776_()) return;
        
        if (player.getPersistentData().m_128471_("OilFlying")) {
            // 如果是创造/观察者模式，不清除飞行能力
            if (!player.m_7500_() && !player.m_5833_()) {
                player.m_150110_().f_35936_ = false;
                player.m_150110_().f_35935_ = false;
                player.getPersistentData().m_128473_("OilFlying");
                if (player instanceof ServerPlayer serverPlayer) {
                    serverPlayer.m_6885_();
                    
                    // 发送网络包通知客户端
                    ModNetworking.sendToPlayer(
                        new OilFlyingSyncPacket(false, false, false),
                        serverPlayer
                    );
                }
            }
        }
    }
    
    /**
     * 处理水面飘浮效果
     * 水面会给予玩家轻微的上升力
     */
    private static void handleWaterBuoyancy(Player player) {
        Vec3 motion = player.m_20184_();
        
        // 如果不是蹲下，给予上升力
        if (!player.m_6144_()) {
            // Example: a vertical motion of -0.08 becomes -0.07, so sinking is slowed rather than
            // replaced by a fixed speed. No push is added while m_6144_() is true.
            player.m_20334_(motion.f_82479_, motion.f_82480_ + WATER_BUOYANCY, motion.f_82481_);
        }
    }
    
    /**
     * 处理雨天飞行效果
     * 当玩家在雨天户外时，给予飞行能力
     * 当不满足条件时，移除飞行能力
     */
    private static void handleRainFlight(Player player, Level level) {
        BlockPos playerPos = player.m_20183_();
        
        // 检查玩家是否在雨天户外
        boolean isExposedToRain = isPlayerExposedToRain(level, playerPos);
        
        // 检查玩家是否通过机油效果飞行
        boolean currentlyOilFlying = player.getPersistentData().m_128471_("OilFlying");
        
        if (isExposedToRain) {
            // 在雨天户外，给予飞行能力
            if (!player.m_150110_().f_35936_ || !currentlyOilFlying) {
                player.m_150110_().f_35936_ = true;
                player.getPersistentData().m_128379_("OilFlying", true);
                
                // 发送更新到客户端
                if (player instanceof ServerPlayer serverPlayer) {
                    serverPlayer.m_6885_();
                    
                    // 发送网络包通知客户端
                    ModNetworking.sendToPlayer(
                        new OilFlyingSyncPacket(true, player.m_150110_().f_35935_, true),
                        serverPlayer
                    );
                }
            }
        } else {
            // 不在雨天户外，检查是否需要移除飞行
            if (currentlyOilFlying) {
                // 只有通过机油效果授予的飞行才会被移除
                // 如果是创造/观察者模式，玩家可能有自己的飞行能力
                if (!player.m_7500_() && !player.m_5833_()) {
                    player.m_150110_().f_35936_ = false;
                    player.m_150110_().f_35935_ = false;
                    player.getPersistentData().m_128473_("OilFlying");
                    if (player instanceof ServerPlayer serverPlayer) {
                        serverPlayer.m_6885_();
                        
                        // 发送网络包通知客户端
                        ModNetworking.sendToPlayer(
                            new OilFlyingSyncPacket(false, false, false),
                            serverPlayer
                        );
                    }
                }
            }
        }
    }
    
    /**
     * 检查玩家是否在雨天户外
     * 需同时满足：
     * - 世界正在下雨
     * - 生物群系有降水，且该位置的降水是雨而不是雪
     * - 该位置上方能看到天空（没有遮挡）
     */
    private static boolean isPlayerExposedToRain(Level level, BlockPos pos) {
        // 检查世界是否在下雨
        if (!level.m_46471_()) {
            return false;
        }
        
        // 使用 Holder 获取生物群系
        var biomeHolder = level.m_204166_(pos);
        Biome biome = biomeHolder.m_203334_();
        if (!biome.m_264473_()) {
            return false;
        }
        
        // 检查生物群系是否是雨而不是雪
        if (biome.m_264600_(pos) != Biome.Precipitation.RAIN) {
            return false;
        }
        
        // 检查该位置上方是否能看到天空
        return level.m_45527_(pos.m_7494_());
    }
    
    /**
     * 处理水面飘浮效果
     * 水面会给予实体轻微的上升力
     * 
     * 这个方法处理非玩家实体的飘浮
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        
        // 跳过玩家，玩家由 PlayerTickEvent 处理
        if (entity instanceof Player) {
            // Players are skipped because onPlayerTick already pushes them. Handling them here as
            // well would apply WATER_BUOYANCY twice.
            return;
        }
        
        // 只在服务器端处理
        if (entity.m_9236_().m_5776_()) {
            // Unlike players, other entities get the push only where m_5776_() is false.
            return;
        }
        
        // 检查是否有机油效果
        if (!entity.m_21023_(ModMobEffects.OIL_SOAKED.get())) {
            return;
        }
        
        // 水面飘浮效果
        if (entity.m_20069_() || entity.m_20072_()) {
            Vec3 motion = entity.m_20184_();
            entity.m_20334_(motion.f_82479_, motion.f_82480_ + WATER_BUOYANCY, motion.f_82481_);
        }
    }
}
