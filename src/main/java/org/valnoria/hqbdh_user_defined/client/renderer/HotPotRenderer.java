/*
 * Draws up to two item stacks moving inside a hot pot block, each at a point on a path chosen by
 * the block entity's layer type. For each non-empty stack, the block entity's progress, smoothed
 * by partialTick, is passed to TrajectoryHelper, and the first three entries of the returned array
 * become the item's x, y and z. renderItem then shrinks the item, spins it by wall-clock time and
 * draws it in the FIXED display context.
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

import org.valnoria.hqbdh_user_defined.blockentity.HotPotBlockEntity;
import org.valnoria.hqbdh_user_defined.blockentity.TrajectoryHelper;

public class HotPotRenderer implements BlockEntityRenderer<HotPotBlockEntity> {

    private final ItemRenderer itemRenderer;

    public HotPotRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = Minecraft.m_91087_().m_91291_();
    }

    @Override
    public void m_6922_(HotPotBlockEntity blockEntity, float partialTick,
                      PoseStack poseStack, MultiBufferSource buffer,
                      int packedLight, int packedOverlay) {

        HotPotBlockEntity.LayerType layerType = blockEntity.getLayerType();
        ItemStack stack1 = blockEntity.getStack1();
        ItemStack stack2 = blockEntity.getStack2();

        if (!stack1.m_41619_()) {
            // Progress is smoothed with partialTick, so positions change between ticks rather than
            // jumping once per tick.
            float progress = blockEntity.getSmoothedStack1Progress(partialTick);
            float[] pos = TrajectoryHelper.getStack1Position(layerType, progress);
            renderItem(poseStack, buffer, stack1, pos[0], pos[1], pos[2], packedLight, packedOverlay);
        }

        if (!stack2.m_41619_()) {
            float progress = blockEntity.getSmoothedStack2Progress(partialTick);
            float[] pos = TrajectoryHelper.getStack2Position(layerType, progress);
            renderItem(poseStack, buffer, stack2, pos[0], pos[1], pos[2], packedLight, packedOverlay);
        }
    }

    private void renderItem(PoseStack poseStack, MultiBufferSource buffer,
                          ItemStack stack, float x, float y, float z,
                          int packedLight, int packedOverlay) {
        poseStack.m_85836_();
        poseStack.m_252880_(x, y, z);
        poseStack.m_85841_(0.35f, 0.35f, 0.35f);

        // 使用系统时间让食材平稳旋转
        long time = System.currentTimeMillis();
        // One full turn every 7.2 seconds: the millisecond clock modulo 7200, divided by 20, gives
        // 0 to 359.95 degrees, so 3600 ms into a cycle is 180 degrees; both stacks read the same
        // clock and spin together.
        float rotation = (time % 7200L) / 20.0f;
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotation));

        // The item is drawn with a null level and seed 0.
        itemRenderer.m_269128_(stack, ItemDisplayContext.FIXED,
            packedLight, packedOverlay, poseStack, buffer, null, 0);

        poseStack.m_85849_();
    }

    @Override
    public boolean m_5932_(HotPotBlockEntity blockEntity) {
        // Returns true for every block entity, regardless of its state.
        return true;
    }

    public int m_142163_() {
        // Returns the constant 64.
        return 64;
    }
}
