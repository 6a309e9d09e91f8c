// Stand-in for Minecraft's net.minecraft.client.renderer.RenderStateShard, written from this mod's calls.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** No GL: a shard is only its name; the shards the mod names are named after their fields. */
public class RenderStateShard {
    protected final String name;

    public RenderStateShard(String name, Runnable setup, Runnable clear) { this.name = name; }

    private static RenderStateShard shard(String name) { return new RenderStateShard(name, null, null); }
    protected static final RenderStateShard f_173081_ = shard("f_173081_"), f_173082_ = shard("f_173082_"), f_173083_ = shard("f_173083_"),
        f_173108_ = shard("f_173108_"), f_110115_ = shard("f_110115_"), f_110110_ = shard("f_110110_"), f_110112_ = shard("f_110112_"),
        f_110137_ = shard("f_110137_"), f_110139_ = shard("f_110139_"), f_110150_ = shard("f_110150_"), f_110151_ = shard("f_110151_"),
        f_110152_ = shard("f_110152_"), f_110117_ = shard("f_110117_");

    @Override
    public String toString() { return name; }

    public static class TextureStateShard extends RenderStateShard {
        public final ResourceLocation texture;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture[" + texture + (blur ? ",blur" : "") + (mipmap ? ",mipmap" : "") + "]", null, null);
            this.texture = texture;
        }
    }
}
