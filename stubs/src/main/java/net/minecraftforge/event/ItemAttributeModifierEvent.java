// Stand-in for Forge's net.minecraftforge.event.ItemAttributeModifierEvent, written from this mod's calls.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class ItemAttributeModifierEvent extends Event {
    private final ItemStack stack;
    private final EquipmentSlot slot;
    private final Map<Attribute, List<AttributeModifier>> modifiers;

    /** modifiers: the stack's modifiers for the slot, a mutable map the listeners add to. */
    public ItemAttributeModifierEvent(ItemStack stack, EquipmentSlot slot, Map<Attribute, List<AttributeModifier>> modifiers) {
        this.stack = stack;
        this.slot = slot;
        this.modifiers = modifiers;
    }

    public ItemStack getItemStack() { return stack; }
    public EquipmentSlot getSlotType() { return slot; }

    public boolean addModifier(Attribute attribute, AttributeModifier modifier) {
        // Adds into the map passed by the caller and always returns true, because a list takes
        // duplicates; Forge adds to its own copy of the original modifiers instead.
        return modifiers.computeIfAbsent(attribute, a -> new ArrayList<>()).add(modifier);
    }
}
