// Stand-in for Minecraft's net.minecraft.client.model.EntityModel, written from this mod's calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import org.joml.Vector4f;

/** A model of one box, a block wide and high, standing on the pose origin. */
public class EntityModel<T extends Entity> {
    public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        for (Direction side : Direction.values()) {
            int[] d = BakedModel.face(new float[]{-8, 0, -8}, new float[]{8, 16, 8}, side, null, null, -1).m_111303_();
            for (int i = 0; i < 32; i += 8) {
                Vector4f p = pose.m_85850_().m_252922_().transform(new Vector4f(Float.intBitsToFloat(d[i]), Float.intBitsToFloat(d[i + 1]), Float.intBitsToFloat(d[i + 2]), 1));
                buffer.vertex(p.x, p.y, p.z, r, g, b, a, Float.intBitsToFloat(d[i + 4]), Float.intBitsToFloat(d[i + 5]), overlay, light);
            }
        }
    }
}
