/*
 * Draws the skewer stick and the items on a LongAnShanWork block, turned by the block state's
 * FACING. Nothing is drawn unless the block entity's item list holds at least one non-empty stack.
 * The stick model is looked up once and cached, then drawn straight through the item renderer.
 * Each non-empty item is then placed along the stick by its slot index, with block models scaled
 * down and flat items tilted by slot. Light is read from the block above rather than taken from
 * packedLight.
 */
package org.valnoria.hqbdh_user_defined.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

import org.valnoria.hqbdh_user_defined.block.LongAnShanWorkBlock;
import org.valnoria.hqbdh_user_defined.blockentity.LongAnShanWorkBlockEntity;
import org.valnoria.hqbdh_user_defined.registry.ModItems;

/**
 * 块实体渲染器，渲染签子及签子上的物品
 */
public class LongAnShanWorkRenderer implements BlockEntityRenderer<LongAnShanWorkBlockEntity> {

    private final ItemRenderer itemRenderer;
    private BakedModel cachedStickModel = null;
    /**
     * Guards getStickModel so the lookup and its warning run at most once per renderer instance.
     */
    private boolean modelCached = false;

    // 渲染常量
    private static final float STICK_HEIGHT = 0.65f;         // 签子高度
    private static final float STICK_SCALE = 0.5f;           // 签子缩放
    private static final float STICK_ROTATION_X = 90f;       // X轴旋转 (让签子水平)
    private static final float STICK_ROTATION_Y = 90f;       // Y轴旋转
    private static final float STICK_OFFSET_Z = 0.02f;       // 签子Z轴偏移
    private static final float ITEM_START_OFFSET = 0.36f;     // 物品起始偏移
    private static final float ITEM_SPACING = 0.18f;         // 物品间距
    private static final float ITEM_HEIGHT_OFFSET = 0.38f;   // 物品高度偏移
    private static final float ITEM_SCALE = 0.35f;           // 物品基础缩放
    private static final float BLOCK_ITEM_EXTRA_SCALE = 0.7f; // 方块物品额外缩放 (减小方块大小)
    private static final float FLAT_ITEM_ROTATION_STEP = 15f;  // 扁平物品旋转步进角度
    private static final float FLAT_ITEM_ROTATION_BASE = -30f; // 扁平物品基础旋转角度 (负角度模拟斜插)

    public LongAnShanWorkRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = Minecraft.m_91087_().m_91291_();
    }
    
    @Override
    public void m_6922_(LongAnShanWorkBlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        Level level = blockEntity.m_58904_();
        if (level == null) return;

        // 检查是否有任何物品需要渲染
        List<ItemStack> items = blockEntity.getAllItems();
        // An empty list, or one whose stacks are all empty, returns here before any pose is
        // pushed.
        boolean hasItems = false;
        for (ItemStack item : items) {
            if (!item.m_41619_()) {
                hasItems = true;
                break;
            }
        }

        // 如果没有任何物品，不渲染任何内容
        if (!hasItems) {
            return;
        }

        // 获取面向方向
        Direction facing = blockEntity.m_58900_().m_61143_(LongAnShanWorkBlock.FACING);

        // 获取光照等级 - 使用方块上方的光照
        BlockPos pos = blockEntity.m_58899_();
        int light = getLightLevel(level, pos.m_7494_()); // 获取上方光照

        poseStack.m_85836_();

        // 移动到签子位置
        poseStack.m_85837_(0.5, STICK_HEIGHT, 0.5 + STICK_OFFSET_Z);

        // 根据方块朝向旋转 - 确保签子方向正确
        float facingRotation = getFacingRotation(facing);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(facingRotation));
        
        // 渲染签子模型
        renderStickModel(poseStack, buffer, light);
        
        // 渲染签子上的物品
        renderItemsOnStick(items, poseStack, buffer, light, level, pos);
        
        poseStack.m_85849_();
    }
    
    private BakedModel getStickModel() {
        // The flag is set before loading, so both lookups run only on the first call, whatever
        // their result.
        if (!modelCached) {
            modelCached = true;
            Minecraft mc = Minecraft.m_91087_();

            // 优先使用独立的签子模型
            ResourceLocation baseModelLocation = new ResourceLocation("hqbdh_user_defined", "item/bbq_stick_base");
            cachedStickModel = mc.m_91304_().getModel(baseModelLocation);

            // 如果加载失败，尝试加载方块模型
            if (cachedStickModel == null || cachedStickModel == mc.m_91304_().m_119409_()) {
                ResourceLocation blockModelLocation = new ResourceLocation("hqbdh_user_defined", "block/bbq_stick");
                cachedStickModel = mc.m_91304_().getModel(blockModelLocation);
            }

            // 如果还是失败，输出警告
            if (cachedStickModel == null || cachedStickModel == mc.m_91304_().m_119409_()) {
                // Printed only on the first failed lookup, since the flag blocks any retry; later
                // frames skip the stick without printing.
                System.err.println("[LongAnShanWorkRenderer] 警告: 无法加载签子模型!");
            }
        }
        return cachedStickModel;
    }
    
    private void renderStickModel(PoseStack poseStack, MultiBufferSource buffer, int light) {
        Minecraft mc = Minecraft.m_91087_();
        BakedModel stickModel = getStickModel();

        // With no usable model, the stick is skipped but the items on it are still drawn.
        if (stickModel != null && stickModel != mc.m_91304_().m_119409_()) {
            poseStack.m_85836_();

            // 应用变换矩阵
            poseStack.m_252781_(Axis.f_252529_.m_252977_(STICK_ROTATION_X));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(STICK_ROTATION_Y));
            poseStack.m_85841_(STICK_SCALE, STICK_SCALE, STICK_SCALE);

            // 使用 ItemRenderer 渲染模型
            ItemStack renderStack = new ItemStack(ModItems.BBQ_STICK.get());
            // The model is drawn directly with a fresh BBQ stick stack into the buffer for the
            // render type from m_110463_, without a display context.
            itemRenderer.m_115189_(stickModel, renderStack, light, OverlayTexture.f_118083_,
                                        poseStack, buffer.m_6299_(RenderType.m_110463_()));

            poseStack.m_85849_();
        }
    }

    
    private void renderItemsOnStick(List<ItemStack> items, PoseStack poseStack, MultiBufferSource buffer, int light, Level level, BlockPos pos) {
        
        // The index counts empty slots too, so an empty slot leaves a gap along the stick.
        for (int slotIndex = 0; slotIndex < items.size(); slotIndex++) {
            ItemStack item = items.get(slotIndex);
            if (item.m_41619_()) {
                continue;
            }
            
            poseStack.m_85836_();
            
            // 计算物品在签子上的位置 (沿着签子轴线)
            float offsetAlongStick = ITEM_START_OFFSET - (slotIndex * ITEM_SPACING);
            poseStack.m_252880_(0, ITEM_HEIGHT_OFFSET, offsetAlongStick); // 向上偏移物品 (模拟串在签子上)
            
            poseStack.m_252781_(Axis.f_252529_.m_252977_(90)); // 签子方向为水平

            // 根据物品类型调整缩放和角度
            BakedModel model = itemRenderer.m_174264_(item, level, null, 0);
            boolean isBlockModel = model.m_7539_();
            // Block models end at 0.35 * 0.7 = 0.245 of full size.
            poseStack.m_85841_(ITEM_SCALE, ITEM_SCALE, ITEM_SCALE);
            
            if (isBlockModel) {
                // 方块物品在签子上的渲染：合理缩放
                poseStack.m_85841_(BLOCK_ITEM_EXTRA_SCALE, BLOCK_ITEM_EXTRA_SCALE, BLOCK_ITEM_EXTRA_SCALE);
                // 方块物品保持基本朝向，交替旋转避免堆叠
                if (slotIndex % 2 == 1) {
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(180));
                }
            } else {
                // 扁平物品在签子上的渲染：按槽位递增的倾斜角度（非平行）
                float zRotation = FLAT_ITEM_ROTATION_BASE + (slotIndex * FLAT_ITEM_ROTATION_STEP);
                poseStack.m_252781_(Axis.f_252403_.m_252977_(zRotation));
                // 交错旋转方向，避免重叠
                if (slotIndex % 2 == 1) {
                    poseStack.m_252781_(Axis.f_252403_.m_252977_(180));
                }
            }
            
            // The seed is the value from pos.m_121878_() cast to int, so it stays the same for a
            // given block across frames.
            itemRenderer.m_269128_(item, ItemDisplayContext.FIXED, light, OverlayTexture.f_118083_, poseStack, buffer, level, (int) pos.m_121878_());
            
            poseStack.m_85849_();
        }
    }
    
    private float getFacingRotation(Direction facing) {
        return switch (facing) {
            // NORTH and any unlisted direction give 180. This table differs from KaojiaRenderer's,
            // where NORTH maps to 0.
            case NORTH -> 180f;
            case SOUTH -> 0f;
            case EAST -> 90f;
            case WEST -> 270f;
            default -> 180f;
        };
    }
    
    private int getLightLevel(Level level, BlockPos pos) {
        if (level == null) return 15728880; // 最大亮度
        return LightTexture.m_109885_(
            level.m_45517_(LightLayer.BLOCK, pos),
            level.m_45517_(LightLayer.SKY, pos)
        );
    }
}
