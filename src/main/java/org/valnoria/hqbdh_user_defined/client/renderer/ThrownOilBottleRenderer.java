/*
 * Renders a thrown oil bottle entity through the standard thrown-item renderer, drawing its item
 * at normal size with the full-brightness flag set.
 */
package org.valnoria.hqbdh_user_defined.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;

import org.valnoria.hqbdh_user_defined.entity.ThrownOilBottleEntity;

/**
 * 投掷油瓶实体渲染器
 * 继承自ThrownItemRenderer，用于渲染掷出的油瓶
 */
public class ThrownOilBottleRenderer extends ThrownItemRenderer<ThrownOilBottleEntity> {
    
    public ThrownOilBottleRenderer(EntityRendererProvider.Context context) {
        super(context, 1.0F, true);  // 缩放1.0，全亮渲染
    }
}
