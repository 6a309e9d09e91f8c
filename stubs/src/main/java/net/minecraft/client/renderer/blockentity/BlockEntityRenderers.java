// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRenderers, written from this mod's calls.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderers {
    /** Host: the registered providers by block-entity type (a later registration replaces an earlier one). */
    public static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers = new HashMap<>();

    public static <T extends BlockEntity> void m_173590_(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        providers.put(type, provider);
    }

    /** Host: a renderer made by the provider registered for the type, as the game makes them. */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> BlockEntityRenderer<T> create(BlockEntityType<? extends T> type) {
        return (BlockEntityRenderer<T>) providers.get(type).m_173570_(new BlockEntityRendererProvider.Context());
    }
}
