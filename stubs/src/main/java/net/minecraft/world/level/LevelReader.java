// Stand-in for Minecraft's net.minecraft.world.level.LevelReader, written from this mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

public interface LevelReader extends BlockGetter {
    boolean m_46749_(BlockPos pos);
    boolean m_45527_(BlockPos pos);
    Holder<Biome> m_204166_(BlockPos pos);
    int m_45517_(LightLayer layer, BlockPos pos);
    boolean m_5776_();
}
