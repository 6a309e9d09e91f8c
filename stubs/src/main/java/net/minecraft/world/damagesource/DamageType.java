// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType, written from this mod's calls.
package net.minecraft.world.damagesource;

// Only a type argument here: a damage source names its type by id.
public final class DamageType {
}
