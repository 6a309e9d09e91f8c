// Stand-in for Mojang's com.mojang.blaze3d.systems.RenderSystem, written from this mod's calls.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

/** No GL: the state the mod sets is kept in these fields. */
public class RenderSystem {
    public static boolean depthTest = true, depthMask = true, blend;
    public static final float[] shaderColor = {1, 1, 1, 1};
    public static final ResourceLocation[] shaderTextures = new ResourceLocation[12];

    public static void disableDepthTest() { depthTest = false; }
    public static void enableDepthTest() { depthTest = true; }
    public static void depthMask(boolean mask) { depthMask = mask; }
    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    /**
     * Empty, unlike Minecraft's, which sets the standard alpha blend.
     */
    public static void defaultBlendFunc() {}
    public static void setShaderColor(float r, float g, float b, float a) { shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a; }
    public static void setShaderTexture(int unit, ResourceLocation texture) { shaderTextures[unit] = texture; }
    /**
     * Ignores the supplier, which Minecraft would make the active shader.
     */
    public static void setShader(Supplier<?> shader) {}
}
