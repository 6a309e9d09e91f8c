/*
 * Draws up to two items from the hot pot block entity as small, flat models inside the pot, one at
 * each diagonal spot. Each stack is read once per frame and drawn only when it is not empty. Each
 * item is drawn inside its own saved pose, so its position, rotations and scale never carry over
 * to the other item.
 */
package org.valnoria.hqbdh_user_defined.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.valnoria.hqbdh_user_defined.blockentity.HotPotTrueBlockEntity;

/**
 * 火锅BlockEntity渲染器
 * 渲染锅中的两个火锅底料物品
 */
public class HotPotTrueBlockEntityRenderer implements BlockEntityRenderer<HotPotTrueBlockEntity> {
    
    private final ItemRenderer itemRenderer;
    
    public HotPotTrueBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        // The context argument is not read; the item renderer is taken from the client instance
        // once and kept for every frame.
        this.itemRenderer = Minecraft.m_91087_().m_91291_();
    }
    
    @Override
    public void m_6922_(HotPotTrueBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                      MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        
        ItemStack stack1 = blockEntity.getStack1();
        ItemStack stack2 = blockEntity.getStack2();
        
        // 渲染第一个火锅底料
        if (!stack1.m_41619_()) {
            poseStack.m_85836_();
            // 设置位置：锅的中央偏左
            poseStack.m_85837_(0.35, 0.2, 0.35);
            // 旋转使物品面向上方
            poseStack.m_252781_(Axis.f_252529_.m_252977_(90));
            // This second rotation turns the item 30 degrees within its flat plane; the other
            // stack uses -20, so the two lie at different angles.
            poseStack.m_252781_(Axis.f_252403_.m_252977_(30));
            // 缩小
            poseStack.m_85841_(0.4f, 0.4f, 0.4f);
            
            // Drawn in the FIXED display context with the block's level and a constant seed of 0,
            // under the transforms set up just above.
            itemRenderer.m_269128_(
                stack1,
                ItemDisplayContext.FIXED,
                packedLight,
                packedOverlay,
                poseStack,
                bufferSource,
                blockEntity.m_58904_(),
                0
            );
            // Restores the pose so the second stack is placed from the block corner again, not
            // from inside the first item's scaled and rotated space.
            poseStack.m_85849_();
        }
        
        // 渲染第二个火锅底料
        if (!stack2.m_41619_()) {
            poseStack.m_85836_();
            // 设置位置：锅的中央偏右
            poseStack.m_85837_(0.65, 0.2, 0.65);
            // 旋转使物品面向上方
            poseStack.m_252781_(Axis.f_252529_.m_252977_(90));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(-20));
            // 缩小
            poseStack.m_85841_(0.4f, 0.4f, 0.4f);
            
            itemRenderer.m_269128_(
                stack2,
                ItemDisplayContext.FIXED,
                packedLight,
                packedOverlay,
                poseStack,
                bufferSource,
                blockEntity.m_58904_(),
                0
            );
            poseStack.m_85849_();
        }
    }
}
