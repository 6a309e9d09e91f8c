// Stand-in for Minecraft's net.minecraft.client.renderer.block.model.BakedQuad, written from this mod's calls.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

/** Vertex data: 4 vertices of 8 ints (x, y, z as float bits, colour, u, v as float bits, light, normal). */
public class BakedQuad {
    private final int[] vertices;
    private final int tintIndex;
    private final Direction direction;
    private final TextureAtlasSprite sprite;
    private final boolean shade;

    public BakedQuad(int[] vertices, int tintIndex, Direction direction, TextureAtlasSprite sprite, boolean shade) {
        this.vertices = vertices; this.tintIndex = tintIndex; this.direction = direction; this.sprite = sprite; this.shade = shade;
    }

    public int[] m_111303_() { return vertices; }
    public int m_111305_() { return tintIndex; }
    public Direction m_111306_() { return direction; }
    public TextureAtlasSprite m_173410_() { return sprite; }
    public boolean m_111307_() { return shade; }
}
