/*
 * Keeps per-player selection state in two static maps keyed by UUID: a mode flag and the first
 * corner picked. Every method taking a Player ignores null, and every call that turns the mode off
 * also drops the stored first corner.
 */
package org.valnoria.hqbdh_user_defined.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

/**
 * 框选模式处理器
 */
public class SelectionHandler {
    
    // 存储玩家的框选模式状态 (UUID -> 是否在框选模式)
    private static final Map<UUID, Boolean> selectionMode = new HashMap<>();
    
    // 存储框选的第一个点 (UUID -> 第一个点位置)
    private static final Map<UUID, BlockPos> firstPositions = new HashMap<>();
    
    /**
     * 检查玩家是否在框选模式
     */
    public static boolean isInSelectionMode(Player player) {
        if (player == null) {
            return false;
        }
        // A missing entry counts as false, so a player never toggled is not in selection mode.
        return selectionMode.getOrDefault(player.m_20148_(), false);
    }
    
    /**
     * 切换框选模式
     */
    public static void toggleSelectionMode(Player player) {
        if (player == null) {
            return;
        }
        
        UUID uuid = player.m_20148_();
        boolean current = selectionMode.getOrDefault(uuid, false);
        // Example: no entry gives current false and stores true; a second call stores false and
        // removes the corner.
        boolean newState = !current;
        
        selectionMode.put(uuid, newState);
        
        if (!newState) {
            // 退出框选模式时清除已选择的第一个点
            firstPositions.remove(uuid);
        }
    }
    
    /**
     * 设置框选模式
     */
    public static void setSelectionMode(Player player, boolean mode) {
        if (player == null) {
            return;
        }
        
        UUID uuid = player.m_20148_();
        selectionMode.put(uuid, mode);
        
        if (!mode) {
            // 退出框选模式时清除已选择的第一个点
            firstPositions.remove(uuid);
        }
    }
    
    /**
     * 获取框选模式状态
     */
    public static boolean getSelectionMode(Player player) {
        if (player == null) {
            return false;
        }
        // Same lookup and default as isInSelectionMode.
        return selectionMode.getOrDefault(player.m_20148_(), false);
    }
    
    /**
     * 退出框选模式
     */
    public static void exitSelectionMode(Player player) {
        if (player == null) {
            return;
        }
        
        UUID uuid = player.m_20148_();
        selectionMode.put(uuid, false);
        firstPositions.remove(uuid);
    }
    
    /**
     * 获取玩家选择的第一个点
     */
    public static BlockPos getFirstPos(Player player) {
        if (player == null) {
            return null;
        }
        return firstPositions.get(player.m_20148_());
    }
    
    /**
     * 设置玩家选择的第一个点
     */
    public static void setFirstPos(Player player, BlockPos pos) {
        if (player == null) {
            return;
        }
        // The mode is not checked, so a corner can be stored while the mode is off; it stays until
        // exitSelectionMode, clearSelection, cleanupPlayer or a call that turns the mode off
        // removes it.
        firstPositions.put(player.m_20148_(), pos);
    }
    
    /**
     * 清除玩家的选择
     */
    public static void clearSelection(Player player) {
        if (player == null) {
            return;
        }
        firstPositions.remove(player.m_20148_());
    }
    
    /**
     * 清理玩家数据（玩家离开时）
     */
    public static void cleanupPlayer(UUID uuid) {
        // Takes a UUID rather than a Player, so it works without a player object and removes both
        // entries at once.
        selectionMode.remove(uuid);
        firstPositions.remove(uuid);
    }
}
