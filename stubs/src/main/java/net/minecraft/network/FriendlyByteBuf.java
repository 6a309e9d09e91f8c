// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf, written from this mod's calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;

/**
 * Unlike the game's class, this stub wraps a ByteBuf without extending it, so only these methods
 * exist.
 */
public class FriendlyByteBuf {
    private final ByteBuf buf;

    public FriendlyByteBuf(ByteBuf buf) { this.buf = buf; }

    public FriendlyByteBuf writeBoolean(boolean value) { buf.writeBoolean(value); return this; }
    public boolean readBoolean() { return buf.readBoolean(); }
    public FriendlyByteBuf writeByte(int value) { buf.writeByte(value); return this; }
    public byte readByte() { return buf.readByte(); }

    /** writeBlockPos */
    public FriendlyByteBuf m_130064_(BlockPos pos) { buf.writeLong(pos.m_121878_()); return this; }
    /** readBlockPos */
    public BlockPos m_130135_() { return BlockPos.m_122022_(buf.readLong()); }
}
