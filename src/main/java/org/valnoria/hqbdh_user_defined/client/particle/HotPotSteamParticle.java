/*
 * Client-only steam particle that rises slowly, swells and fades out. The constructor draws a
 * 0.12–0.20 size, small velocity jitter, lifetime and near-white tint from the particle's random
 * source, and keeps the starting size. Each tick m_5989_ moves it, damps sideways speed, scales
 * the size up from that kept value and, past 40% of life, lowers f_107230_ to zero. Provider gives
 * every particle the same SpriteSet, from which the particle re-picks its frame on creation and on
 * every tick.
 */
package org.valnoria.hqbdh_user_defined.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;

/**
 * 火锅热气粒子
 *
 * 设计要点：
 * - 速度极小、寿命较短
 * - hasPhysics = false，跳过碰撞
 * - 上升并逐渐变大，后段淡出消散
 */
@OnlyIn(Dist.CLIENT)
public class HotPotSteamParticle extends TextureSheetParticle {

    private final SpriteSet sprites;
    /**
     * Kept apart because f_107663_ is overwritten each tick; scaling from this fixed start value
     * keeps the growth linear instead of compounding.
     */
    private final float initialQuadSize;

    HotPotSteamParticle(ClientLevel level, double x, double y, double z,
                         double vx, double vy, double vz, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;

        // 基础尺寸 0.12-0.20
        this.f_107663_ = 0.12F + this.f_107223_.m_188501_() * 0.08F;
        this.initialQuadSize = this.f_107663_;

        // ① 速度极小：在传入速度上叠加微小随机量
        this.f_107215_ = vx + (this.f_107223_.m_188500_() - 0.5) * 0.005;  // 几乎不横向漂移
        this.f_107216_ = vy + 0.015 + this.f_107223_.m_188500_() * 0.015;  // 额外上升速度 0.015-0.03
        this.f_107217_ = vz + (this.f_107223_.m_188500_() - 0.5) * 0.005;

        // ② 短寿命：50-99 ticks
        this.f_107225_ = 50 + this.f_107223_.m_188503_(50);

        // ③ 接近白色的随机色调
        this.f_107227_ = 0.95F + this.f_107223_.m_188501_() * 0.05F;  // 0.95-1.0
        this.f_107228_ = 0.95F + this.f_107223_.m_188501_() * 0.05F;
        this.f_107229_ = 0.95F + this.f_107223_.m_188501_() * 0.05F;

        // ④ 初始透明度
        this.f_107230_ = 0.6F;

        // 极小的负重力，轻微上浮
        this.f_107226_ = -0.0005F;

        this.f_107219_ = false;  // 不做碰撞

        // 按年龄设置 sprite
        this.m_108339_(this.sprites);
    }

    @Override
    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // f_107224_ is tested before it is incremented, so the last update that gets past this
        // check has f_107224_ equal to f_107225_, giving ratio 1.0, size 3.5× and f_107230_ 0; the
        // following call removes the particle.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }

        // 按年龄更新 sprite
        this.m_108339_(this.sprites);

        // 物理：轻微上升 + 横向衰减
        this.f_107216_ += 0.0005;  // 继续缓慢上升
        this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
        // Sideways speed keeps 95% per tick, so a 0.002 drift falls to about 0.0012 after ten
        // ticks (0.95^10 ≈ 0.60).
        this.f_107215_ *= 0.95;
        this.f_107217_ *= 0.95;

        // ⑤ 扩散曲线：从 1× 涨到 3.5×
        float lifeRatio = (float) this.f_107224_ / this.f_107225_;
        // The float cast avoids integer division. Example: f_107225_ 80 and f_107224_ 40 give
        // ratio 0.5, so a 0.16 start size becomes 0.16 × 2.25 = 0.36.
        this.f_107663_ = this.initialQuadSize * (1.0F + lifeRatio * 2.5F);

        // ⑥ 后段 fade 消散（前 40% 稳定显示，之后线性变淡消失）
        if (lifeRatio > 0.4F) {
            // At ratio 0.7 this gives 0.6 × (1 − 0.3 / 0.6) = 0.3; until the ratio passes 0.4 the
            // constructor's 0.6 stays in place.
            this.f_107230_ = 0.6F * (1.0F - (lifeRatio - 0.4F) / 0.6F);
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;  // PARTICLE_SHEET_TRANSLUCENT（半透明）
    }

    /**
     * 粒子工厂
     */
    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Nullable
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                  double x, double y, double z,
                                  double vx, double vy, double vz) {
            // The type argument is unused; each call returns a new particle built with this
            // provider's SpriteSet.
            return new HotPotSteamParticle(level, x, y, z, vx, vy, vz, this.sprites);
        }
    }
}
