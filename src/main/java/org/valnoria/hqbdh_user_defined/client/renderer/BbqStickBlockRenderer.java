/*
 * Draws a placed skewer block: the stick body, then each non-empty slot item stacked along it.
 * m_6922_ samples its own packed light from block and sky light at the block's position. It reads
 * the pose and facing from the block state, shifts to the block's horizontal centre and hands off
 * to renderVertical or renderTilted. Both of those orient the pose by facing, draw the stick model
 * from getStickModel, which is looked up once and cached per renderer, and then call
 * renderItemsOnStick with pose-specific origin, spacing and scale. Every draw goes through
 * BbqRenderHelper.renderWithSeasonings, with the block entity's cached stick stack passed
 * alongside.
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

import org.valnoria.hqbdh_user_defined.block.BbqPose;
import org.valnoria.hqbdh_user_defined.block.BbqStickBlock;
import org.valnoria.hqbdh_user_defined.blockentity.BbqStickBlockEntity;
import org.valnoria.hqbdh_user_defined.registry.ModItems;

/**
 * BBQ签子方块渲染器
 * <p>
 * 负责渲染放置在世界中的BBQ签子，包括：
 * - 签子主体模型（立放或斜放）
 * - 签子上的食材物品
 * <p>
 * 渲染特点：
 * - 支持立放和斜放两种姿态
 * - Z-fighting消除机制（为每个食材添加微小偏移）
 * - 动态光照计算
 * - 根据朝向自动旋转
 */
public class BbqStickBlockRenderer implements BlockEntityRenderer<BbqStickBlockEntity> {

    // ====== 核心渲染依赖 ======
    /** Minecraft物品渲染器 */
    private final ItemRenderer itemRenderer;

    // ====== 模型缓存 ======
    /** 缓存的签子基础模型（避免每次渲染都查询） */
    private BakedModel cachedStickModel = null;
    /** 标记模型是否已加载完成 */
    private boolean modelCached = false;

    // ====== 渲染参数常量 ======
    /** 签子模型缩放系数（XZ平面） */
    private static final float VERTICAL_STICK_SCALE_XZ = 0.5f;
    /** 签子模型Y轴缩放（控制签子长度） */
    private static final float VERTICAL_STICK_SCALE_Y = 2.0f;
    /** 签子在方块上的Y轴位置 */
    private static final float VERTICAL_STICK_Y = 1.1f;
    /** 签子X轴偏移 */
    private static final float VERTICAL_STICK_X = 0.0f;
    /** 签子Z轴偏移 */
    private static final float VERTICAL_STICK_Z = 0.0f;

    /** 立放时第一个食材的Y轴起始位置 */
    private static final float VERTICAL_ITEM_START_Y = 0.4f;
    /** 立放时食材之间的Y轴间距 */
    private static final float VERTICAL_ITEM_SPACING = 0.33f;
    /** 立放时食材的缩放系数 */
    private static final float VERTICAL_ITEM_SCALE = 0.42f;
    /** 立放时食材X轴偏移 */
    private static final float VERTICAL_ITEM_X = 0.0f;
    /** 立放时食材Z轴偏移 */
    private static final float VERTICAL_ITEM_Z = 0.0f;

    /** 斜放时签子缩放系数（XZ平面） */
    private static final float TILTED_STICK_SCALE_XZ = 0.7f;
    /** 斜放时签子Y轴缩放 */
    private static final float TILTED_STICK_SCALE_Y = 2.2f;
    /** 斜放角度（度） */
    private static final float TILTED_ANGLE = 55.0f;
    /** 斜放时签子的Y轴位置 */
    private static final float TILTED_STICK_Y = 1.7f;
    /** 斜放时签子的Z轴偏移（负值向后） */
    private static final float TILTED_STICK_Z = -1.3f;
    /** 斜放时签子X轴偏移 */
    private static final float TILTED_STICK_X = 0.0f;

    /** 斜放时第一个食材的Y轴起始位置 */
    private static final float TILTED_ITEM_START = 0.4f;
    /** 斜放时食材之间的Y轴间距 */
    private static final float TILTED_ITEM_SPACING = 0.33f;
    /** 斜放时食材的缩放系数 */
    private static final float TILTED_ITEM_SCALE = 0.42f;
    /** 斜放时所有食材共用的Y轴偏移（调整基准高度） */
    private static final float TILTED_ITEM_Y = 1.32f;
    /** 斜放时食材X轴偏移 */
    private static final float TILTED_ITEM_X = 0.0f;
    /** 斜放时食材Z轴偏移（向前倾斜） */
    private static final float TILTED_ITEM_Z = 0.005f;

    // ====== Z-Fighting消除常量 ======
    /** 深度冲突消除的Y轴偏移率 */
    private static final float Z_FIGHT_OFFSET = 0.003f;
    /** Z-Fighting消除模式（交替正负偏移） */
    private static final float[] Z_FIGHT_PATTERN = {0.0f, 1.0f, -1.0f, 1.0f, 0.0f, -1.0f};

    /**
     * 获取指定槽位的深度冲突消除偏移
     * <p>
     * 使用预定义的模式为每个槽位分配不同的微小Y轴偏移，
     * 避免多个物品在同一位置产生深度冲突（Z-fighting）。
     *
     * @param slotIndex 槽位索引
     * @return Y轴偏移量
     */
    private static float getZFightOffset(int slotIndex) {
        // The slot index wraps every six slots, so slot 7 reuses slot 1's entry; the index is
        // assumed non-negative, which holds for the loop counter passed in.
        int patternIndex = slotIndex % Z_FIGHT_PATTERN.length;
        // The result is always -0.003, 0 or 0.003; for example, slot 2 maps to -1 and gives
        // -0.003, so neighbouring items sit a few thousandths apart in height.
        return Z_FIGHT_PATTERN[patternIndex] * Z_FIGHT_OFFSET;
    }

    /**
     * 构造函数
     * <p>
     * 初始化物品渲染器
     *
     * @param context 渲染器提供者上下文
     */
    public BbqStickBlockRenderer(BlockEntityRendererProvider.Context context) {
        // The context argument is unused; the item renderer is taken from the global Minecraft
        // instance instead.
        this.itemRenderer = Minecraft.m_91087_().m_91291_();
    }

    /**
     * 渲染BBQ签子方块实体
     * <p>
     * 渲染流程：
     * 1. 获取光照信息
     * 2. 获取姿态和朝向
     * 3. 应用方块中心偏移
     * 4. 根据姿态选择渲染方式（立放/斜放）
     *
     * @param blockEntity   方块实体
     * @param partialTick   部分刻时间
     * @param poseStack     变换矩阵栈
     * @param bufferSource  渲染缓冲源
     * @param packedLight   方块光照值
     * @param packedOverlay 覆盖层颜色
     */
    @Override
    public void m_6922_(BbqStickBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                      MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        Level level = blockEntity.m_58904_();
        // Without a level there is no light to sample, so nothing is drawn; returning before the
        // first m_85836_ keeps the pose stack balanced.
        if (level == null) return;

        BlockPos pos = blockEntity.m_58899_();
        // The incoming packedLight is ignored in favour of light sampled at this block's position,
        // and this value is passed to every draw below.
        int light = getLightLevel(level, pos);

        // 获取方块状态
        BbqPose pose = blockEntity.m_58900_().m_61143_(BbqStickBlock.POSE);
        Direction facing = blockEntity.m_58900_().m_61143_(BbqStickBlock.FACING);
        // This cached stack is passed as the second argument to every renderWithSeasonings call,
        // for the stick body and for every slot item.
        ItemStack bbqStick = blockEntity.getCachedItemStack();

        // This outer m_85836_ pairs with the m_85849_ at the end, so the centring offset and the
        // facing rotation and tilt applied inside the pose methods are dropped after this block
        // entity.
        poseStack.m_85836_();
        // 移动到方块中心
        poseStack.m_85837_(0.5, 0.0, 0.5);

        // 根据姿态选择渲染方式
        if (pose == BbqPose.VERTICAL) {
            // Any pose other than VERTICAL takes the tilted path, not only an explicitly tilted
            // one.
            renderVertical(blockEntity, bbqStick, poseStack, bufferSource, light, level, facing);
        } else {
            renderTilted(blockEntity, bbqStick, poseStack, bufferSource, light, level, facing);
        }

        poseStack.m_85849_();
    }

    /**
     * 渲染立放姿态的签子
     * <p>
     * 立放姿态特点：
     * - 签子垂直于地面
     * - 食材水平穿过签子
     * - Y轴缩放增加签子长度
     *
     * @param blockEntity   方块实体
     * @param bbqStick      签子物品
     * @param poseStack     变换矩阵
     * @param bufferSource  渲染缓冲
     * @param light         光照值
     * @param level         客户端世界
     * @param facing        朝向
     */
    private void renderVertical(BbqStickBlockEntity blockEntity, ItemStack bbqStick, PoseStack poseStack,
                               MultiBufferSource bufferSource, int light, Level level, Direction facing) {
        Minecraft mc = Minecraft.m_91087_();
        // The model may be null, or equal to the m_119409_() model, when neither location
        // resolved; that case is checked before the stick is drawn.
        BakedModel stickModel = getStickModel();

        // 根据朝向旋转
        float rotation = getRotationForDirection(facing);
        // The rotation is applied outside the inner m_85836_ below, so it turns both the stick and
        // the items drawn after it.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotation));

        // 渲染签子主体
        poseStack.m_85836_();
        // The stick body is lifted 1.1 units above the centred floor point set by the caller.
        poseStack.m_252880_(VERTICAL_STICK_X, VERTICAL_STICK_Y, VERTICAL_STICK_Z);
        // With XZ 0.5 and Y 2.0, the stick is drawn four times taller relative to its width than
        // its model.
        poseStack.m_85841_(VERTICAL_STICK_SCALE_XZ, VERTICAL_STICK_SCALE_Y, VERTICAL_STICK_SCALE_XZ);

        // Only the stick body is skipped when no usable model was found; the slot items still
        // render below.
        if (stickModel != null && stickModel != mc.m_91304_().m_119409_()) {
            // A fresh BBQ_STICK stack is drawn with the stick model, while the block entity's own
            // stack goes along as the second argument.
            BbqRenderHelper.renderWithSeasonings(itemRenderer,
                new ItemStack(ModItems.BBQ_STICK.get()), bbqStick, stickModel, poseStack,
                bufferSource, light, OverlayTexture.f_118083_);
        }
        // This drops the stick offset and scale, so the items start from the rotated, centred
        // frame instead.
        poseStack.m_85849_();

        // 渲染签子上的食材
        renderItemsOnStick(blockEntity.getSlotItems(), bbqStick, poseStack, bufferSource, light, level,
                          VERTICAL_ITEM_X, VERTICAL_ITEM_START_Y, VERTICAL_ITEM_Z,
                          VERTICAL_ITEM_SPACING, VERTICAL_ITEM_SCALE);
    }

    /**
     * 渲染斜放姿态的签子
     * <p>
     * 斜放姿态特点：
     * - 签子倾斜约55度
     * - 食材沿签子倾斜方向排列
     * - 需要调整Y轴基准位置
     *
     * @param blockEntity   方块实体
     * @param bbqStick      签子物品
     * @param poseStack     变换矩阵
     * @param bufferSource  渲染缓冲
     * @param light         光照值
     * @param level         客户端世界
     * @param facing        朝向
     */
    private void renderTilted(BbqStickBlockEntity blockEntity, ItemStack bbqStick, PoseStack poseStack,
                             MultiBufferSource bufferSource, int light, Level level, Direction facing) {
        Minecraft mc = Minecraft.m_91087_();
        BakedModel stickModel = getStickModel();

        // 根据朝向旋转
        float rotation = getRotationForDirection(facing);
        // This is the same facing rotation as the vertical path; the backward shift and the
        // 55-degree tilt that follow also stay in effect for the items.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotation));

        // Z轴偏移（向后移动）
        poseStack.m_252880_(TILTED_STICK_X, 0.0f, TILTED_STICK_Z);

        // 绕X轴倾斜
        poseStack.m_252781_(Axis.f_252529_.m_252977_(TILTED_ANGLE));

        // 渲染签子主体
        poseStack.m_85836_();
        // The 1.7-unit lift is along the already tilted axis, not straight up.
        poseStack.m_252880_(0.0f, TILTED_STICK_Y, 0.0f);
        // XZ 0.7 and Y 2.2 make the tilted stick slightly thicker and longer than the vertical
        // one.
        poseStack.m_85841_(TILTED_STICK_SCALE_XZ, TILTED_STICK_SCALE_Y, TILTED_STICK_SCALE_XZ);

        if (stickModel != null && stickModel != mc.m_91304_().m_119409_()) {
            // The stick is drawn under the tilt, so the model follows the 55-degree lean.
            BbqRenderHelper.renderWithSeasonings(itemRenderer,
                new ItemStack(ModItems.BBQ_STICK.get()), bbqStick, stickModel, poseStack,
                bufferSource, light, OverlayTexture.f_118083_);
        }
        // After this m_85849_, items are placed in the tilted frame without the stick's 1.7 lift,
        // so their start is raised by TILTED_ITEM_Y instead: 1.32 + 0.4 = 1.72 for slot 0.
        poseStack.m_85849_();

        // 渲染签子上的食材（特殊的Y起始位置）
        renderItemsOnStick(blockEntity.getSlotItems(), bbqStick, poseStack, bufferSource, light, level,
                          TILTED_ITEM_X, TILTED_ITEM_Y + TILTED_ITEM_START, TILTED_ITEM_Z,
                          TILTED_ITEM_SPACING, TILTED_ITEM_SCALE);
    }

    /**
     * 渲染签子上的所有食材
     * <p>
     * 渲染策略：
     * - 遍历所有槽位，跳过空槽位
     * - 每个食材应用Z-Fighting消除偏移
     * - 方块模型缩小30%以避免视觉冲突
     * - 方块模型奇数索引、普通物品偶数索引翻转180度以创造变化
     *
     * @param slotItems   槽位物品列表
     * @param bbqStick    签子物品
     * @param poseStack   变换矩阵
     * @param bufferSource 渲染缓冲
     * @param light       光照值
     * @param level       客户端世界
     * @param baseX       基础X偏移
     * @param baseY       基础Y偏移
     * @param baseZ       基础Z偏移
     * @param spacing     Y轴间距
     * @param scale       基础缩放
     */
    private void renderItemsOnStick(List<ItemStack> slotItems, ItemStack bbqStick,
                                     PoseStack poseStack, MultiBufferSource bufferSource, int light, Level level,
                                     float baseX, float baseY, float baseZ, float spacing, float scale) {
        // 遍历所有槽位
        for (int i = 0; i < slotItems.size(); i++) {
            // The slot index i, not a count of filled slots, sets the height, so an empty slot
            // leaves a visible gap.
            ItemStack slotItem = slotItems.get(i);
            if (slotItem.m_41619_()) continue;

            // Each item gets its own m_85836_/m_85849_ pair, so its offset, scale and flip don't
            // accumulate across slots.
            poseStack.m_85836_();

            // 计算Y位置（考虑间距和Z-Fighting偏移）
            float y = baseY + i * spacing;
            float zFightOff = getZFightOffset(i);
            // Worked example for the vertical pose: slot 2 gives 0.4 + 2 × 0.33 = 1.06, and the
            // -0.003 pattern offset makes it 1.057.
            poseStack.m_252880_(baseX, y + zFightOff, baseZ);
            poseStack.m_85841_(scale, scale, scale);

            // 检测是否为方块模型
            BakedModel itemModel = itemRenderer.m_174264_(slotItem, level, null, 0);
            boolean isBlockModel = itemModel.m_7539_();

            // When m_7539_() is true, the item gets an extra 0.7 scale (0.42 × 0.7 = 0.294
            // overall) and only odd slots turn 180 degrees; otherwise even slots turn, so in slot
            // 0 a flat item is flipped while the other kind is not.
            if (isBlockModel) {
                // 方块模型：缩小30%并交替翻转180度
                poseStack.m_85841_(0.7f, 0.7f, 0.7f);
                if (i % 2 == 1) {
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f));
                }
            } else {
                // 普通物品：仅偶数索引翻转180度
                if (i % 2 == 0) {
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f));
                }
            }

            // The item is drawn with the OverlayTexture constant, not the packedOverlay passed to
            // m_6922_.
            BbqRenderHelper.renderWithSeasonings(itemRenderer, slotItem, bbqStick, itemModel, poseStack,
                bufferSource, light, OverlayTexture.f_118083_);
            poseStack.m_85849_();
        }
    }

    /**
     * 获取签子基础模型（带缓存）
     * <p>
     * 优先尝试加载物品模型，如果失败则尝试方块模型，
     * 结果会被缓存以提高性能。
     *
     * @return 签子模型，加载失败时可能为null或缺失模型
     */
    private BakedModel getStickModel() {
        // The flag is set before the lookup, so a failed lookup is not repeated on later frames;
        // the result, even null, is kept for the renderer's lifetime.
        if (!modelCached) {
            modelCached = true;
            Minecraft mc = Minecraft.m_91087_();

            // 尝试加载物品模型
            ResourceLocation modelLocation = new ResourceLocation("hqbdh_user_defined", "item/bbq_stick_base");
            cachedStickModel = mc.m_91304_().getModel(modelLocation);

            // 备用：尝试加载方块模型
            if (cachedStickModel == null || cachedStickModel == mc.m_91304_().m_119409_()) {
                // The block-model location is tried only when the item location gives null or the
                // m_119409_() model, and its result is cached even if it is just as unusable.
                modelLocation = new ResourceLocation("hqbdh_user_defined", "block/bbq_stick");
                cachedStickModel = mc.m_91304_().getModel(modelLocation);
            }
        }
        return cachedStickModel;
    }

    /**
     * 获取朝向对应的旋转角度
     * <p>
     * 将方块朝向转换为Y轴旋转角度，用于正确显示签子的摆放方向。
     *
     * @param direction 方块朝向
     * @return Y轴旋转角度（度）
     */
    private float getRotationForDirection(Direction direction) {
        // Maps horizontal facing to a Y-axis angle in degrees; NORTH, UP and DOWN all fall through
        // to 0.
        return switch (direction) {
            case SOUTH -> 180.0f;
            case WEST -> 90.0f;
            case EAST -> -90.0f;
            default -> 0.0f;
        };
    }

    /**
     * 计算方块位置的打包光照值
     * <p>
     * 结合方块光照和天空光照，生成用于渲染的打包光照值。
     *
     * @param level 客户端世界
     * @param pos   方块位置
     * @return 打包的光照值
     */
    private int getLightLevel(Level level, BlockPos pos) {
        // Block and sky light at the position are combined into one packed value by
        // LightTexture.m_109885_.
        int blockLight = level.m_45517_(LightLayer.BLOCK, pos);
        int skyLight = level.m_45517_(LightLayer.SKY, pos);
        return LightTexture.m_109885_(blockLight, skyLight);
    }
}
