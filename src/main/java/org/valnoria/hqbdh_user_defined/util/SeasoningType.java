/*
 * Enumerates seasonings that can be put on an item, each with a name, an NBT flag key, an overlay
 * texture in the mod namespace and a GlintMode saying whether that overlay is absent, flowing,
 * flowing in reverse or static. fromItem maps an item to its seasoning by comparing against the
 * mod's bottle items first and then against two items looked up from the alexscaves registry,
 * falling back to NONE. That lookup is attempted once and its results are cached in static fields
 * shared by all constants.
 */
package org.valnoria.hqbdh_user_defined.util;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.valnoria.hqbdh_user_defined.registry.ModItems;

public enum SeasoningType {
    /**
     * NONE has a null tag and texture, so hasGlint is false and getNbtTag returns null for it.
     */
    NONE("none", null, null, GlintMode.NONE_MODE),
    
    // 动态光效
    OIL("oil", "HasOil", "textures/misc/oil_enchanted_glint_item_true_5.png", GlintMode.DYNAMIC),
    RED_OIL("red_oil", "HasRedOil", "textures/misc/red_oil_enchanted_glint_item_true.png", GlintMode.DYNAMIC),
    SOY_SAUCE("soy_sauce", "HasSoySauce", "textures/misc/soy_sauce_enchanted_glint_item.png", GlintMode.DYNAMIC),
    
    // 静态粉末覆盖层
    CUMIN("cumin", "HasCumin", "textures/misc/cumin_powder_overlay.png", GlintMode.STATIC),
    CHILI_POWDER("chili_powder", "HasChiliPowder", "textures/misc/chili_powder_overlay.png", GlintMode.STATIC),
    
    // 铀调味品（需要 alexscaves mod）
    URANIUM("uranium", "HasUranium", "textures/misc/uranium_glint_overlay_dark.png", GlintMode.DYNAMIC_INVERSE),
    /**
     * Shares its overlay texture and mode with URANIUM; only the name and NBT tag differ.
     */
    URANIUM_SHARD("uranium_shard", "HasUraniumShard", "textures/misc/uranium_glint_overlay_dark.png", GlintMode.DYNAMIC_INVERSE);
    
    private final String name;
    private final String nbtTag;
    private final String texturePath;
    private final ResourceLocation textureLocation;
    private final GlintMode glintMode;
    
    // 缓存 alexscaves 物品引用（延迟初始化）
    private static Item cachedUranium = null;
    private static Item cachedUraniumShard = null;
    /**
     * Set before the lookup runs, so a skipped or failed lookup is not retried and the cached
     * items stay null.
     */
    private static boolean alexsCavesItemsResolved = false;
    
    public enum GlintMode {
        NONE_MODE,          // 无效果
        DYNAMIC,            // 动态流动
        DYNAMIC_INVERSE,    // 反向动态流动
        STATIC              // 静态覆盖层
    }
    
    SeasoningType(String name, String nbtTag, String texturePath, GlintMode glintMode) {
        this.name = name;
        this.nbtTag = nbtTag;
        this.texturePath = texturePath;
        // The path is resolved in the mod namespace, e.g. "textures/misc/cumin_powder_overlay.png"
        // becomes hqbdh_user_defined:textures/misc/cumin_powder_overlay.png; a null path gives a
        // null location.
        this.textureLocation = texturePath != null ? new ResourceLocation("hqbdh_user_defined", texturePath) : null;
        this.glintMode = glintMode;
    }
    
    public String getName() {
        return name;
    }
    
    public String getNbtTag() {
        return nbtTag;
    }
    
    public ResourceLocation getTextureLocation() {
        return textureLocation;
    }
    
    public GlintMode getGlintMode() {
        return glintMode;
    }
    
    public boolean hasGlint() {
        // Checks mode and texture together; among the current constants only NONE gives false.
        return glintMode != GlintMode.NONE_MODE && textureLocation != null;
    }
    
    public boolean isDynamic() {
        // DYNAMIC_INVERSE counts as dynamic too, so code needing the flow direction must also ask
        // isDynamicInverse.
        return glintMode == GlintMode.DYNAMIC || glintMode == GlintMode.DYNAMIC_INVERSE;
    }

    /** 是否为反向动态效果 */
    public boolean isDynamicInverse() {
        return glintMode == GlintMode.DYNAMIC_INVERSE;
    }
    
    public boolean isStatic() {
        return glintMode == GlintMode.STATIC;
    }
    
    /** 返回是否需要 alexscaves mod 才使用此调味品 */
    public boolean requiresAlexsCaves() {
        // Tied to the two uranium constants directly, not derived from their glint mode.
        return this == URANIUM || this == URANIUM_SHARD;
    }

    /** 延迟初始化：从注册表中查找 alexscaves mod 的铀和铀碎片物品 */
    private static void resolveAlexsCavesItems() {
        if (alexsCavesItemsResolved) return;
        alexsCavesItemsResolved = true;

        // With alexscaves absent the caches stay null, so fromItem can never return either uranium
        // constant.
        if (!ModList.get().isLoaded("alexscaves")) return;

        try {
            cachedUranium = ForgeRegistries.ITEMS.getValue(new ResourceLocation("alexscaves", "uranium"));
            cachedUraniumShard = ForgeRegistries.ITEMS.getValue(new ResourceLocation("alexscaves", "uranium_shard"));
        } catch (Exception ignored) {
            // alexscaves 物品查找失败，保持 null
            cachedUranium = null;
            cachedUraniumShard = null;
        }
    }

    /** 根据物品获取对应的 SeasoningType，NONE 表示不是调味品 */
    public static SeasoningType fromItem(Item item) {
        // The mod's bottles are matched first; note that SUN_GLASS_BOTTLE maps to CUMIN.
        if (item == ModItems.OIL_GLASS_BOTTLE.get()) return OIL;
        if (item == ModItems.RED_OIL_GLASS_BOTTLE.get()) return RED_OIL;
        if (item == ModItems.SUN_GLASS_BOTTLE.get()) return CUMIN;
        if (item == ModItems.SOY_SAUCE_GLASS_BOTTLE.get()) return SOY_SAUCE;
        if (item == ModItems.CHILI_POWDER_GLASS_BOTTLE.get()) return CHILI_POWDER;

        // alexscaves 铀调味品处理
        resolveAlexsCavesItems();
        // The null checks stop a null item argument from matching an unresolved cache entry.
        if (cachedUranium != null && item == cachedUranium) return URANIUM;
        if (cachedUraniumShard != null && item == cachedUraniumShard) return URANIUM_SHARD;

        return NONE;
    }

    /** 判断物品是否为调味品 */
    public static boolean isSeasoning(Item item) {
        // Goes through fromItem, so it can also trigger the one-time alexscaves lookup.
        return fromItem(item) != NONE;
    }
}
