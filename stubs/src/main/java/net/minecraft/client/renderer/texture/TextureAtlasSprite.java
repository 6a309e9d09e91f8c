// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureAtlasSprite, written from this mod's calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** No atlas: a sprite is the texture it names. */
public record TextureAtlasSprite(ResourceLocation name) {}
