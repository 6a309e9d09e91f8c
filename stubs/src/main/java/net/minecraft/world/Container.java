// Stand-in for Minecraft's net.minecraft.world.Container, written from this mod's calls.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    ItemStack getItem(int slot);
}
