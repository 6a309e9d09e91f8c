// Stand-in for Minecraft's net.minecraft.client.renderer.Sheets, written from this mod's calls.
package net.minecraft.client.renderer;

public class Sheets {
    private static final RenderType TRANSLUCENT_CULL_BLOCK = RenderType.named("entity_translucent_cull", RenderType.BLOCK_ATLAS);

    public static RenderType m_110792_() { return TRANSLUCENT_CULL_BLOCK; }
}
