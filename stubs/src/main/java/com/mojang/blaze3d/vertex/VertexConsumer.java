// Stand-in for Mojang's com.mojang.blaze3d.vertex.VertexConsumer, written from this mod's calls.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;
import org.joml.Matrix4f;
import org.joml.Vector4f;

public interface VertexConsumer {
    VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z);
    VertexConsumer m_7421_(float u, float v);
    void m_5752_();
    /** Host: one finished vertex, position already in the pose's frame. */
    void vertex(float x, float y, float z, float r, float g, float b, float a, float u, float v, int overlay, int light);

    default void m_85987_(PoseStack.Pose pose, BakedQuad quad, float r, float g, float b, int light, int overlay) {
        quad(pose, quad, r, g, b, 1, light, overlay);
    }

    default void quad(PoseStack.Pose pose, BakedQuad quad, float r, float g, float b, float a, int light, int overlay) {
        int[] d = quad.m_111303_();
        for (int i = 0; i + 8 <= d.length; i += 8) {
            Vector4f p = pose.m_252922_().transform(new Vector4f(Float.intBitsToFloat(d[i]), Float.intBitsToFloat(d[i + 1]), Float.intBitsToFloat(d[i + 2]), 1));
            // No normal is passed on per vertex, whereas the game's bulk quad path also writes
            // each vertex's transformed normal.
            vertex(p.x, p.y, p.z, r, g, b, a, Float.intBitsToFloat(d[i + 4]), Float.intBitsToFloat(d[i + 5]), overlay, light);
        }
    }
}
