// Stand-in for Minecraft's net.minecraft.client.particle.TextureSheetParticle, written from this mod's calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends Particle {
    public float f_107663_ = 0.1f;
    /** Host: the sprite the particle shows now. */
    public TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) { super(level, x, y, z); }

    public void m_108339_(SpriteSet sprites) {
        sprite = sprites.m_5819_(f_107224_, f_107225_);
    }
}
