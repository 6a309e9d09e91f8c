// Stand-in for Minecraft's net.minecraft.world.entity.Entity, written from this mod's calls.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps position and motion as plain fields and moves with a simple tick. In this stub only a
 * non-air block just below can stop a fall, with no collision against walls or block shapes. In
 * Minecraft, movement goes through move() and collides with block shapes on every side.
 */
public class Entity {
    public final EntityType<?> type;
    public Level level;
    public double x, y, z;
    public float xRot, yRot, width = 0.6f, height = 1.8f;
    public Vec3 motion = Vec3.f_82478_;
    public boolean onGround, shiftKeyDown, sprinting, removed;
    public UUID uuid = UUID.randomUUID();
    public Entity clientCopy; // host: the same entity on a client level, for entity events
    public int f_19797_, air = 300;
    public float f_19789_;
    public final RandomSource f_19796_ = RandomSource.m_216327_();
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        if (type != null) { width = type.width; height = type.height; }
    }

    public Level m_9236_() { return level; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public BlockPos m_20183_() { return BlockPos.m_274446_(new Vec3(x, y, z)); }
    public float getEyeHeight() { return height * 0.85f; }
    public Vec3 m_146892_() { return new Vec3(x, y + getEyeHeight(), z); }
    public float m_146909_() { return xRot; }
    public float m_146908_() { return yRot; }
    public Direction m_6350_() { return Direction.m_122407_((int) Math.floor(yRot / 90.0 + 0.5) & 3); }

    public Vec3 m_20154_() {
        double f = Math.toRadians(xRot), g = Math.toRadians(-yRot);
        return new Vec3(Math.sin(g) * Math.cos(f), -Math.sin(f), Math.cos(g) * Math.cos(f));
    }

    public AABB m_20191_() { return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }
    public Vec3 m_20184_() { return motion; }
    public void m_20256_(Vec3 v) { motion = v; }
    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }
    public UUID m_20148_() { return uuid; }
    public boolean m_6144_() { return shiftKeyDown; }
    public boolean m_6047_() { return shiftKeyDown; }
    public boolean m_20142_() { return sprinting; }
    /**
     * Setting swimming does nothing in this stub, unlike Minecraft, which stores the swimming
     * flag.
     */
    public void m_20282_(boolean swimming) { }
    public int m_20146_() { return air; }
    public void m_20301_(int air) { this.air = air; }

    protected boolean isWater(BlockPos pos) { return level.m_6425_(pos).m_76152_() == Fluids.f_76193_; }
    /**
     * Only the block at the feet decides being in water here, while Minecraft checks the fluid
     * height across the whole bounding box.
     */
    public boolean m_20069_() { return isWater(m_20183_()); }
    public boolean m_20072_() { return m_20069_(); }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public void m_146870_() { removed = true; }
    public boolean m_213877_() { return removed; }
    public void m_7822_(byte id) {}

    protected double gravity() { return 0; }

    // One tick: move by the delta movement (gravity, drag, landing on non-air blocks), then touch the blocks inside.
    public void tick() {
        f_19797_++;
        boolean water = m_20069_();
        double my = motion.f_82480_, ny = y + my;
        BlockPos below = BlockPos.m_274446_(new Vec3(x, ny - 1e-6, z));
        BlockState floor = level.m_8055_(below);
        onGround = false;
        if (my <= 0 && !floor.m_60795_() && !isWater(below) && y >= below.m_123342_() + 1) {
            ny = below.m_123342_() + 1; my = 0; onGround = true;
        }
        if (water) f_19789_ = 0;
        else if (my < 0) f_19789_ -= my;
        else if (onGround) { onLanded(f_19789_); f_19789_ = 0; }
        setPos(x + motion.f_82479_, ny, z + motion.f_82481_);
        double drag = water ? 0.8 : 0.98;
        motion = new Vec3(motion.f_82479_ * drag, (my - (onGround ? 0 : water ? 0.02 : gravity())) * drag, motion.f_82481_ * drag);
        AABB box = m_20191_();
        for (int bx = (int) Math.floor(box.f_82288_); bx <= (int) Math.floor(box.f_82291_ - 1e-7); bx++)
            for (int by = (int) Math.floor(box.f_82289_); by <= (int) Math.floor(box.f_82292_ - 1e-7); by++)
                for (int bz = (int) Math.floor(box.f_82290_); bz <= (int) Math.floor(box.f_82293_ - 1e-7); bz++) {
                    BlockPos p = new BlockPos(bx, by, bz);
                    BlockState s = level.m_8055_(p);
                    if (!s.m_60795_()) s.m_60734_().m_7892_(s, level, p, this);
                }
    }

    protected void onLanded(float fallDistance) {}
}
