// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity, written from this mod's calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack stack;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(null, level);
        width = height = 0.25f;
        setPos(x, y, z);
        this.stack = stack;
        m_20334_(f_19796_.m_188500_() * 0.2 - 0.1, 0.2, f_19796_.m_188500_() * 0.2 - 0.1);
    }

    public ItemStack getItem() { return stack; }
    /**
     * Empty here, while Minecraft sets the usual pickup delay of 10 ticks.
     */
    public void m_32060_() { }

    @Override
    protected double gravity() { return 0.04; }
}
