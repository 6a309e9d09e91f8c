// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity, written from this mod's calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import com.mojang.datafixers.util.Pair;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

/**
 * Health, effects, equipment and item use run here without max-health attributes, armour or death,
 * all of which Minecraft's LivingEntity has.
 */
public class LivingEntity extends Entity {
    public float health = 20;
    public final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    public final AttributeMap attributes = new AttributeMap(this);
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    public ItemStack useItem = ItemStack.f_41583_;
    public int useItemRemaining;
    private InteractionHand usedHand;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    public RandomSource m_217043_() { return f_19796_; }

    /**
     * Only LivingDamageEvent is posted and health drops by its amount. Minecraft also has attack
     * and hurt events, armour, invulnerability time and death.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        LivingDamageEvent event = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getAmount() <= 0) return false;
        health = Math.max(0, health - event.getAmount());
        return true;
    }

    /**
     * Minecraft merges a new instance into an existing one and posts Forge's effect events. This
     * stub instead keeps the old instance unless the new one is stronger or, at equal strength,
     * lasts longer.
     */
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.effect);
        if (old != null && (effect.amplifier < old.amplifier || effect.amplifier == old.amplifier && effect.duration <= old.duration)) return false;
        effects.put(effect.effect, effect);
        return true;
    }

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }

    public boolean removeEffect(MobEffect effect) {
        MobEffectInstance removed = effects.remove(effect);
        if (removed != null) effect.m_6386_(this, attributes, removed.amplifier);
        return removed != null;
    }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    private static EquipmentSlot slot(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND; }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(slot(hand)); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(slot(hand), stack); }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || usedHand != null) return;
        useItem = stack;
        useItemRemaining = stack.getUseDuration();
        usedHand = hand;
    }

    // Host: what the game does when the use time runs out.
    public void completeUsingItem() {
        ItemStack copy = useItem.m_41777_();
        ItemStack result = useItem.finishUsingItem(level, this);
        LivingEntityUseItemEvent.Finish event = new LivingEntityUseItemEvent.Finish(this, copy, useItemRemaining, result);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResultStack() != useItem) m_21008_(usedHand, event.getResultStack());
        useItem = ItemStack.f_41583_;
        usedHand = null;
    }

    // Host: eating an edible stack: its food effects by their chances, then one is used up (not by a creative player).
    public ItemStack eat(Level level, ItemStack stack) {
        if (!level.m_5776_()) for (Pair<MobEffectInstance, Float> p : stack.m_41720_().m_41473_().m_38749_())
            if (level.m_213780_().m_188501_() < p.getSecond()) m_7292_(new MobEffectInstance(p.getFirst()));
        if (!(this instanceof Player player && player.m_7500_())) stack.m_41774_(1);
        return stack;
    }

    @Override
    protected double gravity() { return 0.08; }

    @Override
    protected void onLanded(float fallDistance) {
        if (fallDistance > 3) m_6469_(level.m_269111_().of("fall"), (float) Math.ceil(fallDistance - 3));
    }

    // One tick: LivingTickEvent, air (lost with the eyes under water, else 4 given back), movement, effects, then the item in use.
    @Override
    public void tick() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        boolean eyesInWater = isWater(BlockPos.m_274446_(m_146892_()));
        if (eyesInWater && !(this instanceof Player p && p.m_7500_())) {
            air--;
            if (air <= -20) { air = 0; m_6469_(level.m_269111_().m_269063_(), 2); }
        } else if (!eyesInWater) air = Math.min(air + 4, 300);
        super.tick();
        for (MobEffectInstance e : new ArrayList<>(effects.values()))
            if (!e.tick(this)) removeEffect(e.effect);
        if (usedHand != null) {
            if (m_21120_(usedHand) != useItem) { useItem = ItemStack.f_41583_; usedHand = null; }
            else if (--useItemRemaining == 0) completeUsingItem();
        }
    }
}
