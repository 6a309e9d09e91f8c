// Stand-in for Minecraft's net.minecraft.tags.DamageTypeTags, written from this mod's calls.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class DamageTypeTags {
    public static final TagKey<DamageType> f_268745_ = new TagKey<>(new ResourceLocation("damage_type"), new ResourceLocation("is_fire"));
}
