// Stand-in for Minecraft's net.minecraft.world.item.Items, written from this mod's calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = register("air", 64);
    public static final Item f_42398_ = register("stick", 64);
    public static final Item f_42405_ = register("wheat", 64);
    public static final Item f_42416_ = register("iron_ingot", 64);
    public static final Item f_42446_ = register("bucket", 16);
    public static final Item f_42447_ = register("water_bucket", 1);
    public static final Item f_42574_ = register("shears", 1);
    public static final Item f_42590_ = register("glass_bottle", 64);

    private static Item register(String name, int maxStack) {
        // Plain Item objects here; the game's buckets, shears and bottles have their own item
        // classes.
        Item item = new Item(new Item.Properties().m_41487_(maxStack));
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
