// Stand-in for Mojang's com.mojang.blaze3d.vertex.PoseStack, written from this mod's calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>(List.of(new Pose(new Matrix4f())));

    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }
    public void m_252880_(float x, float y, float z) { poses.getLast().pose.translate(x, y, z); }
    public void m_85841_(float x, float y, float z) { poses.getLast().pose.scale(x, y, z); }
    public void m_252781_(Quaternionf rotation) { poses.getLast().pose.rotate(rotation); }
    public void m_85836_() { poses.addLast(new Pose(new Matrix4f(poses.getLast().pose))); }
    public void m_85849_() { poses.removeLast(); }
    public Pose m_85850_() { return poses.getLast(); }
    /** Host: how many poses are on the stack (1 when balanced). */
    public int depth() { return poses.size(); }

    /**
     * Keeps only the position matrix; Minecraft's Pose also holds a normal matrix that rotate and
     * scale update.
     */
    public static final class Pose {
        final Matrix4f pose;
        Pose(Matrix4f pose) { this.pose = pose; }
        public Matrix4f m_252922_() { return pose; }
    }
}
