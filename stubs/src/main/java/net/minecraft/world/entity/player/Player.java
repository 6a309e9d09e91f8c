// Stand-in for Minecraft's net.minecraft.world.entity.player.Player, written from this mod's calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Player extends LivingEntity {
    public record Message(Component text, boolean actionBar) {}

    public final Inventory inventory = new Inventory();
    public final Abilities abilities = new Abilities();
    public final FoodData foodData = new FoodData();
    public final List<Message> messages = new ArrayList<>();
    public boolean spectator;

    public Player(Level level) { super(null, level); }

    @Override
    public float getEyeHeight() { return 1.62f; }

    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public FoodData m_36324_() { return foodData; }
    public boolean m_7500_() { return abilities.f_35937_; }
    public boolean m_5833_() { return spectator; }
    public void m_6885_() {}
    public boolean m_36391_(boolean ignoreHunger) { return ignoreHunger || abilities.f_35937_ || foodData.foodLevel < 20; }
    /**
     * Messages are kept in a list here, while Minecraft's base Player does nothing with them.
     */
    public void m_5661_(Component text, boolean actionBar) { messages.add(new Message(text, actionBar)); }

    private List<ItemStack> list(EquipmentSlot slot) {
        return switch (slot) { case MAINHAND -> inventory.items; case OFFHAND -> inventory.offhand; default -> inventory.armor; };
    }

    private int index(EquipmentSlot slot) {
        return switch (slot) { case MAINHAND -> inventory.selected; case OFFHAND -> 0; default -> slot.ordinal() - 2; };
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) { return list(slot).get(index(slot)); }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { list(slot).set(index(slot), stack); }

    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

    // Throws the stack from the eyes the way the player faces; the item entity joins the level.
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(level, x, y + getEyeHeight() - 0.3, z, stack);
        // The motion is the look vector times 0.3, with no random spread, and no pickup delay or
        // thrower is set, unlike Minecraft's drop.
        item.m_20256_(m_20154_().m_82490_(0.3));
        level.m_7967_(item);
        return item;
    }

    @Override
    public ItemStack eat(Level level, ItemStack stack) {
        foodData.m_38707_(stack.m_41720_().m_41473_().m_38744_(), stack.m_41720_().m_41473_().m_38745_());
        return super.eat(level, stack);
    }

    @Override
    protected double gravity() { return abilities.f_35935_ ? 0 : super.gravity(); }

    @Override
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
