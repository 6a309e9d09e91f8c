/*
 * Draws the in-hot-pot view for the local player: when the block at eye level is an
 * AbstractHotPotBlock, fog is pulled in very close, tinted from the block's surface colour, and a
 * tiled translucent texture is drawn over the HUD after the helmet overlay. All three handlers
 * share getHotPotBlockAtPlayerEyes, which caches its result per game tick in two static fields, so
 * the world lookup runs at most once per tick. The overlay texture comes from a class registered
 * through registerOverlayTexture, else from the block's own path, else from DEFAULT_OVERLAY.
 */
package org.valnoria.hqbdh_user_defined.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.valnoria.hqbdh_user_defined.block.AbstractHotPotBlock;
import org.joml.Matrix4f;

/**
 * Hot Pot 流体特殊视觉效果处理类
 * 
 * 负责渲染玩家在Hot Pot内的特殊视觉效果：
 * - 浓雾效果（限制视野范围）
 * - 雾颜色跟随Hot Pot表面颜色
 * - Hot Pot特有的覆盖层
 * 
 * <p><b>调用方：</b>客户端渲染事件（RenderGuiOverlayEvent、ViewportEvent等）
 * <p><b>被调用方：</b>AbstractHotPotBlock及其子类（检测流体方块类型）
 * 
 * 支持不同Hot Pot块使用不同的覆盖层纹理
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "hqbdh_user_defined", value = Dist.CLIENT)
public class HotPotFluidOverlay {
    
    /** 每种Hot Pot流体块对应的覆盖层纹理 */
    private static final Map<Class<? extends Block>, ResourceLocation> OVERLAY_TEXTURES = new HashMap<>();
    
    /** 默认覆盖层纹理（用于没有指定纹理的Hot Pot） */
    private static final ResourceLocation DEFAULT_OVERLAY = new ResourceLocation("hqbdh_user_defined", "textures/misc/hot_pot_underwater.png");
    
    /** 缓存玩家当前所在的Hot Pot方块状态 */
    private static BlockState cachedHotPotState = null;
    
    /** 缓存的游戏刻，用于避免每帧都执行方块查询 */
    private static long lastCheckTick = -1;
    
    /**
     * 检查玩家眼睛位置是否在Hot Pot内
     * 如果是，返回对应的Hot Pot流体方块状态；否则返回null
     * 
     * <p><b>优化机制：</b>
     * <ul>
     *   <li>缓存上次检测结果，避免每帧都查询方块</li>
     *   <li>仅在游戏刻变化时执行新的方块查询</li>
     * </ul>
     */
    private static BlockState getHotPotBlockAtPlayerEyes() {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        // A null player or level, as when no world is loaded, means no effect and leaves the cache
        // untouched.
        if (player == null || player.m_9236_() == null) {
            return null;
        }
        
        // Game time is the cache key: every frame drawn within one tick, and every handler in
        // those frames, reuses one lookup.
        long currentTick = player.m_9236_().m_46467_();
        
        // 优化：如果在同一游戏刻内，使用缓存结果
        if (currentTick == lastCheckTick) {
            // A cached null means the eyes were not in a hot pot during this tick.
            return cachedHotPotState;
        }
        
        // 新的游戏刻：执行方块查询并更新缓存
        lastCheckTick = currentTick;
        // The eye position is floored to a block, so eyes at y=64.9 test the block at y=64.
        BlockPos eyePos = BlockPos.m_274446_(player.m_146892_());
        
        BlockState state = player.m_9236_().m_8055_(eyePos);
        
        // 检查这个方块是否是任何 AbstractHotPotBlock 的实例
        if (state.m_60734_() instanceof AbstractHotPotBlock) {
            // The state is cached only when its block is an AbstractHotPotBlock, so callers can
            // rely on that type.
            cachedHotPotState = state;
            return state;
        }
        
        // 重置缓存
        cachedHotPotState = null;
        return null;
    }
    
    /**
     * 获取Hot Pot对应的覆盖层纹理
     */
    private static ResourceLocation getOverlayTexture(BlockState state) {
        // Null or non-hot-pot states give no texture, and the overlay handler then draws nothing.
        if (state == null) {
            return null;
        }
        
        Block block = state.m_60734_();
        if (!(block instanceof AbstractHotPotBlock)) {
            return null;
        }
        
        AbstractHotPotBlock hotPotBlock = (AbstractHotPotBlock) block;
        
        // 尝试获取已注册的覆盖层纹理
        ResourceLocation registered = OVERLAY_TEXTURES.get(block.getClass());
        // A registered class wins over the block's own path; the lookup uses the exact runtime
        // class, so a subclass of a registered class does not match.
        if (registered != null) {
            return registered;
        }
        
        // 使用Block中定义的纹理，或默认纹理
        String texturePath = hotPotBlock.getUnderwaterOverlayTexture();
        // A null or empty path falls through to DEFAULT_OVERLAY.
        if (texturePath != null && !texturePath.isEmpty()) {
            // 解析纹理路径（格式：namespace:path 或仅 path）
            if (texturePath.contains(":")) {
                // Example: "ns:misc/foo" becomes ns:textures/misc/foo.png, while a bare "misc/foo"
                // becomes hqbdh_user_defined:textures/misc/foo.png.
                String[] parts = texturePath.split(":");
                return new ResourceLocation(parts[0], "textures/" + parts[1] + ".png");
            } else {
                return new ResourceLocation("hqbdh_user_defined", "textures/" + texturePath + ".png");
            }
        }
        
        return DEFAULT_OVERLAY;
    }
    
    /**
     * 当玩家在Hot Pot内时修改雾效果（限制视野）
     * 
     * <p><b>效果：</b>创建一个"浓雾"感，近平面和远平面都很近，
     * 让玩家感受到被Hot Pot流体包围的感觉</p>
     */
    @SubscribeEvent
    public static void onFogDensity(ViewportEvent.RenderFog event) {
        BlockState hotPotState = getHotPotBlockAtPlayerEyes();
        if (hotPotState != null) {
            // 近平面和远平面都很近，创建"水下泡泡"的感觉
            event.setNearPlaneDistance(0.25F);
            event.setFarPlaneDistance(3.0F);
            // Cancelling the event is what makes these distances apply; without it the vanilla fog
            // values are kept.
            event.setCanceled(true);  // 取消原始雾效计算
        }
    }
    
    /**
     * 根据Hot Pot块类型修改雾的颜色
     * 
     * <p><b>效果：</b>使雾的颜色与Hot Pot液体颜色一致，
     * 创造更沉浸的"泡在Hot Pot里"的视觉感受</p>
     */
    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        BlockState hotPotState = getHotPotBlockAtPlayerEyes();
        if (hotPotState != null) {
            Block block = hotPotState.m_60734_();
            
            // 根据不同Hot Pot类型的特征设置雾颜色
            float r = 0.6F, g = 0.3F, b = 0.2F;  // 默认红褐色
            
            // Any state from getHotPotBlockAtPlayerEyes passes this check, so the red-brown
            // default only matters for other blocks.
            if (block instanceof AbstractHotPotBlock) {
                // 获取该Hot Pot的表面颜色并应用到雾色
                int surfColor = ((AbstractHotPotBlock) block).getSurfaceColor();
                // 从整数颜色值中提取RGB分量，应用0.7的暗化系数
                r = ((surfColor >> 16) & 0xFF) / 255.0F * 0.7F;
                // Example: surface colour 0xFF8040 gives r = 255/255*0.7 = 0.7, g = 128/255*0.7 ≈
                // 0.35, b = 64/255*0.7 ≈ 0.18.
                g = ((surfColor >> 8) & 0xFF) / 255.0F * 0.7F;
                b = (surfColor & 0xFF) / 255.0F * 0.7F;
            }
            
            event.setRed(r);
            event.setGreen(g);
            event.setBlue(b);
        }
    }
    
    /**
     * 在HUD上渲染特殊效果
     * 
     * <p>当玩家在Hot Pot内时显示该Hot Pot对应的覆盖层</p>
     */
    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // 只在头盔层之后渲染
        if (event.getOverlay() != VanillaGuiOverlay.HELMET.type()) {
            // Drawing only after the helmet overlay puts the hot pot texture above it; every other
            // overlay event returns at once.
            return;
        }
        
        BlockState hotPotState = getHotPotBlockAtPlayerEyes();
        if (hotPotState == null) {
            return;
        }
        
        ResourceLocation overlayTexture = getOverlayTexture(hotPotState);
        if (overlayTexture == null) {
            return;
        }
        
        // 渲染覆盖层纹理
        Minecraft mc = Minecraft.m_91087_();
        // The window dimensions set the quad's extent and the number of texture repeats.
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();
        
        // 设置渲染状态
        RenderSystem.disableDepthTest();
        // Depth testing and depth writes are off so the quad covers everything, and blending lets
        // the 0.7 alpha show the scene through it.
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        
        // 设置半透明的覆盖层（70%不透明度）
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 0.7F);
        RenderSystem.setShaderTexture(0, overlayTexture);
        // The shader must match the vertex format begun below, where each vertex supplies only a
        // position and a UV.
        RenderSystem.setShader(GameRenderer::m_172817_);
        
        // 准备绘制屏幕覆盖层
        BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();
        bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        
        // 获取当前 GUI 的姿态矩阵
        Matrix4f matrix = event.getGuiGraphics().m_280168_().m_85850_().m_252922_();
        
        // 计算纹理平铺（纹理会重复以覆盖整个屏幕）
        float tileScale = 4.0F;  // 缩放因子
        // UVs above 1 repeat the texture, one repeat per 64 pixels: a 1920-wide screen gives u2 =
        // 1920/64 = 30.
        float u2 = screenWidth / (16.0F * tileScale);
        float v2 = screenHeight / (16.0F * tileScale);
        
        // 绘制全屏四边形
        bufferBuilder.m_252986_(matrix, 0, screenHeight, 0).m_7421_(0, v2).m_5752_();
        bufferBuilder.m_252986_(matrix, screenWidth, screenHeight, 0).m_7421_(u2, v2).m_5752_();
        bufferBuilder.m_252986_(matrix, screenWidth, 0, 0).m_7421_(u2, 0).m_5752_();
        bufferBuilder.m_252986_(matrix, 0, 0, 0).m_7421_(0, 0).m_5752_();
        
        // Ends the buffer and draws it at once with the shader, texture and colour set above.
        BufferUploader.m_231202_(bufferBuilder.m_231175_());
        
        // 恢复渲染状态
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // Resetting colour, blend and depth state keeps later HUD drawing from inheriting the 0.7
        // alpha or the disabled depth test.
        RenderSystem.disableBlend();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }
    
    /**
     * 注册Hot Pot块对应的覆盖层纹理
     */
    public static void registerOverlayTexture(Class<? extends AbstractHotPotBlock> blockClass, ResourceLocation texture) {
        // Registering the same class again replaces its earlier texture.
        OVERLAY_TEXTURES.put(blockClass, texture);
    }
}
