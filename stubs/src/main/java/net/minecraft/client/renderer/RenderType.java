// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType, written from this mod's calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

/** No GL: a render type is its name, its texture and the shards it was built from. */
public class RenderType extends RenderStateShard {
    static final ResourceLocation BLOCK_ATLAS = new ResourceLocation("textures/atlas/blocks.png");
    private static final RenderType CUTOUT = named("cutout", BLOCK_ATLAS);
    public final ResourceLocation texture;
    public final List<RenderStateShard> shards;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean crumbling, boolean sort, Runnable setup, Runnable clear) {
        // Every argument but the name is dropped, so such a type has no texture and no shards,
        // unlike the game's, which keeps its format, mode and buffer size.
        this(name, null, List.of());
    }

    private RenderType(String name, ResourceLocation texture, List<RenderStateShard> shards) {
        super(name, null, null);
        this.texture = texture;
        this.shards = shards;
    }

    /** Host: a plain render type by name and texture (the types the stand-in itself draws with). */
    public static RenderType named(String name, ResourceLocation texture) { return new RenderType(name, texture, List.of()); }

    /**
     * The format, mode, buffer size and both flags are ignored, and only the state's texture and
     * shards are kept.
     */
    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean crumbling, boolean sort, CompositeState state) {
        return new RenderType(name, state.texture, state.shards);
    }

    public static RenderType m_110463_() { return CUTOUT; }

    public static RenderType m_110436_(ResourceLocation texture, float u, float v) {
        return new RenderType("energy_swirl", texture, List.of(new RenderStateShard("offset_texturing[" + u + "," + v + "]", null, null)));
    }

    public static final class CompositeState {
        final ResourceLocation texture;
        final List<RenderStateShard> shards;

        private CompositeState(ResourceLocation texture, List<RenderStateShard> shards) { this.texture = texture; this.shards = shards; }

        public static Builder m_110628_() { return new Builder(); }

        public static final class Builder {
            private final List<RenderStateShard> shards = new ArrayList<>();
            private ResourceLocation texture;

            private Builder add(RenderStateShard shard) { shards.add(shard); return this; }
            public Builder m_173292_(RenderStateShard shader) { return add(shader); }
            public Builder m_173290_(RenderStateShard tex) {
                if (tex instanceof TextureStateShard t) texture = t.texture;
                return add(tex);
            }
            public Builder m_110687_(RenderStateShard writeMask) { return add(writeMask); }
            public Builder m_110661_(RenderStateShard cull) { return add(cull); }
            public Builder m_110663_(RenderStateShard depthTest) { return add(depthTest); }
            public Builder m_110685_(RenderStateShard transparency) { return add(transparency); }
            public Builder m_110683_(RenderStateShard texturing) { return add(texturing); }
            public Builder m_110671_(RenderStateShard lightmap) { return add(lightmap); }
            public Builder m_110669_(RenderStateShard layering) { return add(layering); }
            /**
             * The outline flag is ignored.
             */
            public CompositeState m_110691_(boolean outline) { return new CompositeState(texture, List.copyOf(shards)); }
        }
    }
}
