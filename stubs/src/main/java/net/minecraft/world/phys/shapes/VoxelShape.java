// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape, written from this mod's calls.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    public final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = boxes; }

    public boolean m_83281_() { return boxes.isEmpty(); }

    // True when one box touches the given face of the block space and spans [min, max] across it.
    public boolean covers(Direction face, double min, double max) {
        for (AABB b : boxes) {
            double[] lo = {b.f_82288_, b.f_82289_, b.f_82290_}, hi = {b.f_82291_, b.f_82292_, b.f_82293_};
            int axis = face.m_122434_().ordinal();
            boolean touches = face.stepY() + face.m_122429_() + face.m_122431_() > 0 ? hi[axis] >= 1 : lo[axis] <= 0;
            boolean spans = true;
            for (int a = 0; a < 3; a++) if (a != axis && (lo[a] > min || hi[a] < max)) spans = false;
            if (touches && spans) return true;
        }
        return false;
    }
}
