// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ThrowableItemProjectile, written from this mod's calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Flies by stepping along its motion and stops at the first living entity or non-air block. Unlike
 * Minecraft, the owner can never be hit, and only entity hits reach a handler.
 */
public abstract class ThrowableItemProjectile extends Entity {
    public Entity owner;

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) { super(type, level); }

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        setPos(x, y, z);
    }

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_146892_().f_82480_ - 0.1, shooter.m_20189_(), level);
        owner = shooter;
    }

    protected abstract Item m_7881_();

    // Host: the item the renderer draws.
    public ItemStack getItem() { return new ItemStack(m_7881_()); }

    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double r = Math.PI / 180;
        // Minecraft normalises this direction before adding spread, but here it is used as is, so
        // a nonzero roll changes the speed.
        Vec3 dir = new Vec3(-Math.sin(yRot * r) * Math.cos(xRot * r), -Math.sin((xRot + roll) * r), Math.cos(yRot * r) * Math.cos(xRot * r));
        Vec3 v = new Vec3(dir.f_82479_ + f_19796_.m_188583_() * 0.0075 * inaccuracy, dir.f_82480_ + f_19796_.m_188583_() * 0.0075 * inaccuracy,
                dir.f_82481_ + f_19796_.m_188583_() * 0.0075 * inaccuracy).m_82490_(velocity);
        Vec3 shooterMotion = shooter.m_20184_();
        motion = v.m_82520_(shooterMotion.f_82479_, shooter.onGround ? 0 : shooterMotion.f_82480_, shooterMotion.f_82481_);
        this.xRot = xRot;
        this.yRot = yRot;
    }

    protected void m_6532_(HitResult result) {
        if (result instanceof EntityHitResult e) m_5790_(e);
    }

    protected void m_5790_(EntityHitResult result) {}

    // Host: the first thing on the path from here by the delta movement: a living entity's box (not the owner's) or a non-air block.
    private HitResult findHit() {
        Vec3 m = motion;
        int steps = (int) Math.ceil(Math.sqrt(m.f_82479_ * m.f_82479_ + m.f_82480_ * m.f_82480_ + m.f_82481_ * m.f_82481_) / 0.05) + 1;
        AABB path = new AABB(x, y, z, x + m.f_82479_, y + m.f_82480_, z + m.f_82481_).m_82400_(1);
        for (int i = 1; i <= steps; i++) {
            Vec3 p = new Vec3(x + m.f_82479_ * i / steps, y + m.f_82480_ * i / steps, z + m.f_82481_ * i / steps);
            AABB here = new AABB(p.f_82479_ - width / 2, p.f_82480_, p.f_82481_ - width / 2, p.f_82479_ + width / 2, p.f_82480_ + height, p.f_82481_ + width / 2);
            for (LivingEntity e : level.m_45976_(LivingEntity.class, path))
                if (e != owner && e.m_20191_().m_82400_(0.3).m_82381_(here)) return new EntityHitResult(e, p);
            BlockPos bp = BlockPos.m_274446_(p);
            if (!level.m_8055_(bp).m_60795_()) {
                Direction face = Math.abs(m.f_82480_) >= Math.max(Math.abs(m.f_82479_), Math.abs(m.f_82481_)) ? (m.f_82480_ > 0 ? Direction.DOWN : Direction.UP)
                        : Math.abs(m.f_82479_) > Math.abs(m.f_82481_) ? (m.f_82479_ > 0 ? Direction.WEST : Direction.EAST) : (m.f_82481_ > 0 ? Direction.NORTH : Direction.SOUTH);
                return new BlockHitResult(p, face, bp, false);
            }
        }
        return null;
    }

    // One tick: hit what lies on the path, else fly on, slowed by the air or water and pulled down by gravity.
    @Override
    public void tick() {
        f_19797_++;
        HitResult hit = findHit();
        if (hit != null) {
            Vec3 at = hit.m_82450_();
            setPos(at.f_82479_, at.f_82480_, at.f_82481_);
            m_6532_(hit);
            if (m_213877_()) return;
        }
        setPos(x + motion.f_82479_, y + motion.f_82480_, z + motion.f_82481_);
        motion = motion.m_82490_(m_20069_() ? 0.8 : 0.99).m_82520_(0, -0.03, 0);
    }
}
