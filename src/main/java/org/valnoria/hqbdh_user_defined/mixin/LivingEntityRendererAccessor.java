package org.valnoria.hqbdh_user_defined.mixin;

import java.util.List;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the layer list of a living-entity renderer, so ClientSetup can see whether the oil
 * layer is already there.
 */
@Mixin(LivingEntityRenderer.class)
public interface LivingEntityRendererAccessor {
    @Accessor("f_115291_")
    List<RenderLayer<?, ?>> hqbdh_getLayers();
}
