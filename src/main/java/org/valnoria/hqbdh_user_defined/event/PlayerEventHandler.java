/*
 * Takes a player out of selection mode when they stop holding AUTHOR_STICK. onPlayerLogin seeds
 * the two hand caches, onPlayerTick compares the current hands against them and replaces any entry
 * that changed, and onPlayerLogout removes both entries after calling
 * SelectionHandler.cleanupPlayer. A switch is acted on only when all of the following hold: a hand
 * changed this tick, AUTHOR_STICK was in a hand on the previous tick, it is in neither hand now,
 * and SelectionHandler reports selection mode.
 */
package org.valnoria.hqbdh_user_defined.event;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.valnoria.hqbdh_user_defined.client.SelectionHandler;
import org.valnoria.hqbdh_user_defined.network.ModNetworking;
import org.valnoria.hqbdh_user_defined.network.SelectionModeStatePacket;
import org.valnoria.hqbdh_user_defined.registry.ModItems;

/**
 * 玩家事件处理器
 * 监听玩家Tick事件，检测选取工具状态变化
 * 检测玩家是否切换掉了选取工具，若是则退出选取模式
 * 
 * @method Forge事件总线 - 注册玩家Tick、登录和登出事件
 * 
 * @logic 检测逻辑：
 * 1. 在服务端每个玩家Tick的END阶段检测
 * 2. 主手物品对比：检测主手物品是否发生变化
 * 3. 副手物品对比：检测副手物品是否发生变化
 * 4. 判断上一Tick是否持有收藏家之棍，以及当前是否仍持有
 * 5. 判定结果：如果上一Tick持有、当前不再持有且处于选取模式，则判定为切换导致退出
 * 6. 强制退出：调用SelectionHandler.exitSelectionMode强制退出选取模式
 * 7. 同步客户端：发送SelectionModeStatePacket通知客户端状态变化
 * 
 * @data 数据结构：
 * - lastMainHandItems: Map - 缓存每个玩家上一Tick的主手物品状态（用于对比）
 * - lastOffHandItems: Map - 缓存每个玩家上一Tick的副手物品状态（用于对比）
 * - 对比逻辑：创建副本，对比ItemStack
 * 
 * @constraint 注意事项：
 * 1. 玩家登录时初始化物品缓存
 * 2. 自动清理：玩家登出时清理选取模式数据（调用SelectionHandler.cleanupPlayer）和Map缓存
 */
@Mod.EventBusSubscriber(modid = "hqbdh_user_defined", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerEventHandler {
    
    // 每个玩家上一Tick的主手物品状态
    private static final Map<UUID, ItemStack> lastMainHandItems = new HashMap<>();
    
    // 每个玩家上一Tick的副手物品状态
    private static final Map<UUID, ItemStack> lastOffHandItems = new HashMap<>();
    
    /**
     * 玩家Tick事件处理
     * 在END阶段检测选取工具状态变化
     * 
     * @param event 玩家Tick事件
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return; // 只在END阶段处理
        }
        
        Player player = event.player;
        
        // 只在服务端处理
        if (player.m_9236_().m_5776_()) {
            return;
        }
        
        // 检查玩家是否是服务器玩家
        if (!(player instanceof ServerPlayer)) {
            return;
        }
        
        UUID playerId = player.m_20148_();
        // The cast is needed because ModNetworking.sendToPlayer takes a ServerPlayer.
        ServerPlayer serverPlayer = (ServerPlayer) player;
        
        // 获取当前主手和副手物品
        ItemStack currentMainHand = player.m_21205_();
        ItemStack currentOffHand = player.m_21206_();
        
        // 获取上一Tick的物品状态
        ItemStack lastMainHand = lastMainHandItems.get(playerId);
        ItemStack lastOffHand = lastOffHandItems.get(playerId);
        
        // 检查物品是否发生变化
        boolean mainHandChanged = (lastMainHand == null || !ItemStack.m_41656_(currentMainHand, lastMainHand));
        boolean offHandChanged = (lastOffHand == null || !ItemStack.m_41656_(currentOffHand, lastOffHand));
        
        // 更新物品缓存
        if (mainHandChanged) {
            lastMainHandItems.put(playerId, currentMainHand.m_41777_());
        }
        if (offHandChanged) {
            lastOffHandItems.put(playerId, currentOffHand.m_41777_());
        }
        
        // 如果物品发生变化，检查是否切换了选取工具
        if (mainHandChanged || offHandChanged) {
            // 获取上一Tick的收藏家之棍状态
            // 使用lastMainHand/lastOffHand而不是新更新的缓存，因为我们需要上一Tick的状态
            boolean lastHoldingAuthorStick = (lastMainHand != null && lastMainHand.m_41720_() == ModItems.AUTHOR_STICK.get())
                                            || (lastOffHand != null && lastOffHand.m_41720_() == ModItems.AUTHOR_STICK.get());
            
            // 检查当前是否还持有收藏家之棍
            boolean currentHoldingAuthorStick = (currentMainHand.m_41720_() == ModItems.AUTHOR_STICK.get())
                                               || (currentOffHand.m_41720_() == ModItems.AUTHOR_STICK.get());
            
            // 判定切换：上一Tick持有收藏家之棍，但当前不再持有，且处于选取模式
            if (lastHoldingAuthorStick && !currentHoldingAuthorStick && SelectionHandler.isInSelectionMode(player)) {
                // 玩家切换了工具，强制退出选取模式
                SelectionHandler.exitSelectionMode(player);
                
                // 通知客户端退出选取模式（通过网络包）
                ModNetworking.sendToPlayer(new SelectionModeStatePacket(false), serverPlayer);
            }
        }
    }
    
    /**
     * 玩家登出事件处理
     * 清理该玩家的所有数据
     * 
     * @param event 玩家登出事件
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID playerId = event.getEntity().m_20148_();
        
        // 清理选取模式数据
        SelectionHandler.cleanupPlayer(playerId);
        
        // 清理物品缓存
        lastMainHandItems.remove(playerId);
        lastOffHandItems.remove(playerId);
    }
    
    /**
     * 玩家登录事件处理
     * 初始化该玩家的物品缓存
     * 
     * @param event 玩家登录事件
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        UUID playerId = player.m_20148_();
        // Seeding on login means the first tick compares the hands against what was held on
        // arrival, instead of treating the first stack seen as a change.
        lastMainHandItems.put(playerId, player.m_21205_().m_41777_());
        lastOffHandItems.put(playerId, player.m_21206_().m_41777_());
    }
}
