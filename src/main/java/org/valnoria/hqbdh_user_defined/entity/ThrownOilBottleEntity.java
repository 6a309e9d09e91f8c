/*
 * A thrown projectile that coats living entities with OIL_SOAKED when it lands. On impact, the
 * branch where m_5776_ is false gives the effect to each living entity inside a cube around the
 * bottle. It then sends event byte 3, which m_7822_ turns into particles, and the projectile
 * removes itself. A direct entity hit in m_5790_ applies the same effect. Both paths share
 * affectedEntities, so no entity is given the effect twice by one bottle.
 */
package org.valnoria.hqbdh_user_defined.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import org.valnoria.hqbdh_user_defined.effect.ModMobEffects;
import org.valnoria.hqbdh_user_defined.registry.ModItems;

public class ThrownOilBottleEntity extends ThrowableItemProjectile {
    /**
     * 600 ticks, at 20 ticks per second.
     */
    private static final int EFFECT_DURATION = 30 * 20; // 30秒
    /**
     * This is a half-width, so the search cube is 3 blocks on each side.
     */
    private static final double EFFECT_RADIUS = 1.5;

    /**
     * Tracks entities already given the effect by this bottle, so m_5790_ and m_6532_ do not apply
     * it twice.
     */
    private final Set<Entity> affectedEntities = new HashSet<>();

    public ThrownOilBottleEntity(EntityType<? extends ThrownOilBottleEntity> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    public ThrownOilBottleEntity(Level pLevel, LivingEntity pShooter) {
        // Both position-based constructors call THROWN_OIL_BOTTLE.get(), so the entity type must
        // already be registered.
        super(ModEntityTypes.THROWN_OIL_BOTTLE.get(), pShooter, pLevel);
    }

    public ThrownOilBottleEntity(Level pLevel, double pX, double pY, double pZ) {
        super(ModEntityTypes.THROWN_OIL_BOTTLE.get(), pX, pY, pZ, pLevel);
    }

    @Override
    protected Item m_7881_() {
        return ModItems.OIL_GLASS_BOTTLE.get();
    }

    @Override
    protected void m_6532_(HitResult pResult) {
        super.m_6532_(pResult);
        if (!this.m_9236_().m_5776_()) {
            double x = this.m_20185_();
            double y = this.m_20186_();
            double z = this.m_20189_();

            // For a bottle at (10, 64, 10), the box runs from (8.5, 62.5, 8.5) to (11.5, 65.5,
            // 11.5).
            AABB aabb = new AABB(x - EFFECT_RADIUS, y - EFFECT_RADIUS, z - EFFECT_RADIUS, 
                                 x + EFFECT_RADIUS, y + EFFECT_RADIUS, z + EFFECT_RADIUS);
            
            List<LivingEntity> list = this.m_9236_().m_45976_(LivingEntity.class, aabb);
            for (LivingEntity livingentity : list) {
                if (!this.affectedEntities.contains(livingentity)) {
                    this.applyOilEffect(livingentity);
                    this.affectedEntities.add(livingentity);
                }
            }

            // 播放破碎和泼洒效果
            this.m_9236_().m_7605_(this, (byte)3);
        }

        // Runs on both sides, after any effect work, so the bottle is used up on its first impact.
        this.m_146870_();
    }

    @Override
    protected void m_5790_(EntityHitResult pResult) {
        Entity entity = pResult.m_82443_();
        if (!this.m_9236_().m_5776_() && entity instanceof LivingEntity livingentity) {
            if (!this.affectedEntities.contains(livingentity)) {
                this.applyOilEffect(livingentity);
                this.affectedEntities.add(livingentity);
            }
        }
    }

    private void applyOilEffect(LivingEntity entity) {
        // 应用涂满油的效果
        entity.m_7292_(new MobEffectInstance(ModMobEffects.OIL_SOAKED.get(), EFFECT_DURATION, 0, false, true, true));
    }

    @Override
    public void m_7822_(byte pId) {
        if (pId == 3) {
            // 生成破碎粒子
            for (int i = 0; i < 8; i++) {
                // Each of the eight particles gets a random velocity per axis from m_188583_(),
                // scaled by 0.1.
                this.m_9236_().m_7106_(ParticleTypes.f_123780_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 
                    this.f_19796_.m_188583_() * 0.1, this.f_19796_.m_188583_() * 0.1, this.f_19796_.m_188583_() * 0.1);
            }
        }
    }
}
