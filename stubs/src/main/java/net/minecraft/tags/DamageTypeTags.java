// Stand-in for Minecraft's net.minecraft.tags.DamageTypeTags, written from this mod's calls.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class DamageTypeTags {
    public static final TagKey<DamageType> f_268745_ = TagKey.m_203882_(
            new ResourceKey<Registry<DamageType>>(new ResourceLocation("root"), new ResourceLocation("damage_type")), new ResourceLocation("is_fire"));
}
