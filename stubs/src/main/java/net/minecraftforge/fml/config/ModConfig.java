// Stand-in for Forge's net.minecraftforge.fml.config.ModConfig, written from this mod's calls.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(ForgeConfigSpec spec, String fileName) {
    public enum Type { CLIENT }
}
