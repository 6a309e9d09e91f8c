// Stand-in for Minecraft's net.minecraft.client.renderer.texture.OverlayTexture, written from this mod's calls.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** No overlay: u 0 (no white flash), v 10 (no red hurt tint), packed u | v << 16. */
    public static final int f_118083_ = 10 << 16;
}
