// Stand-in for Minecraft's net.minecraft.client.model.EntityModel, written from this mod's calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;

/** A model of one box, a block wide and high, standing on the pose origin. */
public class EntityModel<T extends Entity> {
    public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        for (Direction side : Direction.values()) {
            buffer.quad(pose.m_85850_(), BakedModel.face(new float[]{-8, 0, -8}, new float[]{8, 16, 8}, side, null, null, -1), r, g, b, a, light, overlay);
        }
    }
}
