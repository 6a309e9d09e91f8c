// Stand-in for Minecraft's net.minecraft.tags.BlockTags, written from this mod's calls.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static TagKey<Block> create(ResourceLocation location) { return new TagKey<>(new ResourceLocation("block"), location); }
}
