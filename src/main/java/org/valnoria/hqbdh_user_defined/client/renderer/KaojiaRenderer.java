/*
 * Draws the single display item on a grill block at grill height, turned to the block entity's
 * item direction. A BBQ stick takes a special path: the bare stick model, looked up once and
 * cached, is drawn with seasonings, and then each non-empty slot item is placed along the stick at
 * fixed spacing. Any other item is drawn flat at half size. Light is recomputed from the block's
 * own block and sky light rather than taken from packedLight. Every pose push is matched by a pop
 * in the same method.
 */
package org.valnoria.hqbdh_user_defined.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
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

import org.valnoria.hqbdh_user_defined.blockentity.KaojiaBlockEntity;
import org.valnoria.hqbdh_user_defined.item.BbqStickItem;
import org.valnoria.hqbdh_user_defined.registry.ModItems;

/**
 * 烤架BlockEntity渲染器
 * 渲染烤架上的物品
 */
public class KaojiaRenderer implements BlockEntityRenderer<KaojiaBlockEntity> {
    
    private final ItemRenderer itemRenderer;
    /**
     * Filled lazily by getStickModel; modelCached keeps the lookup from repeating even when the
     * result was null or the placeholder model.
     */
    private BakedModel cachedStickModel = null;
    private boolean modelCached = false;

    // 烤架特有的渲染偏移量常量
    private static final float STICK_Y_OFFSET = -0.03f;    // 竹签Y轴偏移（负值让竹签略微下沉）
    private static final float STICK_X_OFFSET = 0.0f;      // 竹签X轴偏移
    private static final float STICK_Z_OFFSET = -0.08f;    // 竹签Z轴偏移（让竹签向后移动，避免与展示物品穿插）
    private static final float STICK_SCALE = 1.1f;         // 整个竹签模型放大
    private static final float GRILL_HEIGHT = 0.86f;       // 烤架高度
    private static final float ITEM_START_OFFSET = -0.3f;  // 物品起始偏移量
    private static final float ITEM_SPACING = 0.2f;        // 物品间距
    private static final float ITEM_HEIGHT = -0.12f;       // 物品相对于竹签的高度偏移
    private static final float ITEM_SCALE = 0.3f;          // 物品缩放比例
    
    // Z-Fighting 避免偏移常量
    private static final float Z_FIGHT_OFFSET = 0.003f;   // 基础Z-Fighting偏移量
    private static final float[] Z_FIGHT_PATTERN = {0.0f, 1.0f, -1.0f, 1.0f, 0.0f, -1.0f}; // 偏移模式
    
    /**
     * 获取Z-Fighting避免偏移
     * @param slotIndex 槽位索引
     * @return Z轴偏移量
     */
    private static float getZFightOffset(int slotIndex) {
        // Slot 7 gives 7 % 6 = 1, so 1.0 * 0.003 = 0.003; slot 5 gives -1.0 * 0.003 = -0.003.
        int patternIndex = slotIndex % Z_FIGHT_PATTERN.length;
        return Z_FIGHT_PATTERN[patternIndex] * Z_FIGHT_OFFSET;
    }
    
    public KaojiaRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = Minecraft.m_91087_().m_91291_();
    }
    
    @Override
    public void m_6922_(KaojiaBlockEntity blockEntity, float partialTick, PoseStack poseStack, 
                      MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        
        ItemStack displayItem = blockEntity.getDisplayItem();
        
        // Nothing has been pushed before these early returns, so returning here leaves the pose
        // stack balanced.
        if (displayItem.m_41619_()) {
            return;
        }
        
        Level level = blockEntity.m_58904_();
        if (level == null) {
            return;
        }
        
        Direction itemDirection = blockEntity.getItemDirection();
        BlockPos pos = blockEntity.m_58899_();
        // The packedLight argument is not used; light comes from the block and sky layers at the
        // block's own position.
        int light = getLightLevel(level, pos);
        
        poseStack.m_85836_();
        
        // 移动到方块中央，烤架高度
        poseStack.m_85837_(0.5, GRILL_HEIGHT, 0.5);
        
        // 根据物品朝向旋转
        float rotation = getRotationForDirection(itemDirection);
        // Because the translate came first, this turn about the vertical axis pivots around the
        // block centre; for example, EAST turns the item 90 degrees.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotation));

        // 检查是否是BBQ签子物品，需要特殊处理竹签和签上的物品
        if (displayItem.m_41720_() == ModItems.BBQ_STICK.get()) {
            // The item is compared by identity, so only the registered BBQ stick takes the stick
            // path, whatever the stack holds.
            renderBbqStickOnGrill(displayItem, poseStack, bufferSource, light, level);
        } else {
            // 非签子物品的正常渲染
            renderNormalItem(displayItem, poseStack, bufferSource, light, level);
        }
        
        poseStack.m_85849_();
    }

    private void renderBbqStickOnGrill(ItemStack bbqStick, PoseStack poseStack, MultiBufferSource bufferSource, int light, Level level) {
        Minecraft mc = Minecraft.m_91087_();
        BakedModel stickModel = getStickModel();
        
        // 渲染竹签 - 使用专门的竹签模型
        poseStack.m_85836_();
        // 添加偏移量，让竹签向后移动避免与展示物品穿插
        poseStack.m_252880_(STICK_X_OFFSET, STICK_Y_OFFSET, STICK_Z_OFFSET);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90)); // 旋转竹签，让签子方向变水平
        poseStack.m_85841_(STICK_SCALE, STICK_SCALE, STICK_SCALE);
        
        // The stick is drawn only when a model was found and it is not the placeholder from
        // m_119409_; otherwise only the slot items appear. The stick stack is passed both as the
        // item and as the second stack.
        if (stickModel != null && stickModel != mc.m_91304_().m_119409_()) {
            BbqRenderHelper.renderWithSeasonings(itemRenderer, bbqStick, bbqStick, stickModel, poseStack, bufferSource, light, OverlayTexture.f_118083_);
        }
        // The pop comes before the slot loop so the stick's offset, horizontal turn and 1.1 scale
        // do not affect the slot items.
        poseStack.m_85849_();
        
        // 渲染签子上槽位内的物品
        List<ItemStack> slotItems = BbqStickItem.getSlotItems(bbqStick);
        
        // The position comes from the slot index even when earlier slots are empty, so an empty
        // slot leaves a gap on the stick.
        for (int i = 0; i < slotItems.size(); i++) {
            ItemStack slotItem = slotItems.get(i);
            
            if (!slotItem.m_41619_()) {
                poseStack.m_85836_();

                // 根据槽位计算在签子上的位置
                float offsetAlongStick = ITEM_START_OFFSET + (i * ITEM_SPACING);
                poseStack.m_85837_(0, -0.01999999731779098, offsetAlongStick); // 使用负值让物品略微下沉，避免Z-Fighting
                poseStack.m_252781_(Axis.f_252529_.m_252977_(90)); // 签子方向为水平

                // The model is resolved for this level with seed 0; it picks the scale and flip
                // branch below and is also the model that gets drawn.
                BakedModel slotModel = itemRenderer.m_174264_(slotItem, level, null, 0);
                boolean isBlockModel = slotModel.m_7539_();
                // Block models end at 0.3 * 0.7 = 0.21 of full size; flat items stay at 0.3.
                poseStack.m_85841_(ITEM_SCALE, ITEM_SCALE, ITEM_SCALE);
                
                // Block items flip 180 degrees on odd slots and flat items on even slots, so
                // neighbouring items face opposite ways.
                if (isBlockModel) {
                    // 方块物品在签子上的渲染：合理缩放
                    poseStack.m_85841_(0.7f, 0.7f, 0.7f);
                    // 交替旋转方向，避免重叠
                    if (i % 2 == 1) {
                        poseStack.m_252781_(Axis.f_252436_.m_252977_(180));
                    }
                } else {
                    // 非方块物品在签子上的渲染：交替旋转，营造串肉效果
                    if (i % 2 == 0) {
                        poseStack.m_252781_(Axis.f_252436_.m_252977_(180));
                    }
                }

                // As with the stick itself, the stick stack is passed as the second stack next to
                // the slot item.
                BbqRenderHelper.renderWithSeasonings(itemRenderer, slotItem, bbqStick, slotModel, poseStack, bufferSource, light, OverlayTexture.f_118083_);
                
                poseStack.m_85849_();
            }
        }
    }

    private void renderNormalItem(ItemStack displayItem, PoseStack poseStack, MultiBufferSource bufferSource, int light, Level level) {
        // 旋转使物品面向上方
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90));
        poseStack.m_85841_(0.5f, 0.5f, 0.5f);
        
        itemRenderer.m_269128_(
            displayItem,
            ItemDisplayContext.FIXED,
            light,
            OverlayTexture.f_118083_,
            poseStack,
            bufferSource,
            level,
            0
        );
    }

    private BakedModel getStickModel() {
        // The flag is set before the lookup, so a failed lookup is not retried. Whatever is found
        // first, including null, is kept for the life of this renderer.
        if (!modelCached) {
            modelCached = true;
            Minecraft mc = Minecraft.m_91087_();

            // 直接加载独立竹签模型
            ResourceLocation modelLocation = new ResourceLocation("hqbdh_user_defined", "item/bbq_stick_base");
            cachedStickModel = mc.m_91304_().getModel(modelLocation);

            // 如果加载失败，尝试加载备选竹签模型
            if (cachedStickModel == null || cachedStickModel == mc.m_91304_().m_119409_()) {
                // 使用bbq_stick方块模型作为备选
                ResourceLocation blockModelLocation = new ResourceLocation("hqbdh_user_defined", "block/bbq_stick");
                cachedStickModel = mc.m_91304_().getModel(blockModelLocation);
            }
        }
        return cachedStickModel;
    }
    
    private float getRotationForDirection(Direction direction) {
        return switch (direction) {
            case NORTH -> 0.0f;
            // SOUTH maps to -180 here. NORTH and any unlisted direction, such as UP, map to 0.
            case SOUTH -> -180.0f;
            case EAST -> 90.0f;
            case WEST -> -90.0f;
            default -> 0.0f;
        };
    }
    
    private int getLightLevel(Level level, BlockPos pos) {
        int blockLight = level.m_45517_(LightLayer.BLOCK, pos);
        int skyLight = level.m_45517_(LightLayer.SKY, pos);
        // Packs the two light levels into the single int that the item renderer takes.
        return LightTexture.m_109885_(blockLight, skyLight);
    }
}
