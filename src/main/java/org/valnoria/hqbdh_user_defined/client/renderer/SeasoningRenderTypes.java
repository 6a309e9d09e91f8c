/*
 * Builds and caches three kinds of overlay RenderType for seasoning glints, and supplies the light
 * and UV values a renderer passes along with them. Each public getter rejects a null texture and
 * forms a string key from a type prefix, the texture and the layer index. It builds the type only
 * when that key is missing from that kind's own concurrent map. Glint light maps the brighter of
 * the block and sky levels in a packed light value onto levels 4 to 9, either rising or falling
 * with the light. UV offsets scroll with elapsed milliseconds scaled by the glint speed setting,
 * and clearCache empties all three maps so that later calls build fresh instances.
 */
package org.valnoria.hqbdh_user_defined.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * 调味料附魔闪光渲染类型
 * <p>
 * 提供动态闪光、反向动态闪光和静态覆盖三种自定义RenderType，
 * 并提供随环境光变化的闪光光照计算和UV滚动偏移。
 * 注意事项：
 * 1. 三种RenderType分别缓存（key：类型前缀 + 纹理 + 层索引），避免重复创建；
 * 2. 提供两种光照计算：calculateGlintLight（环境越亮越亮）和 calculateInverseGlintLight（环境越亮越暗），
 *    结果均限制在 MIN_GLINT_LEVEL-MAX_GLINT_LEVEL 之间。
 */
public class SeasoningRenderTypes extends RenderType {

    // 动态闪光RenderType缓存
    private static final Map<String, RenderType> DYNAMIC_CACHE = new ConcurrentHashMap<>();

    // 反向动态闪光RenderType缓存
    private static final Map<String, RenderType> DYNAMIC_INVERSE_CACHE = new ConcurrentHashMap<>();

    // 静态覆盖RenderType缓存
    private static final Map<String, RenderType> STATIC_CACHE = new ConcurrentHashMap<>();

    // 动态闪光光照等级范围
    private static final int MIN_GLINT_LEVEL = 4;
    /**
     * Upper bound of the forward mapping; with the minimum of 4 the glint covers six levels, 4
     * through 9, out of the 0 to 15 light scale.
     */
    private static final int MAX_GLINT_LEVEL = 9;

    // 反向动态闪光光照等级范围
    private static final int MIN_INVERSE_GLINT_LEVEL = 4;
    /**
     * These hold the same values as the forward bounds, but only calculateInverseGlintLight reads
     * them, so changing them moves the inverse range alone.
     */
    private static final int MAX_INVERSE_GLINT_LEVEL = 9;

    /**
     * 私有构造方法（仅为继承RenderType以访问其渲染状态常量，实例通过父类方法创建）
     *
     * @param pName 渲染类型名称
     * @param pVertexFormat 顶点格式
     * @param pMode 渲染模式
     * @param pBufferSize 缓冲区大小
     * @param affectsCrumbling 是否受破坏进度影响
     * @param sort 是否在上传时排序
     * @param state 设置状态回调
     * @param clear 清除状态回调
     */
    private SeasoningRenderTypes(String pName, VertexFormat pVertexFormat, VertexFormat.Mode pMode,
                                 int pBufferSize, boolean affectsCrumbling, boolean sort,
                                 Runnable state, Runnable clear) {
        super(pName, pVertexFormat, pMode, pBufferSize, affectsCrumbling, sort, state, clear);
    }

    /**
     * 获取调味料动态闪光RenderType（缓存优先，避免重复创建）
     *
     * @param texture 闪光纹理（不可为null）
     * @param layerIndex 层索引
     * @return 自定义RenderType
     */
    public static RenderType getSeasoningGlint(ResourceLocation texture, int layerIndex) {
        // Checking first keeps a key built from "null" out of the cache: string concatenation
        // would accept null, and the builder would fail only after the lookup had started.
        if (texture == null) {
            throw new IllegalArgumentException("SeasoningRenderTypes: texture 不可为 null");
        }
        // For layer 2 the key is "dynamic#" plus the texture's string form plus "#2".
        // computeIfAbsent runs the builder only on a miss, so every later call with the same
        // texture and layer returns the same instance.
        String cacheKey = "dynamic#" + texture + "#" + layerIndex;
        return DYNAMIC_CACHE.computeIfAbsent(cacheKey, key -> createDynamicOverlayType(texture, layerIndex));
    }

    /**
     * 获取调味料反向动态闪光RenderType（缓存优先，避免重复创建）
     *
     * @param texture 闪光纹理（不可为null）
     * @param layerIndex 层索引
     * @return 自定义RenderType
     */
    public static RenderType getSeasoningGlintInverse(ResourceLocation texture, int layerIndex) {
        if (texture == null) {
            throw new IllegalArgumentException("SeasoningRenderTypes: texture 不可为 null");
        }
        // The prefix differs from those of the other getters, and each kind has its own map, so
        // one texture and layer give a separate type for each kind.
        String cacheKey = "dynamic_inverse#" + texture + "#" + layerIndex;
        return DYNAMIC_INVERSE_CACHE.computeIfAbsent(cacheKey,
                key -> createDynamicInverseOverlayType(texture, layerIndex));
    }

    /**
     * 获取调味料静态覆盖RenderType（缓存优先，避免重复创建）
     *
     * @param texture 静态纹理（不可为null）
     * @param layerIndex 层索引
     * @return 自定义RenderType
     */
    public static RenderType getSeasoningStatic(ResourceLocation texture, int layerIndex) {
        if (texture == null) {
            throw new IllegalArgumentException("SeasoningRenderTypes: texture 不可为 null");
        }
        String cacheKey = "static#" + texture + "#" + layerIndex;
        return STATIC_CACHE.computeIfAbsent(cacheKey, key -> createStaticOverlayType(texture, layerIndex));
    }

    /**
     * 创建动态闪光RenderType
     *
     * @param texture 闪光纹理
     * @param layerIndex 层索引
     * @return 构造完成的动态RenderType
     */
    private static RenderType createDynamicOverlayType(ResourceLocation texture, int layerIndex) {
        // The type name joins the layer index with the hash of the texture path only, while the
        // cache key uses the full texture. All three builders share the vertex format, quad mode,
        // 256-size buffer and both false flags.
        return RenderType.m_173215_(
                // 名称：层索引 + 纹理路径哈希
                "seasoning_glint_" + layerIndex + "_" + texture.m_135815_().hashCode(),
                DefaultVertexFormat.f_85811_,
                VertexFormat.Mode.QUADS,
                256,
                false,
                false,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(f_173108_)
                        // 纹理状态：启用模糊，不使用mipmap
                        .m_173290_(new RenderStateShard.TextureStateShard(texture, true, false))
                        .m_110685_(f_110137_)
                        .m_110687_(f_110115_)
                        .m_110663_(f_110112_)
                        .m_110661_(f_110110_)
                        .m_110671_(f_110152_)
                        .m_110669_(f_110117_)
                        .m_110691_(false)
        );
    }

    /**
     * 创建反向动态闪光RenderType（渲染状态与动态闪光相同，仅名称不同）
     *
     * @param texture 闪光纹理
     * @param layerIndex 层索引
     * @return 构造完成的反向动态RenderType
     */
    private static RenderType createDynamicInverseOverlayType(ResourceLocation texture, int layerIndex) {
        // Only the "inverse" in the name keeps this type apart from the dynamic one, since every
        // state setting matches.
        return RenderType.m_173215_(
                "seasoning_glint_inverse_" + layerIndex + "_" + texture.m_135815_().hashCode(),
                DefaultVertexFormat.f_85811_,
                VertexFormat.Mode.QUADS,
                256,
                false,
                false,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(f_173108_)
                        .m_173290_(new RenderStateShard.TextureStateShard(texture, true, false))
                        .m_110685_(f_110137_)
                        .m_110687_(f_110115_)
                        .m_110663_(f_110112_)
                        .m_110661_(f_110110_)
                        .m_110671_(f_110152_)
                        .m_110669_(f_110117_)
                        .m_110691_(false)
        );
    }

    /**
     * 创建静态覆盖RenderType
     *
     * @param texture 静态纹理
     * @param layerIndex 层索引
     * @return 构造完成的静态RenderType
     */
    private static RenderType createStaticOverlayType(ResourceLocation texture, int layerIndex) {
        // Compared with the dynamic builder, this one turns blur off in the texture shard and
        // passes a different shard in the slot after the texture. The other states are the same.
        return RenderType.m_173215_(
                "seasoning_static_" + layerIndex + "_" + texture.m_135815_().hashCode(),
                DefaultVertexFormat.f_85811_,
                VertexFormat.Mode.QUADS,
                256,
                false,
                false,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(f_173108_)
                        // 纹理状态：不模糊，不使用mipmap
                        .m_173290_(new RenderStateShard.TextureStateShard(texture, false, false))
                        .m_110685_(f_110139_)
                        .m_110687_(f_110115_)
                        .m_110663_(f_110112_)
                        .m_110661_(f_110110_)
                        .m_110671_(f_110152_)
                        .m_110669_(f_110117_)
                        .m_110691_(false)
        );
    }

    /**
     * 计算动态闪光的光照值：环境越亮，闪光越亮
     *
     * @param envPackedLight 环境光（LightTexture格式）
     * @return 光照值（LightTexture格式，等级 MIN_GLINT_LEVEL-MAX_GLINT_LEVEL）
     */
    public static int calculateGlintLight(int envPackedLight) {
        int blockLevel = LightTexture.m_109883_(envPackedLight);      // 提取 block 层
        int skyLevel = LightTexture.m_109894_(envPackedLight);        // 提取 sky 层
        // The brighter channel decides the result, so full sky light with no block light counts as
        // level 15.
        int envLevel = Math.max(blockLevel, skyLevel);
        // 将环境光等级 0~15 线性映射到闪光等级范围
        int glintLevel = MIN_GLINT_LEVEL + (MAX_GLINT_LEVEL - MIN_GLINT_LEVEL) * envLevel / 15;
        // Division comes after the multiply and truncates. Level 7 gives 4 + 5*7/15 = 4 + 2 = 6,
        // level 15 gives 9 and level 0 gives 4. The clamp holds the result in 4 to 9 even if a
        // channel fell outside 0 to 15.
        glintLevel = Math.max(MIN_GLINT_LEVEL, Math.min(MAX_GLINT_LEVEL, glintLevel));
        // The same level goes into both the block and the sky channel of the packed result.
        return LightTexture.m_109885_(glintLevel, glintLevel);
    }

    /**
     * 计算反向动态闪光的光照值：环境越亮，闪光越暗
     *
     * @param envPackedLight 环境光（LightTexture格式）
     * @return 光照值（LightTexture格式，等级 MIN_INVERSE_GLINT_LEVEL-MAX_INVERSE_GLINT_LEVEL）
     */
    public static int calculateInverseGlintLight(int envPackedLight) {
        int blockLevel = LightTexture.m_109883_(envPackedLight);
        int skyLevel = LightTexture.m_109894_(envPackedLight);
        int envLevel = Math.max(blockLevel, skyLevel);
        // 将环境光等级 0~15 反向线性映射到闪光等级范围
        int glintLevel = MAX_INVERSE_GLINT_LEVEL - (MAX_INVERSE_GLINT_LEVEL - MIN_INVERSE_GLINT_LEVEL) * envLevel / 15;
        // This mirrors the forward case: level 7 gives 9 - 5*7/15 = 9 - 2 = 7, level 15 gives 4,
        // and darkness gives 9.
        glintLevel = Math.max(MIN_INVERSE_GLINT_LEVEL, Math.min(MAX_INVERSE_GLINT_LEVEL, glintLevel));
        return LightTexture.m_109885_(glintLevel, glintLevel);
    }

    /**
     * 获取动态闪光效果的U轴偏移量（随时间和闪光速度设置滚动）
     */
    public static float getGlintOffsetU() {
        // The speed setting is read on every call, so a changed setting takes effect on the next
        // call without any cache clearing.
        double speedMultiplier = Minecraft.m_91087_().f_91066_.m_267805_().m_231551_();
        // Milliseconds are scaled by the speed and by 8 before truncation to long; a speed of 0
        // keeps both offsets at 0.
        long realMs = (long)(Util.m_137550_() * speedMultiplier * 8.0);
        // The remainder over 31250, divided by 31250, gives a fraction in [0, 1). A scaled time of
        // 40000 gives 8750 / 31250 = 0.28, and at speed 1 U wraps every 31250 / 8 ≈ 3906 ms.
        long realMsU = realMs % 31250L;
        return (float)realMsU / 31250.0F;
    }

    /**
     * 获取动态闪光效果的V轴偏移量（随时间和闪光速度设置滚动）
     */
    public static float getGlintOffsetV() {
        double speedMultiplier = Minecraft.m_91087_().f_91066_.m_267805_().m_231551_();
        long realMs = (long)(Util.m_137550_() * speedMultiplier * 8.0);
        // The 9375 period is shorter than U's 31250, so V wraps about 3.3 times in each U cycle
        // and the two offsets scroll at different rates.
        long realMsV = realMs % 9375L;
        return (float)realMsV / 9375.0F;
    }

    /**
     * 获取动态闪光效果的缩放比例
     */
    public static float getGlintScale() {
        return 0.64f;
    }

    /**
     * 获取静态效果的UV缩放比例
     */
    public static float getStaticScale() {
        return 0.8f;
    }

    // ==================== 其他辅助方法 ====================

    /**
     * 清理所有RenderType缓存
     */
    public static void clearCache() {
        // Emptying the maps drops only these references. The next getter call for any key runs its
        // builder again and returns a new instance.
        DYNAMIC_CACHE.clear();
        DYNAMIC_INVERSE_CACHE.clear();
        STATIC_CACHE.clear();
    }
}
