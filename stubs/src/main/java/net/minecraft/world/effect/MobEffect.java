// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect, written from this mod's calls.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

public class MobEffect {
    /**
     * Drops category and color, which the game's effect keeps.
     */
    protected MobEffect(MobEffectCategory category, int color) { }

    public void m_6742_(LivingEntity entity, int amplifier) {}
    public boolean m_6584_(int duration, int amplifier) { return false; }
    public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {}
}
