// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.parameters.LootContextParam, written from this mod's calls.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParam<T> {
}
