// Stand-in for Minecraft's net.minecraft.tags.ItemTags, written from this mod's calls.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemTags {
    public static TagKey<Item> create(ResourceLocation location) { return new TagKey<>(new ResourceLocation("item"), location); }
}
