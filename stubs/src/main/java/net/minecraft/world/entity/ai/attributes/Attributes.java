// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attributes, written from this mod's calls.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22284_ = new Attribute(0);
}
