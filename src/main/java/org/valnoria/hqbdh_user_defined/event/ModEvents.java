/*
 * Adds an armor bonus to SMELTING_STATION in the HEAD slot. On each player tick where m_5776_() is
 * false, it also keeps a pattern of light blocks around a player wearing that item. Three maps
 * keyed by player UUID hold the shared state: the positions this class has lit, the block position
 * at the last refresh, and the Level those lights sit in. onPlayerTick handles a change of level,
 * clears the lights when the item is off, and otherwise calls updateDynamicLighting, which removes
 * stale lights and places new ones. Logout and death clear a player's lights through
 * clearPlayerLights.
 */
package org.valnoria.hqbdh_user_defined.event;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.valnoria.hqbdh_user_defined.item.SmeltingStationItem;
import org.valnoria.hqbdh_user_defined.registry.ModItems;

@Mod.EventBusSubscriber(modid = "hqbdh_user_defined")
public class ModEvents {
    
    /**
     * Positions set to the f_152480_ block for each player. A position is added only after
     * placeLightBlock reports that it wrote there.
     */
    private static final Map<UUID, Set<BlockPos>> playerLightBlocks = new HashMap<>();
    /**
     * Block position at the last refresh. A missing entry forces a refresh on the next tick.
     */
    private static final Map<UUID, BlockPos> playerLastPos = new HashMap<>();
    /**
     * The level the lights were placed in, so they are cleared there after a change of dimension.
     */
    private static final Map<UUID, Level> playerLightsLevel = new HashMap<>();
    /**
     * A fixed id, so the modifier added for the helmet slot carries the same UUID each time the
     * event fires.
     */
    private static final UUID ARMOR_UUID = UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E");
    /**
     * Reach in blocks of the four straight arms. The diagonals use half of it, so 12 gives 6
     * diagonal steps.
     */
    private static final int LIGHT_RANGE = 12;
    /**
     * Ticks between periodic refreshes. With 5, a player standing still refreshes when f_19797_ is
     * 0, 5, 10 and so on.
     */
    private static final int UPDATE_INTERVAL = 5;
    
    @SubscribeEvent
    public static void onItemAttributeModifier(ItemAttributeModifierEvent event) {
        if (event.getSlotType() == EquipmentSlot.HEAD) {
            ItemStack stack = event.getItemStack();
            if (stack.m_41720_() == ModItems.SMELTING_STATION.get()) {
                event.addModifier(Attributes.f_22284_, new AttributeModifier(
                    ARMOR_UUID, "Smelting Station Armor", SmeltingStationItem.ARMOR_VALUE, AttributeModifier.Operation.ADDITION));
            }
        }
    }
    
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        
        Player player = event.player;
        Level level = player.m_9236_();
        
        // Blocks are changed and tracked only when m_5776_() is false.
        if (level.m_5776_()) return;
        
        UUID playerId = player.m_20148_();
        ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);
        boolean wearingStation = helmet.m_41720_() == ModItems.SMELTING_STATION.get();
        
        // The set is created once and then changed in place by every later call, so the map never
        // needs another put for it.
        Set<BlockPos> currentLights = playerLightBlocks.computeIfAbsent(playerId, k -> new HashSet<>());
        // put returns the level recorded on the previous tick. A different instance means the
        // player changed level, so the old lights are cleared in the level where they were placed,
        // and the last position is dropped so the next update is not skipped.
        Level previousLevel = playerLightsLevel.put(playerId, level);
        if (previousLevel != null && previousLevel != level) {
            clearPlayerLights(previousLevel, currentLights);
            playerLastPos.remove(playerId);
        }
        
        if (!wearingStation) {
            // Clearing runs only when there is something to clear, so a player without the item
            // costs one check per tick.
            if (!currentLights.isEmpty()) {
                clearPlayerLights(level, currentLights);
                playerLastPos.remove(playerId);
            }
            return;
        }
        
        BlockPos currentPos = player.m_20183_();
        BlockPos lastPos = playerLastPos.get(playerId);
        
        // 定时刷新，或玩家移动到新方块时立即刷新
        boolean shouldUpdate = (player.f_19797_ % UPDATE_INTERVAL == 0) || 
                               lastPos == null || 
                               !lastPos.equals(currentPos);
        
        if (shouldUpdate) {
            updateDynamicLighting(player, level, currentLights);
            // Stored after the refresh, so the next tick compares against the position that was
            // just lit.
            playerLastPos.put(playerId, currentPos);
        }
    }
    
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        UUID playerId = player.m_20148_();
        Level level = player.m_9236_();
        
        if (!level.m_5776_()) {
            // The set is removed from the map before it is cleared, so a later tick starts with a
            // new empty set.
            Set<BlockPos> lights = playerLightBlocks.remove(playerId);
            if (lights != null && !lights.isEmpty()) {
                clearPlayerLights(level, lights);
            }
            playerLastPos.remove(playerId);
            playerLightsLevel.remove(playerId);
        }
    }
    
    @SubscribeEvent
    public static void onPlayerDeath(PlayerEvent.Clone event) {
        // Only a clone made after death clears lights. The original entity's level is used because
        // the lights were placed there.
        if (event.isWasDeath()) {
            Player original = event.getOriginal();
            UUID playerId = original.m_20148_();
            Level level = original.m_9236_();
            
            if (!level.m_5776_()) {
                Set<BlockPos> lights = playerLightBlocks.remove(playerId);
                if (lights != null && !lights.isEmpty()) {
                    clearPlayerLights(level, lights);
                }
                playerLastPos.remove(playerId);
            }
        }
    }
    
    // 在玩家周围的十字与对角线方向放置光源方块，并移除不再需要的旧光源
    private static void updateDynamicLighting(Player player, Level level, Set<BlockPos> currentLights) {
        BlockPos playerPos = player.m_20183_();
        Set<BlockPos> newLightPositions = new HashSet<>();
        
        // The player's own column comes first, then 4 × 12 straight columns and 4 × 6 diagonal
        // columns, for at most 73 positions. A column with no fitting block adds nothing.
        addLightPosition(level, playerPos, newLightPositions);
        
        for (int distance = 1; distance <= LIGHT_RANGE; distance++) {
            addLightPosition(level, playerPos.m_122013_(distance), newLightPositions);
            addLightPosition(level, playerPos.m_122020_(distance), newLightPositions);
            addLightPosition(level, playerPos.m_122030_(distance), newLightPositions);
            addLightPosition(level, playerPos.m_122025_(distance), newLightPositions);
        }
        
        for (int distance = 1; distance <= LIGHT_RANGE / 2; distance++) {
            // Each diagonal column applies two of the straight offsets with the same distance, so
            // its two steps are always equal.
            addLightPosition(level, playerPos.m_122013_(distance).m_122030_(distance), newLightPositions);
            addLightPosition(level, playerPos.m_122020_(distance).m_122030_(distance), newLightPositions);
            addLightPosition(level, playerPos.m_122013_(distance).m_122025_(distance), newLightPositions);
            addLightPosition(level, playerPos.m_122020_(distance).m_122025_(distance), newLightPositions);
        }
        
        // Stale positions are collected and removed from the set after the loop, because removing
        // from currentLights while iterating over it would throw ConcurrentModificationException.
        Set<BlockPos> toRemove = new HashSet<>();
        for (BlockPos pos : currentLights) {
            if (!newLightPositions.contains(pos)) {
                toRemove.add(pos);
                removeLightBlock(level, pos);
            }
        }
        currentLights.removeAll(toRemove);
        
        for (BlockPos pos : newLightPositions) {
            // Positions already lit are skipped, and a new one is added only when placeLightBlock
            // returns true, so the set matches what was actually written.
            if (!currentLights.contains(pos)) {
                if (placeLightBlock(level, pos)) {
                    currentLights.add(pos);
                }
            }
        }
    }
    
    // 在上下两格范围内，从低到高找第一个可放置光源的位置
    private static void addLightPosition(Level level, BlockPos pos, Set<BlockPos> positions) {
        // Offsets are tried from -2 up to 2, and the first one that fits wins, so each column adds
        // at most one position. For example, if offsets -2 and -1 fail and 0 fits, 0 is chosen.
        for (int y = -2; y <= 2; y++) {
            BlockPos checkPos = pos.m_6630_(y);
            if (canPlaceLight(level, checkPos)) {
                positions.add(checkPos);
                return;
            }
        }
    }
    
    private static boolean canPlaceLight(Level level, BlockPos pos) {
        if (!level.m_46749_(pos)) {
            return false;
        }
        // A position that fails the m_46749_ check is never read or written.
        // A light placed here before counts too, so a column keeps its light between refreshes.
        BlockState state = level.m_8055_(pos);
        return state.m_60795_() || state.m_60713_(Blocks.f_152480_);
    }
    
    private static boolean placeLightBlock(Level level, BlockPos pos) {
        if (!level.m_46749_(pos)) {
            return false;
        }
        BlockState currentState = level.m_8055_(pos);
        // Only an m_60795_() state is replaced. A position that already holds the f_152480_ block
        // returns false and is not added to the player's set.
        if (currentState.m_60795_()) {
            level.m_7731_(pos, Blocks.f_152480_.m_49966_().m_61124_(LightBlock.f_153657_, 15), 2);
            return true;
        }
        return false;
    }
    
    private static void removeLightBlock(Level level, BlockPos pos) {
        if (!level.m_46749_(pos)) {
            return;
        }
        BlockState state = level.m_8055_(pos);
        // Only the f_152480_ block is turned back into f_50016_, so a position that now holds any
        // other block is left as it is.
        if (state.m_60713_(Blocks.f_152480_)) {
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
        }
    }
    
    private static void clearPlayerLights(Level level, Set<BlockPos> lights) {
        for (BlockPos pos : lights) {
            removeLightBlock(level, pos);
        }
        // The set passed in is emptied in place. When it comes from playerLightBlocks, the map's
        // entry is emptied too.
        lights.clear();
    }
}
