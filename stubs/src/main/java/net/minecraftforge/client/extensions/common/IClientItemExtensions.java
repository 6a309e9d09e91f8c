// Stand-in for Forge's net.minecraftforge.client.extensions.common.IClientItemExtensions, written from this mod's calls.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

public interface IClientItemExtensions {
    /** The item's own renderer; null leaves the item to the plain item renderer. */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() { return null; }
}
