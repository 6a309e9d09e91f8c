// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType, written from this mod's calls.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56736_ = new SoundType();
}
