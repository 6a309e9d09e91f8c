/*
 * Draws the skewer as an item in any display context, using the same stick-and-items layout as the
 * placed block but reading slot contents from the stack itself through BbqStickItem.getSlotItems.
 * m_108829_ picks a DisplayParams set for the context, centres the pose, lets the model apply its
 * own context transform, and shifts by the stick offset. It then draws the stick and the slot
 * items in that shared frame. The stick model is cached on the instance the same way as for the
 * placed block. When no usable model is found, nothing is drawn at all, items included.
 */
package org.valnoria.hqbdh_user_defined.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.valnoria.hqbdh_user_defined.item.BbqStickItem;

public class BbqStickRenderer extends BlockEntityWithoutLevelRenderer {

    private final Minecraft minecraft;
    private final ItemRenderer itemRenderer;

    /**
     * These fields form a cache pair: modelCached turns true on the first getStickModel call, and
     * after that cachedStickModel is returned as it is.
     */
    private BakedModel cachedStickModel = null;
    private boolean modelCached = false;

    private static final float STICK_OFFSET_X = -0.05f;
    private static final float STICK_OFFSET_Y = 0.11f;
    private static final float STICK_OFFSET_Z = 0.03f;
    private static final float STICK_SCALE_XZ = 0.6f;
    private static final float STICK_SCALE_Y = 1.9f;
    private static final float ITEM_START_Y = 1.21f;
    private static final float ITEM_OFFSET_X = 0.0f;
    private static final float ITEM_SPACING = 0.3f;
    private static final float ITEM_OFFSET_Z = 0.018f;
    private static final float ITEM_SCALE = 0.4f;
    /**
     * This factor applies to items whose model reports m_7539_() as true, so in the default
     * context they end up at 0.4 × 0.6 = 0.24.
     */
    private static final float BLOCK_ITEM_SCALE_FACTOR = 0.6f;

    private static final float GUI_STICK_OFFSET_X = 0.0f;
    private static final float GUI_STICK_OFFSET_Y = -0.20f;
    private static final float GUI_STICK_OFFSET_Z = 0.12f;
    private static final float GUI_STICK_SCALE_XZ = 1.0f;
    private static final float GUI_STICK_SCALE_Y = 1.0f;
    private static final float GUI_ITEM_START_Y = 0.88f;
    private static final float GUI_ITEM_OFFSET_X = 0.0f;
    private static final float GUI_ITEM_SPACING = 0.22f;
    private static final float GUI_ITEM_OFFSET_Z = 0.521f;
    private static final float GUI_ITEM_SCALE = 0.38f;

    private static final float GROUND_STICK_OFFSET_X = 0.0f;
    private static final float GROUND_STICK_OFFSET_Y = -0.20f;
    private static final float GROUND_STICK_OFFSET_Z = -0.64f;
    private static final float GROUND_STICK_SCALE_XZ = 0.6f;
    private static final float GROUND_STICK_SCALE_Y = 1.1f;
    private static final float GROUND_ITEM_START_Y = 0.98f;
    private static final float GROUND_ITEM_OFFSET_X = 0.0f;
    private static final float GROUND_ITEM_SPACING = 0.22f;
    private static final float GROUND_ITEM_OFFSET_Z = 0.008f;
    private static final float GROUND_ITEM_SCALE = 0.38f;

    private static final float FIXED_STICK_OFFSET_X = 0.0f;
    private static final float FIXED_STICK_OFFSET_Y = -0.4f;
    private static final float FIXED_STICK_OFFSET_Z = 0.22f;
    private static final float FIXED_STICK_SCALE_XZ = 1.0f;
    private static final float FIXED_STICK_SCALE_Y = 0.5f;
    private static final float FIXED_ITEM_START_Y = 0.88f;
    private static final float FIXED_ITEM_OFFSET_X = 0.0f;
    private static final float FIXED_ITEM_SPACING = 0.22f;
    private static final float FIXED_ITEM_OFFSET_Z = 0.521f;
    private static final float FIXED_ITEM_SCALE = 0.38f;

    /**
     * The same six-step pattern as the placed-block renderer: offsets of 0, +0.003 or -0.003
     * repeat every six slots.
     */
    private static final float Z_FIGHT_OFFSET = 0.003f;
    private static final float[] Z_FIGHT_PATTERN = {0.0f, 1.0f, -1.0f, 1.0f, 0.0f, -1.0f};

    private static float getZFightOffset(int slotIndex) {
        int patternIndex = slotIndex % Z_FIGHT_PATTERN.length;
        return Z_FIGHT_PATTERN[patternIndex] * Z_FIGHT_OFFSET;
    }

    /**
     * The superclass receives two values taken from the global Minecraft instance, and the item
     * renderer comes from that same instance.
     */
    public BbqStickRenderer() {
        super(
            Minecraft.m_91087_().m_167982_(),
            Minecraft.m_91087_().m_167973_()
        );
        this.minecraft = Minecraft.m_91087_();
        this.itemRenderer = minecraft.m_91291_();
    }

    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext,
                            PoseStack poseStack, MultiBufferSource buffer,
                            int packedLight, int packedOverlay) {

        BakedModel stickModel = getStickModel();

        // Returning here also skips the slot items, unlike the placed-block renderer, which still
        // draws them.
        if (stickModel == null || stickModel == minecraft.m_91304_().m_119409_()) {
            return;
        }

        DisplayParams params = getParamsForContext(displayContext);

        poseStack.m_85836_();
        // Centres on the unit item space before the GUI turn and the model's display transform.
        poseStack.m_85837_(0.5, 0.5, 0.5);

        if (displayContext == ItemDisplayContext.GUI) {
            // Only the GUI context gets this -45 degree turn, and it is applied before the model's
            // own display transform.
            poseStack.m_252781_(Axis.f_252403_.m_252977_(-45.0f));
        }

        // Forge's applyTransform applies the model's display transform for this context to the
        // pose stack, with the right-hand variant since the flag is false, and returns the model
        // to draw.
        stickModel = stickModel.applyTransform(displayContext, poseStack, false);

        // This shift is outside the stick's own m_85836_, so the item positions below are measured
        // from the shifted point too.
        poseStack.m_252880_(params.stickOffsetX, params.stickOffsetY, params.stickOffsetZ);

        renderStickModel(stack, stickModel, poseStack, buffer, packedLight, packedOverlay, params);

        renderItemsOnStick(stack, poseStack, buffer, packedLight, params);

        poseStack.m_85849_();
    }

    private void renderStickModel(ItemStack bbqStick, BakedModel model, PoseStack poseStack,
                                   MultiBufferSource buffer, int packedLight, int packedOverlay,
                                   DisplayParams params) {
        poseStack.m_85836_();
        // The Y scale is the XZ factor times the Y factor: default 0.6 × 1.9 = 1.14, GUI 1.0,
        // ground 0.66, fixed 0.5.
        poseStack.m_85841_(params.stickScaleXZ, params.stickScaleXZ * params.stickScaleY, params.stickScaleXZ);
        // The stick stack is passed both as the stack to draw and as the stick argument, together
        // with the caller's overlay.
        BbqRenderHelper.renderWithSeasonings(itemRenderer, bbqStick, bbqStick, model, poseStack, buffer, packedLight, packedOverlay);
        poseStack.m_85849_();
    }

    private void renderItemsOnStick(ItemStack bbqStick, PoseStack poseStack, MultiBufferSource buffer,
                                     int packedLight, DisplayParams params) {
        List<ItemStack> slotItems = BbqStickItem.getSlotItems(bbqStick);
        boolean hasItems = false;
        for (var item : slotItems) {
            if (!item.m_41619_()) {
                hasItems = true;
                break;
            }
        }
        // Returns early when every slot is empty.
        if (!hasItems) return;

        for (int slotIndex = 0; slotIndex < slotItems.size(); slotIndex++) {
            ItemStack slotItem = slotItems.get(slotIndex);
            if (slotItem.m_41619_()) continue;

            poseStack.m_85836_();

            // Items step downward here, the opposite direction from the placed-block renderer; in
            // the default context, slot 2 sits at 1.21 - 2 × 0.3 = 0.61, and the pattern then adds
            // -0.003.
            float yPosition = params.itemStartY - slotIndex * params.itemSpacing;
            float zFightOff = getZFightOffset(slotIndex);
            poseStack.m_252880_(params.itemOffsetX, yPosition + zFightOff, params.itemOffsetZ);
            poseStack.m_85841_(params.itemScale, params.itemScale, params.itemScale);

            // The model is resolved against the client's f_91073_ value, with a null entity and
            // seed 0.
            BakedModel itemModel = itemRenderer.m_174264_(slotItem, minecraft.f_91073_, null, 0);
            boolean isBlockModel = itemModel.m_7539_();

            // This is the same flip rule as for placed sticks: models with m_7539_() true shrink
            // by 0.6 and turn on odd slots, while others turn on even slots.
            if (isBlockModel) {
                poseStack.m_85841_(BLOCK_ITEM_SCALE_FACTOR, BLOCK_ITEM_SCALE_FACTOR, BLOCK_ITEM_SCALE_FACTOR);
                if (slotIndex % 2 == 1) {
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f));
                }
            } else {
                if (slotIndex % 2 == 0) {
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f));
                }
            }

            // Slot items use the OverlayTexture constant rather than the caller's packedOverlay.
            BbqRenderHelper.renderWithSeasonings(itemRenderer, slotItem, bbqStick, itemModel, poseStack,
                buffer, packedLight, OverlayTexture.f_118083_);
            poseStack.m_85849_();
        }
    }

    private DisplayParams getParamsForContext(ItemDisplayContext context) {
        // GUI, GROUND and FIXED each get their own constants, and every other context uses the
        // unprefixed defaults; a new DisplayParams is built on each call.
        return switch (context) {
            case GUI -> new DisplayParams(
                GUI_STICK_OFFSET_X, GUI_STICK_OFFSET_Y, GUI_STICK_OFFSET_Z,
                GUI_STICK_SCALE_XZ, GUI_STICK_SCALE_Y,
                GUI_ITEM_START_Y, GUI_ITEM_OFFSET_X, GUI_ITEM_SPACING, GUI_ITEM_OFFSET_Z, GUI_ITEM_SCALE
            );
            case GROUND -> new DisplayParams(
                GROUND_STICK_OFFSET_X, GROUND_STICK_OFFSET_Y, GROUND_STICK_OFFSET_Z,
                GROUND_STICK_SCALE_XZ, GROUND_STICK_SCALE_Y,
                GROUND_ITEM_START_Y, GROUND_ITEM_OFFSET_X, GROUND_ITEM_SPACING, GROUND_ITEM_OFFSET_Z, GROUND_ITEM_SCALE
            );
            case FIXED -> new DisplayParams(
                FIXED_STICK_OFFSET_X, FIXED_STICK_OFFSET_Y, FIXED_STICK_OFFSET_Z,
                FIXED_STICK_SCALE_XZ, FIXED_STICK_SCALE_Y,
                FIXED_ITEM_START_Y, FIXED_ITEM_OFFSET_X, FIXED_ITEM_SPACING, FIXED_ITEM_OFFSET_Z, FIXED_ITEM_SCALE
            );
            default -> new DisplayParams(
                STICK_OFFSET_X, STICK_OFFSET_Y, STICK_OFFSET_Z,
                STICK_SCALE_XZ, STICK_SCALE_Y,
                ITEM_START_Y, ITEM_OFFSET_X, ITEM_SPACING, ITEM_OFFSET_Z, ITEM_SCALE
            );
        };
    }

    /**
     * Holds one context's stick offset, stick scale and item layout values in final fields, which
     * the render methods read directly.
     */
    private static class DisplayParams {
        final float stickOffsetX, stickOffsetY, stickOffsetZ;
        final float stickScaleXZ, stickScaleY;
        final float itemStartY, itemOffsetX, itemSpacing, itemOffsetZ, itemScale;

        DisplayParams(float stickOffsetX, float stickOffsetY, float stickOffsetZ,
                     float stickScaleXZ, float stickScaleY,
                     float itemStartY, float itemOffsetX, float itemSpacing, float itemOffsetZ, float itemScale) {
            this.stickOffsetX = stickOffsetX;
            this.stickOffsetY = stickOffsetY;
            this.stickOffsetZ = stickOffsetZ;
            this.stickScaleXZ = stickScaleXZ;
            this.stickScaleY = stickScaleY;
            this.itemStartY = itemStartY;
            this.itemOffsetX = itemOffsetX;
            this.itemSpacing = itemSpacing;
            this.itemOffsetZ = itemOffsetZ;
            this.itemScale = itemScale;
        }
    }

    private BakedModel getStickModel() {
        if (!modelCached) {
            // The flag is set first, so the lookup, and the warning below, happen only once per
            // renderer.
            modelCached = true;

            ResourceLocation modelLocation = new ResourceLocation("hqbdh_user_defined", "item/bbq_stick_base");
            cachedStickModel = minecraft.m_91304_().getModel(modelLocation);

            if (cachedStickModel == null || cachedStickModel == minecraft.m_91304_().m_119409_()) {
                modelLocation = new ResourceLocation("hqbdh_user_defined", "block/bbq_stick");
                cachedStickModel = minecraft.m_91304_().getModel(modelLocation);
            }

            // Prints a warning on stderr when both locations fail; the unusable result is still
            // cached, so m_108829_ keeps returning early on every later call.
            if (cachedStickModel == null || cachedStickModel == minecraft.m_91304_().m_119409_()) {
                System.err.println("[BbqStickRenderer] 警告: 无法加载签子模型!");
            }
        }
        return cachedStickModel;
    }

}
