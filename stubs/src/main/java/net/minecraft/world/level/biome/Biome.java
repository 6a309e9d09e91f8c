// Stand-in for Minecraft's net.minecraft.world.level.biome.Biome, written from this mod's calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

public class Biome {
    public final boolean hasPrecipitation;
    public final float temperature;

    public Biome(boolean hasPrecipitation, float temperature) { this.hasPrecipitation = hasPrecipitation; this.temperature = temperature; }

    public boolean m_264473_() { return hasPrecipitation; }

    public Precipitation m_264600_(BlockPos pos) {
        // Ignores pos, unlike the game, whose temperature falls with height.
        return !hasPrecipitation ? Precipitation.NONE : temperature < 0.15f ? Precipitation.SNOW : Precipitation.RAIN;
    }

    public enum Precipitation { NONE, RAIN, SNOW }
}
