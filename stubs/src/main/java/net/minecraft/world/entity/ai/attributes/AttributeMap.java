// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeMap, written from this mod's calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.List;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public class AttributeMap {
    private final LivingEntity owner;

    public AttributeMap(LivingEntity owner) { this.owner = owner; }

    // Host: the attribute's default plus the modifiers of what the owner has in each slot.
    public double getValue(Attribute attribute) {
        double value = attribute.defaultValue;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (owner.m_6844_(slot).m_41619_()) continue;
            for (AttributeModifier m : owner.m_6844_(slot).getAttributeModifiers(slot).getOrDefault(attribute, List.of())) value += m.amount();
        }
        return value;
    }
}
