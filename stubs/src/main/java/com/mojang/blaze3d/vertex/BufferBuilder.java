// Stand-in for Mojang's com.mojang.blaze3d.vertex.BufferBuilder, written from this mod's calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;
import org.joml.Vector4f;

/** Records every vertex written into it; renderType is the type it was handed out for (null for Tesselator use). */
public class BufferBuilder implements VertexConsumer {
    public record Vertex(float x, float y, float z, float r, float g, float b, float a, float u, float v, int overlay, int light) {}
    public record RenderedBuffer(List<Vertex> vertices) {}

    public final List<Vertex> vertices = new ArrayList<>();
    public Object renderType;
    /** Host: a second buffer that gets every vertex too (foil drawn over the base). */
    public BufferBuilder twin;
    private float x, y, z, u, v;

    public BufferBuilder(int capacity) {}

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { vertices.clear(); }
    public RenderedBuffer m_231175_() { return new RenderedBuffer(List.copyOf(vertices)); }

    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        Vector4f p = pose.transform(new Vector4f(x, y, z, 1));
        this.x = p.x; this.y = p.y; this.z = p.z; u = v = 0;
        return this;
    }
    public VertexConsumer m_7421_(float u, float v) { this.u = u; this.v = v; return this; }
    public void m_5752_() { vertex(x, y, z, 1, 1, 1, 1, u, v, 0, 0); }

    public void vertex(float x, float y, float z, float r, float g, float b, float a, float u, float v, int overlay, int light) {
        vertices.add(new Vertex(x, y, z, r, g, b, a, u, v, overlay, light));
        if (twin != null) twin.vertex(x, y, z, r, g, b, a, u, v, overlay, light);
    }
}
