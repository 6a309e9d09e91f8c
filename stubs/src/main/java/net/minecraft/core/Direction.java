// Stand-in for Minecraft's net.minecraft.core.Direction, written from this mod's calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    private final int x, y, z, data2d;

    Direction(int x, int y, int z, int data2d) { this.x = x; this.y = y; this.z = z; this.data2d = data2d; }

    public int m_122429_() { return x; }
    public int stepY() { return y; }
    public int m_122431_() { return z; }
    public int m_122416_() { return data2d; }

    public static Direction m_122407_(int data2d) {
        // Negatives differ from the game's abs(value % 4): -1 gives EAST here, WEST there.
        for (Direction d : Plane.HORIZONTAL) if (d.data2d == Math.floorMod(data2d, 4)) return d;
        return NORTH;
    }

    public Direction m_122424_() { return values()[ordinal() ^ 1]; }
    /**
     * UP and DOWN give SOUTH; the game throws.
     */
    public Direction m_122427_() { return m_122407_(data2d + 1); }
    public Axis m_122434_() { return x != 0 ? Axis.X : y != 0 ? Axis.Y : Axis.Z; }
    public String m_7912_() { return name().toLowerCase(); }

    public enum Axis {
        X, Y, Z;

        public boolean m_122479_() { return this != Y; }
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL;
        public Iterator<Direction> iterator() { return List.of(NORTH, EAST, SOUTH, WEST).iterator(); }
    }
}
