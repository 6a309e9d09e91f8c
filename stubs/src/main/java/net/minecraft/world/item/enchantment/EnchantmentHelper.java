// Stand-in for Minecraft's net.minecraft.world.item.enchantment.EnchantmentHelper, written from this mod's calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.LivingEntity;

public class EnchantmentHelper {
    // The stand-in has no enchantments, so no entity has Respiration.
    public static int m_44918_(LivingEntity entity) { return 0; }
}
