// Stand-in for Minecraft's net.minecraft.client.renderer.entity.player.PlayerRenderer, written from this mod's calls.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class PlayerRenderer extends LivingEntityRenderer<Player, EntityModel<Player>> {
    private final boolean slim;

    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new EntityModel<>(), 0.5f);
        this.slim = slim;
    }

    /**
     * Fixed default skin by arm width; the game uses the player's own skin.
     */
    @Override
    public ResourceLocation m_5478_(Player player) { return new ResourceLocation("textures/entity/player/" + (slim ? "slim" : "wide") + "/steve.png"); }
}
