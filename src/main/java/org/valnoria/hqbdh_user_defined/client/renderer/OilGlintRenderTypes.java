/*
 * Builds glint render types keyed by seasoning type, each using that type's texture or a shared
 * default texture, and keeps them in static maps. getGlint is the only method that fills a map.
 * The constants at the end are built through it during class initialization.
 */
package org.valnoria.hqbdh_user_defined.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.valnoria.hqbdh_user_defined.util.SeasoningType;

public class OilGlintRenderTypes extends RenderType {

    // 缓存不同调味料类型的RenderType
    private static final Map<SeasoningType, RenderType> GLINT_CACHE = new HashMap<>();
    private static final Map<SeasoningType, RenderType> DIRECT_GLINT_CACHE = new HashMap<>();
    private static final Map<SeasoningType, RenderType> ENTITY_GLINT_CACHE = new HashMap<>();

    private OilGlintRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode,
                                int bufferSize, boolean affectsCrumbling, boolean sortOnUpload,
                                Runnable setupState, Runnable clearState) {
        super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
    }

    // --- 获取特定类型光晕的 RenderType ---

    public static RenderType getGlint(SeasoningType type) {
        // The first call for a type builds a render type named "oil_glint_" plus the type's name;
        // later calls return that same instance until clearCache runs.
        return GLINT_CACHE.computeIfAbsent(type, t -> createGlintType(
            "oil_glint_" + t.getName(),
            t.getTextureLocation()
        ));
    }

    // --- RenderType 创建方法 ---

    private static RenderType createGlintType(String name, ResourceLocation texture) {
        // A null texture falls back to the shared default texture, so a seasoning without its own
        // texture still gets a glint.
        if (texture == null) {
            texture = new ResourceLocation("hqbdh_user_defined", "textures/misc/oil_enchanted_glint_item_true.png");
        }
        // Uses buffer size 256 with no crumbling or upload sorting. The three create methods
        // differ only in the first shard they pass and, for the entity variant, in the last state
        // shard (f_110151_ instead of f_110150_).
        return m_173215_(
            name,
            DefaultVertexFormat.f_85817_, VertexFormat.Mode.QUADS, 256, false, false,
            RenderType.CompositeState.m_110628_()
                .m_173292_(f_173081_)
                .m_173290_(new RenderStateShard.TextureStateShard(texture, true, false))
                .m_110687_(f_110115_)
                .m_110661_(f_110110_)
                .m_110663_(f_110112_)
                .m_110685_(f_110137_)
                .m_110683_(f_110150_)
                .m_110691_(false)
        );
    }

    private static RenderType createDirectGlintType(String name, ResourceLocation texture) {
        if (texture == null) {
            texture = new ResourceLocation("hqbdh_user_defined", "textures/misc/oil_enchanted_glint_item_true.png");
        }
        return m_173215_(
            name,
            DefaultVertexFormat.f_85817_, VertexFormat.Mode.QUADS, 256, false, false,
            RenderType.CompositeState.m_110628_()
                .m_173292_(f_173082_)
                .m_173290_(new RenderStateShard.TextureStateShard(texture, true, false))
                .m_110687_(f_110115_)
                .m_110661_(f_110110_)
                .m_110663_(f_110112_)
                .m_110685_(f_110137_)
                .m_110683_(f_110150_)
                .m_110691_(false)
        );
    }

    private static RenderType createEntityGlintType(String name, ResourceLocation texture) {
        if (texture == null) {
            texture = new ResourceLocation("hqbdh_user_defined", "textures/misc/oil_enchanted_glint_item_true.png");
        }
        return m_173215_(
            name,
            DefaultVertexFormat.f_85817_, VertexFormat.Mode.QUADS, 256, false, false,
            RenderType.CompositeState.m_110628_()
                .m_173292_(f_173083_)
                .m_173290_(new RenderStateShard.TextureStateShard(texture, true, false))
                .m_110687_(f_110115_)
                .m_110661_(f_110110_)
                .m_110663_(f_110112_)
                .m_110685_(f_110137_)
                .m_110683_(f_110151_)
                .m_110691_(false)
        );
    }

    /**
     * 清除所有缓存的RenderType
     */
    public static void clearCache() {
        // Clearing drops only the cached instances; the public constants still hold the ones built
        // when the class loaded, while later getGlint calls build new ones.
        GLINT_CACHE.clear();
        DIRECT_GLINT_CACHE.clear();
        ENTITY_GLINT_CACHE.clear();
    }

    // --- 便捷访问常量 ---

    public static final RenderType OIL_GLINT = getGlint(SeasoningType.OIL);
    public static final RenderType RED_OIL_GLINT = getGlint(SeasoningType.RED_OIL);
    public static final RenderType SOY_SAUCE_GLINT = getGlint(SeasoningType.SOY_SAUCE);
}
