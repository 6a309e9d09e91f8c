/*
 * Adds a scrolling, see-through yellow overlay to living entities that have the oil-soaked effect.
 * Each render call first returns early if the effect's registry object is unavailable. It then
 * works out UV offsets from the entity's tick count and redraws the parent model slightly larger,
 * using a render type built from the oil texture and those offsets.
 */
package org.valnoria.hqbdh_user_defined.client.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.valnoria.hqbdh_user_defined.effect.ModMobEffects;

/**
 * 油浸渲染层
 * 在带有油浸效果的实体身上渲染滚动的油渍材质。
 */
public class OilGlintRenderLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {

    // 油浸光效纹理
    private static final ResourceLocation OIL_GLINT_TEXTURE = new ResourceLocation("hqbdh_user_defined",
            "textures/misc/oil_enchanted_glint_entity_wave.png");

    public OilGlintRenderLayer(RenderLayerParent<T, M> pRenderer) {
        super(pRenderer);
    }

    @Override
    public void m_6494_(final PoseStack poseStack, final MultiBufferSource buffer, final int packedLight, final T livingEntity,
                       final float limbSwing, final float limbSwingAmount, final float partialTick,
                       final float ageInTicks, final float netHeadYaw, final float headPitch) {
        // The method returns when the effect holder or its value is null, so the effect check
        // below never receives null.
        if (ModMobEffects.OIL_SOAKED == null || ModMobEffects.OIL_SOAKED.get() == null) return;

        // 检查实体是否带有油浸效果
        if (livingEntity.m_21023_(ModMobEffects.OIL_SOAKED.get())) {
            M model = this.m_117386_();

            // 计算随时间滚动的纹理 UV（V方向速度为U方向的一半）
            float u = (livingEntity.f_19797_ + partialTick) * 0.01f;
            float v = u * 0.5f;

            // 使用带UV偏移的渲染类型实现滚动效果
            VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110436_(OIL_GLINT_TEXTURE, u % 1.0F, v % 1.0F));

            poseStack.m_85836_();
            // 稍微放大 1%，防止和实体本身发生 Z-fighting（闪烁冲突）
            poseStack.m_85841_(1.01F, 1.01F, 1.01F);

            // 按父模型绘制覆盖层，颜色为半透明黄色（RGBA 1, 0.85, 0.2, 0.4）
            model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1f, 0.85f, 0.2f, 0.4f);
            // Popping undoes the 1% scale, so later layers draw at the entity's normal size.
            poseStack.m_85849_();
        }
    }
}
