// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource, written from this mod's calls.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class DamageSource {
    public final ResourceLocation type;

    /**
     * Built from a bare id here; Minecraft's takes a damage-type holder.
     */
    public DamageSource(ResourceLocation type) { this.type = type; }

    public boolean m_269533_(TagKey<DamageType> tag) { return tag.contains(type); }

    @Override public String toString() { return "DamageSource{" + type + "}"; }
}
