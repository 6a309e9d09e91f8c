// Stand-in for Minecraft's net.minecraft.client.particle.Particle, written from this mod's calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

/** Fields are public here (protected in the game) so runs can read where a particle is. */
public abstract class Particle {
    public double f_107209_, f_107210_, f_107211_;
    public double f_107212_, f_107213_, f_107214_;
    public double f_107215_, f_107216_, f_107217_;
    public boolean f_107219_ = true;
    public final RandomSource f_107223_ = RandomSource.m_216327_();
    public int f_107224_, f_107225_ = 20;
    public float f_107226_;
    public float f_107227_ = 1, f_107228_ = 1, f_107229_ = 1, f_107230_ = 1;
    /** Host: set by m_107274_; the level drops removed particles. */
    public boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        f_107209_ = f_107212_ = x;
        f_107210_ = f_107213_ = y;
        f_107211_ = f_107214_ = z;
    }

    public abstract void m_5989_();

    /** Moves by the offset (no block collision in the stand-in). */
    public void m_6257_(double dx, double dy, double dz) { f_107212_ += dx; f_107213_ += dy; f_107214_ += dz; }

    public void m_107274_() { removed = true; }

    public abstract ParticleRenderType m_7556_();
}
