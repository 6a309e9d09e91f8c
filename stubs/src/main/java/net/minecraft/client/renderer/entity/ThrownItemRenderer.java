// Stand-in for Minecraft's net.minecraft.client.renderer.entity.ThrownItemRenderer, written from this mod's calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.ItemDisplayContext;

/** Draws a thrown projectile as its item, scaled, at full brightness if asked. */
public class ThrownItemRenderer<T extends ThrowableItemProjectile> extends EntityRenderer<T> {
    private final ItemRenderer itemRenderer;
    private final float scale;
    private final boolean fullBright;

    public ThrownItemRenderer(EntityRendererProvider.Context context, float scale, boolean fullBright) {
        super(context);
        this.itemRenderer = context.m_174025_();
        this.scale = scale;
        this.fullBright = fullBright;
    }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        // The game also turns the item to face the camera and skips very young projectiles near
        // the camera; this stub does neither.
        pose.m_85836_();
        pose.m_85841_(scale, scale, scale);
        itemRenderer.m_269128_(entity.getItem(), ItemDisplayContext.GROUND, fullBright ? LightTexture.m_109885_(15, 15) : light,
            OverlayTexture.f_118083_, pose, buffers, entity.m_9236_(), 0);
        pose.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(T entity) { return new ResourceLocation("textures/atlas/blocks.png"); }
}
