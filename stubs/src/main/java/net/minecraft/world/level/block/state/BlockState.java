// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState, written from this mod's calls.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;

public class BlockState {
    private final Block block;
    public final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) { this.block = block; this.values = values; }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block b) { return block == b; }
    public boolean m_204336_(TagKey<Block> tag) { return tag.contains(block); }
    public boolean m_60795_() { return block.isAir; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
        return (T) values.get(p);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + block);
        Map<Property<?>, Comparable<?>> wanted = new HashMap<>(values);
        wanted.put(p, value);
        BlockState s = block.f_49792_.states.get(wanted);
        if (s == null) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + block);
        return s;
    }

    public BlockState m_60717_(Rotation rotation) { return block.m_6843_(this, rotation); }
    public boolean m_60710_(LevelReader level, BlockPos pos) { return block.m_7898_(this, level, pos); }

    // A face is sturdy when one box of the block's shape covers that whole face.
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        // Tests the outline shape here; the game tests the support shape, which by default is the
        // collision shape.
        return block.m_5940_(this, level, pos, CollisionContext.EMPTY).covers(face, 0, 1);
    }

    @Override public String toString() { return block + "" + values; }
}
