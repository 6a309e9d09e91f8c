/*
 * Draws the smelting station's item above its top face: the output stack if there is one,
 * otherwise the input, and nothing when both are empty. The pose moves to the top centre, turns
 * with the block's facing, tips flat and shrinks by half. While smelting, it also bobs with a sine
 * of game time. Light is read from the block above instead of the packed light the caller passes
 * in, and the pose push is undone before the method ends.
 */
package org.valnoria.hqbdh_user_defined.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;

import org.valnoria.hqbdh_user_defined.block.SmeltingStationBlock;
import org.valnoria.hqbdh_user_defined.blockentity.SmeltingStationBlockEntity;

/**
 * 熔炼台方块实体渲染器
 */
public class SmeltingStationRenderer implements BlockEntityRenderer<SmeltingStationBlockEntity> {
    private final ItemRenderer itemRenderer;

    public SmeltingStationRenderer(BlockEntityRendererProvider.Context context) {
        // The item renderer comes from the client instance, not from the provider context.
        this.itemRenderer = Minecraft.m_91087_().m_91291_();
    }

    @Override
    public void m_6922_(SmeltingStationBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // ===== 优先渲染输出物品 =====
        ItemStack displayItem;
        
        // 1. 首先检查输出物品，如果有则优先显示
        if (!blockEntity.getOutputItem().m_41619_()) {
            displayItem = blockEntity.getOutputItem();
        }
        // 2. 如果没有输出物品，显示输入物品
        else if (!blockEntity.getInputItem().m_41619_()) {
            displayItem = blockEntity.getInputItem();
        }
        else {
            return; // 没有物品需要渲染
        }

        // 获取方块状态和方向
        Level level = blockEntity.m_58904_();
        // Both this return and the empty-item return happen before the pose push, so neither
        // leaves an unmatched stack entry.
        if (level == null) return;

        BlockState state = blockEntity.m_58900_();
        Direction facing = state.m_61143_(SmeltingStationBlock.FACING);

        poseStack.m_85836_();

        // 移动到方块中心上方
        poseStack.m_85837_(0.5, 1.05, 0.5);

        // ===== 根据facing方向对齐物品朝向 =====
        float rotationY = 0.0f;
        // NORTH keeps the default heading, SOUTH turns half a circle, and WEST and EAST turn a
        // quarter circle in opposite directions. Any other value falls back to 0.
        switch (facing) {
            case NORTH:
                rotationY = 0.0f;
                break;
            case SOUTH:
                rotationY = 180.0f;
                break;
            case WEST:
                rotationY = 90.0f;
                break;
            case EAST:
                rotationY = -90.0f;
                break;
            default:
                rotationY = 0.0f;
        }
        
        // 应用旋转
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotationY));
        
        // 绕X轴旋转90度，使物品平放
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));

        // 物品缩小为50%
        float scale = 0.5f;
        poseStack.m_85841_(scale, scale, scale);

        // 使用游戏时间实现物品轻微上下浮动效果（熔炼状态下）
        if (blockEntity.isSmelting()) {
            // Game ticks times 0.1 make the sine repeat every 2π / 0.1 ≈ 62.8 ticks, about three
            // seconds at 20 ticks per second.
            float time = (level.m_46467_() + partialTick) * 0.1f; // 使用游戏时间
            double yOffset = Math.sin(time) * 0.05; // 轻微上下浮动
            // The offset is applied in the rotated, half-scaled frame, where -Z points up, so the
            // 0.05 amplitude moves the item up and down at most 0.025 blocks.
            poseStack.m_85837_(0.0, 0.0, -yOffset);
        }

        // 获取方块上方的光照
        BlockPos pos = blockEntity.m_58899_();
        int light = getLightLevel(level, pos.m_7494_());

        // 渲染物品
        itemRenderer.m_269128_(displayItem, ItemDisplayContext.FIXED, light,
                OverlayTexture.f_118083_, poseStack, bufferSource, level, 0);

        poseStack.m_85849_();
    }

    private int getLightLevel(Level level, BlockPos pos) {
        // The raw block and sky levels at the given position are packed into the LightTexture
        // value that the item renderer takes.
        int blockLight = level.m_45517_(LightLayer.BLOCK, pos);
        int skyLight = level.m_45517_(LightLayer.SKY, pos);
        return LightTexture.m_109885_(blockLight, skyLight);
    }
}
