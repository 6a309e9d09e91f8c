/*
 * Builds a display name for a skewer from the stacks in its slots. The list is padded with empty
 * stacks up to BbqStickItem.MAX_SLOTS, each slot is counted by its item's description id, and one
 * sample stack per id is kept for reading its name. The client language decides between a Chinese
 * and an English scheme; both sort entries by count, descending, with air last, and strip a cooked
 * prefix from names. The Chinese scheme chooses fixed templates by the number of distinct entries,
 * while the English one joins every name with " and ".
 */
package org.valnoria.hqbdh_user_defined.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.valnoria.hqbdh_user_defined.item.BbqStickItem;

public class SkewerNamingUtil {
    
    private static final String AIR_KEY = "minecraft:air";
    private static final String AIR_NAME_CN = "空气";
    private static final String AIR_NAME_EN = "Air";
    
    public static Component generateSkewerName(List<ItemStack> slotItems) {
        // 补齐到5个槽位（空槽视为空气）
        while (slotItems.size() < BbqStickItem.MAX_SLOTS) {
            slotItems.add(ItemStack.f_41583_);
        }
        
        // 统计各种物品数量
        Map<String, Integer> itemCounts = new LinkedHashMap<>();
        // itemCounts keeps first-seen order, which settles count ties because List.sort is stable.
        Map<String, ItemStack> itemSamples = new HashMap<>();
        
        for (ItemStack stack : slotItems) {
            String key;
            if (stack.m_41619_()) {
                key = AIR_KEY;
            } else {
                // 使用物品的描述 ID 作为 Key (忽略 NBT)
                key = stack.m_41720_().m_5524_();
                // The first stack with a given id supplies the shown name, even if later slots of
                // that item carry different NBT.
                itemSamples.putIfAbsent(key, stack);
            }
            // Example: slots A, A, empty, B, empty give A=2, air=2, B=1, in that order.
            itemCounts.merge(key, 1, Integer::sum);
        }
        
        // 检测当前语言
        boolean isChinese = isChineseLanguage();
        
        if (isChinese) {
            return generateChineseName(itemCounts, itemSamples);
        } else {
            return generateEnglishName(itemCounts, itemSamples);
        }
    }
    
    /**
     * 检测当前游戏语言是否为中文
     */
    private static boolean isChineseLanguage() {
        try {
            String lang = Minecraft.m_91087_().m_91102_().m_264236_();
            // Any code starting with "zh" counts as Chinese; a null code or any failure reading it
            // falls back to English.
            return lang != null && lang.startsWith("zh");
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * 获取物品的逻辑展示名称（去除"烤"前缀和"Cooked"前缀）
     */
    private static String getItemName(String key, Map<String, ItemStack> itemSamples, boolean isChinese) {
        if (AIR_KEY.equals(key)) {
            return isChinese ? AIR_NAME_CN : AIR_NAME_EN;
        }
        
        ItemStack sample = itemSamples.get(key);
        // A sample is missing only for keys never seen among non-empty stacks, which then get an
        // unknown label.
        if (sample != null) {
            String fullName = sample.m_41786_().getString();
            
            // 去除 "烤" 或 "Cooked" 前缀
            if (isChinese && fullName.startsWith("烤")) {
                fullName = fullName.substring(1);
            } else if (!isChinese && fullName.startsWith("Cooked ")) {
                // 7 is the length of "Cooked " with its space, e.g. "Cooked Beef" becomes "Beef";
                // the Chinese branch drops just the leading 烤.
                fullName = fullName.substring(7);
            }
            
            return fullName;
        }
        
        return isChinese ? "未知" : "Unknown";
    }
    
    /**
     * 生成中文串名
     */
    private static Component generateChineseName(Map<String, Integer> itemCounts, Map<String, ItemStack> itemSamples) {
        // 按数量降序排序（空气放在最后）
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(itemCounts.entrySet());
        // Air compares greater than every other key whatever its count; continuing the example,
        // A=2, air=2, B=1 sorts to A, B, air.
        sorted.sort((a, b) -> {
            if (a.getKey().equals(AIR_KEY)) return 1;  // 空气永远排在最后
            if (b.getKey().equals(AIR_KEY)) return -1;
            return b.getValue().compareTo(a.getValue());  // 降序
        });
        
        // Air counts as a type, so one item plus empty slots gives 2 and reads as that item's name
        // followed by the air name.
        int typeCount = sorted.size();  // 物品种类数（含空气）
        StringBuilder name = new StringBuilder();
        
        // 全空气签子
        if (typeCount == 1 && sorted.get(0).getKey().equals(AIR_KEY)) {
            return Component.m_237113_("空签子");
        }
        
        // 混合签子（5种物品）
        if (typeCount == 5) {
            // Five distinct keys means every slot differs, possibly including one empty slot.
            return Component.m_237113_("什锦串");
        }
        
        // 纯色签子（1种物品）
        if (typeCount == 1) {
            String itemName = getItemName(sorted.get(0).getKey(), itemSamples, true);
            name.append(itemName).append("串");
        }
        // 双色签子（2种物品）
        else if (typeCount == 2) {
            String majorName = getItemName(sorted.get(0).getKey(), itemSamples, true);
            String minorName = getItemName(sorted.get(1).getKey(), itemSamples, true);
            name.append(majorName).append(minorName).append("串");
        }
        // 三色签子（3种物品）
        else if (typeCount == 3) {
            // 特殊情况：主体强调或平衡混搭
            int first = sorted.get(0).getValue();
            int second = sorted.get(1).getValue();
            int third = sorted.get(2).getValue();
            
            String name1 = getItemName(sorted.get(0).getKey(), itemSamples, true);
            String name2 = getItemName(sorted.get(1).getKey(), itemSamples, true);
            String name3 = getItemName(sorted.get(2).getKey(), itemSamples, true);
            
            // 主体强调 (3+1+1)
            if (first == 3 && second == 1 && third == 1) {
                name.append("秘境珍馐")
                    .append(name1).append("三绽").append(name2).append(name3).append("幻光串");
            }
            // 平衡混搭 (2+2+1)
            else if (first == 2 && second == 2 && third == 1) {
                name.append("双生").append(name1).append(name2)
                    .append("双星").append(name3).append("流星串");
            }
            // 普通三色
            else {
                name.append(name1).append(name2).append(name3).append("串");
            }
        }
        // 四色签子（4种物品）
        else if (typeCount == 4) {
            String name1 = getItemName(sorted.get(0).getKey(), itemSamples, true);
            String name2 = getItemName(sorted.get(1).getKey(), itemSamples, true);
            String name3 = getItemName(sorted.get(2).getKey(), itemSamples, true);
            String name4 = getItemName(sorted.get(3).getKey(), itemSamples, true);
            
            name.append("霓虹").append(name1)
                .append("双闪").append(name2).append(name3).append(name4).append("流光串");
        }
        // 其他情况：依次拼接所有名称
        else {
            // Reached only with six or more distinct keys, which needs a list of more than five
            // stacks.
            for (Map.Entry<String, Integer> entry : sorted) {
                name.append(getItemName(entry.getKey(), itemSamples, true));
            }
            name.append("串");
        }
        
        return Component.m_237113_(name.toString());
    }
    
    /**
     * 生成英文串名
     */
    private static Component generateEnglishName(Map<String, Integer> itemCounts, Map<String, ItemStack> itemSamples) {
        // 按数量降序排序（空气放在最后）
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(itemCounts.entrySet());
        sorted.sort((a, b) -> {
            if (a.getKey().equals(AIR_KEY)) return 1;  // 空气永远排在最后
            if (b.getKey().equals(AIR_KEY)) return -1;
            return b.getValue().compareTo(a.getValue());  // 降序
        });
        
        // 全空气签子
        if (sorted.size() == 1 && sorted.get(0).getKey().equals(AIR_KEY)) {
            return Component.m_237113_("Empty Skewer");
        }
        
        StringBuilder name = new StringBuilder();
        
        // 遍历物品，按照降序排列（空气在最后）
        boolean first = true;
        for (Map.Entry<String, Integer> entry : sorted) {
            if (!first) {
                // Example: A=2, B=1, air=2 gives "A and B and Air Skewer", using display names.
                name.append(" and ");
            }
            String itemName = getItemName(entry.getKey(), itemSamples, false);
            name.append(itemName);
            first = false;
        }
        
        name.append(" Skewer");
        
        return Component.m_237113_(name.toString());
    }
}
