// Stand-in for Minecraft's net.minecraft.world.food.FoodProperties, written from this mod's calls.
package net.minecraft.world.food;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * Effects are stored here as the given instances, while Forge's builder takes suppliers and makes
 * a fresh instance for each read.
 */
public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;
    public final boolean canAlwaysEat, fastFood;
    private final List<Pair<MobEffectInstance, Float>> effects;

    FoodProperties(Builder b) {
        nutrition = b.nutrition;
        saturationModifier = b.saturationModifier;
        canAlwaysEat = b.canAlwaysEat;
        fastFood = b.fastFood;
        effects = List.copyOf(b.effects);
    }

    public int m_38744_() { return nutrition; }

    public float m_38745_() { return saturationModifier; }

    public List<Pair<MobEffectInstance, Float>> m_38749_() { return effects; }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat, fastFood;
        private final List<Pair<MobEffectInstance, Float>> effects = new ArrayList<>();

        public Builder m_38760_(int nutrition) { this.nutrition = nutrition; return this; }

        public Builder m_38758_(float saturationModifier) { this.saturationModifier = saturationModifier; return this; }

        public Builder m_38765_() { canAlwaysEat = true; return this; }

        public Builder m_38766_() { fastFood = true; return this; }

        // Host: an effect given with the given chance when eaten.
        public Builder effect(MobEffectInstance effect, float chance) { effects.add(Pair.of(effect, chance)); return this; }

        public FoodProperties m_38767_() { return new FoodProperties(this); }
    }
}
