// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher, written from this mod's calls.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {}
