// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeModifier, written from this mod's calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public record AttributeModifier(UUID id, String name, double amount, Operation operation) {
    public enum Operation { ADDITION }
}
