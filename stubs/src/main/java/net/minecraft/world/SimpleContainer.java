// Stand-in for Minecraft's net.minecraft.world.SimpleContainer, written from this mod's calls.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(ItemStack... items) { this.items = items.clone(); }

    public ItemStack getItem(int slot) { return items[slot]; }
}
