// Stand-in for Minecraft's net.minecraft.client.renderer.entity.ItemRenderer, written from this mod's calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.joml.Matrix4f;

/** Draws into the buffers it is given, and records each item drawn in DRAWN (context null for m_115189_). */
public class ItemRenderer {
    public record Drawn(ItemStack stack, ItemDisplayContext context, Matrix4f pose, int light, RenderType renderType) {}
    public static final List<Drawn> DRAWN = new ArrayList<>();
    /** The custom renderer each item's client extension gives, asked once per item as the game does at load. */
    private final Map<Item, BlockEntityWithoutLevelRenderer> customRenderers = new HashMap<>();
    private static final RenderType GLINT = RenderType.named("glint", new ResourceLocation("textures/misc/enchanted_glint_item.png"));

    public BakedModel m_174264_(ItemStack stack, Level level, LivingEntity entity, int seed) {
        // Gives the item's base model from the manager; the game also resolves the model's item
        // overrides, using the level, entity and seed this stub ignores.
        return Minecraft.m_91087_().m_91304_().forItem(stack.m_41720_());
    }

    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose, MultiBufferSource buffers, Level level, int seed) {
        if (stack.m_41619_()) return;
        BakedModel model = m_174264_(stack, level, null, seed);
        // The type is always the translucent cull sheet, whereas the game picks it per item and
        // model.
        RenderType type = Sheets.m_110792_();
        DRAWN.add(new Drawn(stack.m_41777_(), context, new Matrix4f(pose.m_85850_().m_252922_()), light, type));
        pose.m_85836_();
        model = model.applyTransform(context, pose, false);
        pose.m_252880_(-0.5f, -0.5f, -0.5f);
        if (model.customRenderer) {
            BlockEntityWithoutLevelRenderer custom = customRenderers.computeIfAbsent(stack.m_41720_(), item -> {
                BlockEntityWithoutLevelRenderer[] found = {null};
                item.initializeClient(ext -> found[0] = ext.getCustomRenderer());
                return found[0];
            });
            if (custom != null) custom.m_108829_(stack, context, pose, buffers, light, overlay);
        } else {
            drawQuads(model, light, overlay, pose, m_115222_(buffers, type, true, stack.m_41790_()));
        }
        pose.m_85849_();
    }

    public void m_115189_(BakedModel model, ItemStack stack, int light, int overlay, PoseStack pose, VertexConsumer buffer) {
        DRAWN.add(new Drawn(stack.m_41777_(), null, new Matrix4f(pose.m_85850_().m_252922_()), light,
            buffer instanceof BufferBuilder b && b.renderType instanceof RenderType t ? t : null));
        drawQuads(model, light, overlay, pose, buffer);
    }

    private static void drawQuads(BakedModel model, int light, int overlay, PoseStack pose, VertexConsumer buffer) {
        // Every quad gets colour 1, 1, 1, so tint indexes are ignored, unlike the game, which
        // tints such quads with the item's colours.
        for (Direction side : Direction.values()) for (BakedQuad q : model.m_213637_(null, side, null)) buffer.m_85987_(pose.m_85850_(), q, 1, 1, 1, light, overlay);
        for (BakedQuad q : model.m_213637_(null, null, null)) buffer.m_85987_(pose.m_85850_(), q, 1, 1, 1, light, overlay);
    }

    /** With glint the returned buffer also passes every vertex on to a glint buffer drawn over it. */
    public static VertexConsumer m_115222_(MultiBufferSource buffers, RenderType type, boolean isItem, boolean glint) {
        VertexConsumer base = buffers.m_6299_(type);
        if (glint && base instanceof BufferBuilder b && buffers.m_6299_(GLINT) instanceof BufferBuilder g) b.twin = g;
        return base;
    }
}
