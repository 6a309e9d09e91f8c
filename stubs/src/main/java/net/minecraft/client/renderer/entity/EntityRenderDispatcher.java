// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher, written from this mod's calls.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRenderer<?>> f_114362_ = new HashMap<>();
    /** Host: the player renderers by skin model name. */
    public final Map<String, EntityRenderer<? extends Player>> playerRenderers = new HashMap<>(Map.of(
        "default", new PlayerRenderer(new EntityRendererProvider.Context(), false), "slim", new PlayerRenderer(new EntityRendererProvider.Context(), true)));
}
