/*
 * Draws an item model, optionally layered with seasoning textures read from a BBQ stick stack.
 * When no applied seasoning has a glint, renderWithSeasonings draws every quad once into the
 * caller's buffer. Otherwise it draws the base model, then each static seasoning layer with UVs
 * derived from vertex positions, then each dynamic layer with those UVs shifted by offsets from
 * SeasoningRenderTypes. It ends the batch after each stage so the stages reach the screen in that
 * order. Layers go through one static BufferSource that is created lazily and shared by all calls.
 * The three quad walkers share one loop and differ only in how they rewrite a quad's UVs.
 */
package org.valnoria.hqbdh_user_defined.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

import org.valnoria.hqbdh_user_defined.item.BbqStickItem;
import org.valnoria.hqbdh_user_defined.util.SeasoningType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BBQ 物品渲染辅助类
 *
 * 提供带调味料的层叠渲染方法。
 */
public final class BbqRenderHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger("BbqRenderHelper");
    private static final boolean DEBUG = false;
    private static int debugCounter = 0;
    private static final int DEBUG_INTERVAL = 1200;

    private static final int FULL_BRIGHT = 4194368;

    // 复用的 MultiBufferSource，避免每帧创建新的 BufferBuilder
    private static MultiBufferSource.BufferSource immediateBuffer = null;

    private BbqRenderHelper() {}

    /**
     * Built on first use with an empty fixed-buffer map, so no RenderType gets its own builder and
     * all of them share the single 1024-sized BufferBuilder given here; later calls return the
     * same instance.
     */
    private static MultiBufferSource.BufferSource getImmediateBuffer() {
        if (immediateBuffer == null) {
            Map<RenderType, BufferBuilder> fixedBuffers = new HashMap<>();
            immediateBuffer = MultiBufferSource.m_109900_(fixedBuffers, new BufferBuilder(1024));
        }
        return immediateBuffer;
    }

    /**
     * 渲染带调味料的物品（层叠渲染）
     *
     * 层叠顺序：
     * 1. 底层：渲染 BBQ 模型
     * 2. 静态调味料：按层级顺序渲染（使用固定 UV）
     * 3. 动态调味料（含反向）：按层级顺序渲染（使用滚动 UV）
     *
     * @param itemRenderer 物品渲染器
     * @param stack 要渲染的物品堆
     * @param bbqStick 提供调味料信息的烤串物品堆，可为 null
     * @param bakedModel BBQ 模型
     * @param poseStack 姿态栈
     * @param bufferSource 缓冲区源
     * @param combinedLight 组合光照
     * @param combinedOverlay 组合覆盖
     */
    public static void renderWithSeasonings(
            ItemRenderer itemRenderer,
            ItemStack stack,
            ItemStack bbqStick,
            BakedModel bakedModel,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int combinedLight,
            int combinedOverlay) {

        if (stack.m_41619_()) return;

        boolean hasSeasoningGlint = false;
        List<SeasoningType> seasonings = null;

        // Seasonings are read only for a non-null, non-empty stick that passes
        // shouldRenderOilGlint; a null or empty list leaves the flag false and takes the plain
        // path.
        if (bbqStick != null && !bbqStick.m_41619_() && BbqStickItem.shouldRenderOilGlint(bbqStick)) {
            seasonings = BbqStickItem.getAppliedSeasonings(bbqStick);
            hasSeasoningGlint = seasonings != null && !seasonings.isEmpty();
        }

        // A list whose seasonings all lack hasGlint() is drawn exactly like a stack with no
        // seasonings.
        if (hasSeasoningGlint) {
            boolean anyHasTexture = false;
            for (SeasoningType s : seasonings) {
                if (s.hasGlint()) {
                    anyHasTexture = true;
                    break;
                }
            }
            hasSeasoningGlint = anyHasTexture;
        }

        if (!hasSeasoningGlint) {
            RenderType baseRenderType = getBaseRenderType(stack, bakedModel);
            VertexConsumer baseBuffer;

            // Only this plain path consults stack.m_41790_() and uses ItemRenderer.m_115222_; the
            // layered path below always draws its base through immBuf.m_6299_.
            if (stack.m_41790_()) {
                baseBuffer = ItemRenderer.m_115222_(bufferSource, baseRenderType, true, true);
            } else {
                baseBuffer = bufferSource.m_6299_(baseRenderType);
            }

            // Shifts the model by half a unit on each axis before drawing; the layered path
            // brackets its drawing with the same push, translate and pop.
            poseStack.m_85836_();
            poseStack.m_252880_(-0.5f, -0.5f, -0.5f);
            renderAllQuads(poseStack, baseBuffer, bakedModel, combinedLight, combinedOverlay);
            poseStack.m_85849_();
            return;
        }

        // From here every layer goes to the shared immediate buffer instead of the caller's
        // bufferSource, and each stage is ended with m_109911_ before the next starts.
        MultiBufferSource.BufferSource immBuf = getImmediateBuffer();

        // Both light values are computed once per call; the inverse one is used only for
        // seasonings where isDynamicInverse() is true.
        int normalGlintLight = SeasoningRenderTypes.calculateGlintLight(combinedLight);
        int inverseGlintLight = SeasoningRenderTypes.calculateInverseGlintLight(combinedLight);

        poseStack.m_85836_();
        poseStack.m_252880_(-0.5f, -0.5f, -0.5f);

        RenderType baseRenderType = getBaseRenderType(stack, bakedModel);
        VertexConsumer baseBuffer = immBuf.m_6299_(baseRenderType);
        renderAllQuads(poseStack, baseBuffer, bakedModel, combinedLight, combinedOverlay);
        immBuf.m_109911_();

        // Read once, so every dynamic layer drawn in this call uses the same offset and scale.
        float dynamicOffsetU = SeasoningRenderTypes.getGlintOffsetU();
        float dynamicOffsetV = SeasoningRenderTypes.getGlintOffsetV();
        float dynamicScale = SeasoningRenderTypes.getGlintScale();
        float staticScale = SeasoningRenderTypes.getStaticScale();

        // layerIndex advances for every seasoning in the list, drawn or not, so a seasoning gets
        // the same index in both loops: for [dynamic A, static B], A is layer 0 and B is layer 1.
        int layerIndex = 0;
        boolean hasStaticLayers = false;

        for (SeasoningType seasoning : seasonings) {
            if (seasoning.hasGlint() && seasoning.isStatic()) {
                ResourceLocation texLoc = seasoning.getTextureLocation();
                // The increment is repeated here because continue skips the one at the end of the
                // loop; without it every later layer's index would shift down by one.
                if (texLoc == null) {
                    layerIndex++;
                    continue;
                }
                RenderType staticRenderType = SeasoningRenderTypes.getSeasoningStatic(texLoc, layerIndex);
                VertexConsumer staticBuffer = immBuf.m_6299_(staticRenderType);
                renderAllQuadsWithStaticUV(poseStack, staticBuffer, bakedModel, normalGlintLight, OverlayTexture.f_118083_, staticScale);
                hasStaticLayers = true;
            }
            layerIndex++;
        }

        // The static stage is ended only if it drew something; the dynamic stage is always ended
        // at the close.
        if (hasStaticLayers) {
            immBuf.m_109911_();
        }

        layerIndex = 0;
        for (SeasoningType seasoning : seasonings) {
            if (seasoning.hasGlint() && seasoning.isDynamic()) {
                ResourceLocation texLoc = seasoning.getTextureLocation();
                if (texLoc == null) {
                    layerIndex++;
                    continue;
                }
                RenderType glintRenderType;
                int glintLightToUse;
                // Inverse seasonings get their own render type and the inverse light value; all
                // other dynamic ones use the normal glint type and light.
                if (seasoning.isDynamicInverse()) {
                    glintRenderType = SeasoningRenderTypes.getSeasoningGlintInverse(texLoc, layerIndex);
                    glintLightToUse = inverseGlintLight;
                } else {
                    glintRenderType = SeasoningRenderTypes.getSeasoningGlint(texLoc, layerIndex);
                    glintLightToUse = normalGlintLight;
                }
                VertexConsumer glintBuffer = immBuf.m_6299_(glintRenderType);
                renderAllQuadsWithUVScroll(poseStack, glintBuffer, bakedModel, glintLightToUse, OverlayTexture.f_118083_, dynamicOffsetU, dynamicOffsetV, dynamicScale);
            }
            layerIndex++;
        }

        immBuf.m_109911_();
        poseStack.m_85849_();
    }

    /**
     * Ignores both arguments, so every stack gets Sheets.m_110792_() as its base render type.
     */
    private static RenderType getBaseRenderType(ItemStack stack, BakedModel model) {
        return Sheets.m_110792_();
    }

    /**
     * 渲染模型的所有四边形（方向四边形 + 通用四边形）
     */
    private static void renderAllQuads(
            PoseStack poseStack,
            VertexConsumer buffer,
            BakedModel model,
            int combinedLight,
            int combinedOverlay) {

        // Asks the model for its quads once per Direction and once with a null direction, with a
        // null first argument. The random is reseeded to 42 before each query so any random choice
        // the model makes repeats from frame to frame. Each quad is drawn with white color and the
        // given light and overlay.
        PoseStack.Pose pose = poseStack.m_85850_();
        RandomSource random = RandomSource.m_216327_();

        for (Direction direction : Direction.values()) {
            random.m_188584_(42L);
            List<BakedQuad> quads = model.m_213637_(null, direction, random);
            for (BakedQuad quad : quads) {
                buffer.m_85987_(pose, quad, 1.0f, 1.0f, 1.0f, combinedLight, combinedOverlay);
            }
        }

        random.m_188584_(42L);
        List<BakedQuad> generalQuads = model.m_213637_(null, null, random);
        for (BakedQuad quad : generalQuads) {
            buffer.m_85987_(pose, quad, 1.0f, 1.0f, 1.0f, combinedLight, combinedOverlay);
        }
    }

    /**
     * Same walk as renderAllQuads, but each quad is swapped for a copy whose UVs come from
     * createDynamicUVQuad with the given offsets and scale.
     */
    private static void renderAllQuadsWithUVScroll(
            PoseStack poseStack,
            VertexConsumer buffer,
            BakedModel model,
            int combinedLight,
            int combinedOverlay,
            float offsetU,
            float offsetV,
            float scale) {

        PoseStack.Pose pose = poseStack.m_85850_();
        RandomSource random = RandomSource.m_216327_();

        for (Direction direction : Direction.values()) {
            random.m_188584_(42L);
            List<BakedQuad> quads = model.m_213637_(null, direction, random);
            for (BakedQuad quad : quads) {
                BakedQuad scrolledQuad = createDynamicUVQuad(quad, offsetU, offsetV, scale);
                buffer.m_85987_(pose, scrolledQuad, 1.0f, 1.0f, 1.0f, combinedLight, combinedOverlay);
            }
        }

        random.m_188584_(42L);
        List<BakedQuad> generalQuads = model.m_213637_(null, null, random);
        for (BakedQuad quad : generalQuads) {
            BakedQuad scrolledQuad = createDynamicUVQuad(quad, offsetU, offsetV, scale);
            buffer.m_85987_(pose, scrolledQuad, 1.0f, 1.0f, 1.0f, combinedLight, combinedOverlay);
        }
    }

    /**
     * Same walk as renderAllQuads, but each quad is swapped for a copy whose UVs come from
     * createStaticUVQuad and do not move between frames.
     */
    private static void renderAllQuadsWithStaticUV(
            PoseStack poseStack,
            VertexConsumer buffer,
            BakedModel model,
            int combinedLight,
            int combinedOverlay,
            float scale) {

        PoseStack.Pose pose = poseStack.m_85850_();
        RandomSource random = RandomSource.m_216327_();

        for (Direction direction : Direction.values()) {
            random.m_188584_(42L);
            List<BakedQuad> quads = model.m_213637_(null, direction, random);
            for (BakedQuad quad : quads) {
                BakedQuad staticQuad = createStaticUVQuad(quad, scale);
                buffer.m_85987_(pose, staticQuad, 1.0f, 1.0f, 1.0f, combinedLight, combinedOverlay);
            }
        }

        random.m_188584_(42L);
        List<BakedQuad> generalQuads = model.m_213637_(null, null, random);
        for (BakedQuad quad : generalQuads) {
            BakedQuad staticQuad = createStaticUVQuad(quad, scale);
            buffer.m_85987_(pose, staticQuad, 1.0f, 1.0f, 1.0f, combinedLight, combinedOverlay);
        }
    }

    /**
     * Clones the vertex array so the source quad stays unchanged. It then treats the data as four
     * vertices of 8 ints, reads x, y and z from ints 0–2 and writes new U and V floats into ints
     * 4–5. U = (x + 0.3z)·scale − offsetU and V = (y + 0.7z)·scale + offsetV. Example: vertex (1,
     * 0, 0.5) with scale 2, offsetU 0.1 and offsetV 0.2 gives U = 2.3 − 0.1 = 2.2 and V = 0.7 +
     * 0.2 = 0.9.
     */
    private static BakedQuad createDynamicUVQuad(BakedQuad original, float offsetU, float offsetV, float scale) {
        int[] originalData = original.m_111303_();
        int[] newData = originalData.clone();
        for (int i = 0; i < 4; i++) {
            int baseIdx = i * 8;
            float posX = Float.intBitsToFloat(newData[baseIdx]);
            float posY = Float.intBitsToFloat(newData[baseIdx + 1]);
            float posZ = Float.intBitsToFloat(newData[baseIdx + 2]);
            float genU = posX + posZ * 0.3f;
            float genV = posY + posZ * 0.7f;
            float newU = genU * scale - offsetU;
            float newV = genV * scale + offsetV;
            newData[baseIdx + 4] = Float.floatToRawIntBits(newU);
            newData[baseIdx + 5] = Float.floatToRawIntBits(newV);
        }
        // Only the vertex data changes; the other four constructor arguments are copied from the
        // original quad.
        return new BakedQuad(
            newData,
            original.m_111305_(),
            original.m_111306_(),
            original.m_173410_(),
            original.m_111307_()
        );
    }

    /**
     * Same position-based mapping as createDynamicUVQuad but without offsets, so vertex (1, 0,
     * 0.5) at scale 2 always gets U 2.3 and V 0.7.
     */
    private static BakedQuad createStaticUVQuad(BakedQuad original, float scale) {
        int[] originalData = original.m_111303_();
        int[] newData = originalData.clone();
        for (int i = 0; i < 4; i++) {
            int baseIdx = i * 8;
            float posX = Float.intBitsToFloat(newData[baseIdx]);
            float posY = Float.intBitsToFloat(newData[baseIdx + 1]);
            float posZ = Float.intBitsToFloat(newData[baseIdx + 2]);
            float genU = posX + posZ * 0.3f;
            float genV = posY + posZ * 0.7f;
            float newU = genU * scale;
            float newV = genV * scale;
            newData[baseIdx + 4] = Float.floatToRawIntBits(newU);
            newData[baseIdx + 5] = Float.floatToRawIntBits(newV);
        }
        return new BakedQuad(
            newData,
            original.m_111305_(),
            original.m_111306_(),
            original.m_173410_(),
            original.m_111307_()
        );
    }
}
