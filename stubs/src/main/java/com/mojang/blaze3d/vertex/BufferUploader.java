// Stand-in for Mojang's com.mojang.blaze3d.vertex.BufferUploader, written from this mod's calls.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class BufferUploader {
    /** Host record of each draw: texture 0 and shader colour in force, and the vertices. */
    public record Draw(ResourceLocation texture, float[] color, List<BufferBuilder.Vertex> vertices) {}
    public static final List<Draw> DRAWN = new ArrayList<>();

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        DRAWN.add(new Draw(RenderSystem.shaderTextures[0], RenderSystem.shaderColor.clone(), buffer.vertices()));
    }
}
