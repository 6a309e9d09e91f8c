// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource, written from this mod's calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    static BufferSource m_109900_(Map<RenderType, BufferBuilder> fixedBuffers, BufferBuilder builder) { return new BufferSource(); }

    /** Records: every buffer it hands out goes into DRAWN in order, tagged with its render type, and keeps its vertices. */
    class BufferSource implements MultiBufferSource {
        public static final List<BufferBuilder> DRAWN = new ArrayList<>();

        public VertexConsumer m_6299_(RenderType type) {
            BufferBuilder buffer = new BufferBuilder(256);
            buffer.renderType = type;
            DRAWN.add(buffer);
            return buffer;
        }

        public void m_109911_() {}
    }
}
