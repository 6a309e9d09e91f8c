/*
 * Defines a neutral mob effect with a gold colour and no behaviour of its own. Its tick body is
 * empty, and the attribute override only delegates to the parent class.
 */
package org.valnoria.hqbdh_user_defined.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

public class OilSoakedEffect extends MobEffect {

    public OilSoakedEffect() {
        super(MobEffectCategory.NEUTRAL, 0xFFD700); // 金色/橙色
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // 无每刻效果
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // 每一刻都执行
        return true;
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        super.m_6386_(entity, attributeMap, amplifier);
    }
}
