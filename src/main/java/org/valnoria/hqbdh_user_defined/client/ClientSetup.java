/*
 * Sets up client-side behaviour: the nested mod-bus class registers the selection key, a reload
 * hook for food sounds, block entity and entity renderers, and an oil glint layer on player and
 * living-entity renderers, while the outer class listens on the game bus. A key press is checked
 * against the author stick held in either hand and becomes a ToggleSelectionModePacket or a local
 * hint, so the server does the toggle. Each client tick compares the main-hand stack with a stored
 * copy and reports any switch to AuthorStickItem. hasOilLayer is checked before both layer
 * insertions, so a renderer that already carries the layer does not get a second one.
 */
package org.valnoria.hqbdh_user_defined.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.valnoria.hqbdh_user_defined.Hqbdh_user_defined;
import org.valnoria.hqbdh_user_defined.blockentity.ModBlockEntities;
import org.valnoria.hqbdh_user_defined.client.renderer.BbqStickBlockRenderer;
import org.valnoria.hqbdh_user_defined.client.renderer.HotPotRenderer;
import org.valnoria.hqbdh_user_defined.client.renderer.HotPotTrueBlockEntityRenderer;
import org.valnoria.hqbdh_user_defined.client.renderer.ThrownOilBottleRenderer;
import org.valnoria.hqbdh_user_defined.client.renderer.layer.OilGlintRenderLayer;
import org.valnoria.hqbdh_user_defined.entity.ModEntityTypes;
import org.valnoria.hqbdh_user_defined.item.AuthorStickItem;
import org.valnoria.hqbdh_user_defined.mixin.LivingEntityRendererAccessor;
import org.valnoria.hqbdh_user_defined.network.ModNetworking;
import org.valnoria.hqbdh_user_defined.network.ToggleSelectionModePacket;
import org.valnoria.hqbdh_user_defined.registry.ModItems;
import org.valnoria.hqbdh_user_defined.sound.FoodSoundManager;

/**
 * 客户端设置类
 * 负责注册客户端专用的渲染器、事件监听器和按键绑定
 */
@Mod.EventBusSubscriber(modid = "hqbdh_user_defined", value = Dist.CLIENT)
public class ClientSetup {
    
    /**
     * 客户端设置事件处理
     */
    @SubscribeEvent
    public static void onClientSetup(final FMLClientSetupEvent event) {
        // The queued work runs on the main thread after parallel setup; here it only logs.
        event.enqueueWork(() -> {
            Hqbdh_user_defined.LOGGER.info("Hot Pot underwater overlay system initialized");
        });
    }
    
    /**
     * 模组总线事件（需要在FML Bus上订阅的事件）
     */
    @Mod.EventBusSubscriber(modid = "hqbdh_user_defined", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModBusEvents {
        
        /**
         * 注册按键绑定
         */
        @SubscribeEvent
        public static void registerKeyBindings(final RegisterKeyMappingsEvent event) {
            // The mapping must be registered here, or it never shows in the controls screen and
            // never reports presses to onKeyInput.
            event.register(ModKeyBindings.SELECTION_MODE_KEY);
        }

        /**
         * 注册资源重载监听器：重载资源包 (F3+T) 时重新读取食物音乐文件夹和映射
         */
        @SubscribeEvent
        public static void registerReloadListeners(final RegisterClientReloadListenersEvent event) {
            // The cast picks the single-method reload listener interface so the lambda runs on
            // every resource reload, including F3+T; the resource manager argument is ignored.
            event.registerReloadListener((ResourceManagerReloadListener) resourceManager -> FoodSoundManager.reload());
        }
        
        /**
         * 注册 BlockEntity 和实体渲染器
         */
        @SubscribeEvent
        public static void registerRenderers(final EntityRenderersEvent.RegisterRenderers event) {
            // Each call pairs a registered type with its renderer constructor; the .get() calls
            // need the block entity and entity registries to be filled before this event fires.
            event.registerBlockEntityRenderer(
                    ModBlockEntities.BBQ_STICK_BLOCK.get(),
                    BbqStickBlockRenderer::new
            );
            event.registerEntityRenderer(
                    ModEntityTypes.THROWN_OIL_BOTTLE.get(),
                    ThrownOilBottleRenderer::new
            );
            event.registerBlockEntityRenderer(
                    ModBlockEntities.HOT_POT_TRUE.get(),
                    HotPotTrueBlockEntityRenderer::new
            );
            event.registerBlockEntityRenderer(
                    ModBlockEntities.HOT_POT.get(),
                    HotPotRenderer::new
            );
        }

        /**
         * 添加渲染层
         * 通过 Accessor 检查已有渲染层后，在运行时动态添加油光层，避免重复添加
         */
        @SubscribeEvent
        public static void onAddLayers(final EntityRenderersEvent.AddLayers event) {
            // 1. 给所有检测到的玩家 Skin 变体添加
            addLayerToPlayers(event);

            // 2. 给所有生物添加
            addLayerToAllLivingEntities(event);
        }

        /**
         * 给所有明确的玩家 Skin 变体添加渲染层
         */
        private static void addLayerToPlayers(EntityRenderersEvent.AddLayers event) {
            // 遍历所有 Skin 并获取对应的玩家渲染器
            for (String skinName : event.getSkins()) {
                // A skin name with no renderer gives null and is skipped.
                PlayerRenderer playerRenderer = event.getSkin(skinName);
                if (playerRenderer != null && !hasOilLayer(playerRenderer)) {
                    // Attaches a new OilGlintRenderLayer bound to this player renderer.
                    playerRenderer.m_115326_(new OilGlintRenderLayer<>(playerRenderer));
                }
            }
        }

        /**
         * 给所有生物添加渲染层
         */
        private static void addLayerToAllLivingEntities(EntityRenderersEvent.AddLayers event) {
            int addedCount = 0;
            int skippedCount = 0;

            // 遍历所有注册的实体类型
            for (EntityType<?> entityType : ForgeRegistries.ENTITY_TYPES) {
                // Each type gets its own try, so a failure on one type skips only that type and
                // the loop goes on.
                try {
                    // 尝试检测是否是生物渲染
                    LivingEntityRenderer<?, ?> renderer = tryGetRendererFromEvent(event, entityType);

                    // When the event yields nothing, the dispatcher's renderer map is used as a
                    // fallback; either way, only LivingEntityRenderer instances reach the layer
                    // step.
                    if (renderer == null) {
                        renderer = tryGetRendererFromDispatcher(entityType);
                    }

                    if (renderer != null) {
                        // 运行时检测是否已有油光层
                        if (!hasOilLayer(renderer)) {
                            // 添加 OilGlintRenderLayer（使用原始类型以匹配渲染器的泛型参数）
                            @SuppressWarnings({"unchecked", "rawtypes"})
                            LivingEntityRenderer rawRenderer = renderer;
                            // The raw type lets the layer be built for a renderer whose entity and
                            // model generics are wildcards, which would not type-check otherwise.
                            rawRenderer.m_115326_(new OilGlintRenderLayer<>(rawRenderer));
                            addedCount++;
                        } else {
                            skippedCount++;
                        }
                    }
                } catch (Exception e) {
                    // 忽略非生物实体或错误
                }
            }
        }

        /**
         * 尝试从事件中获取渲染器
         */
        private static LivingEntityRenderer<?, ?> tryGetRendererFromEvent(
                EntityRenderersEvent.AddLayers event,
                EntityType<?> entityType) {
            try {
                // The unchecked cast is erased at runtime and does not fail by itself; a renderer
                // of the wrong class surfaces as a ClassCastException from getRenderer, which is
                // turned into null.
                @SuppressWarnings("unchecked")
                EntityType<? extends LivingEntity> livingType =
                    (EntityType<? extends LivingEntity>) entityType;
                return event.getRenderer(livingType);
            } catch (ClassCastException | IllegalArgumentException e) {
                // 不是生物类型
                return null;
            }
        }

        /**
         * 尝试从渲染器调度器获取渲染器
         */
        private static LivingEntityRenderer<?, ?> tryGetRendererFromDispatcher(EntityType<?> entityType) {
            try {
                // Looks up this entity type in the dispatcher's map from type to renderer; a
                // missing entry gives null, which fails the instanceof check below.
                EntityRenderer<?> renderer = Minecraft.m_91087_()
                    .m_91290_()
                    .f_114362_
                    .get(entityType);

                // Pattern matching rejects both null and non-living renderers.
                if (!(renderer instanceof LivingEntityRenderer<?, ?> livingRenderer)) {
                    return null;
                }

                return livingRenderer;
            } catch (Exception e) {
                // 不是生物渲染器或发生错误
                return null;
            }
        }

        /**
         * 检查渲染器是否已经有 OilGlintRenderLayer
         */
        private static boolean hasOilLayer(LivingEntityRenderer renderer) {
            try {
                // The cast works only if the accessor mixin is applied to LivingEntityRenderer; if
                // the cast or the lookup throws, false is returned and the layer is added anyway.
                LivingEntityRendererAccessor accessor = (LivingEntityRendererAccessor) renderer;
                return accessor.hqbdh_getLayers().stream()
                    .anyMatch(layer -> layer instanceof OilGlintRenderLayer);
            } catch (Exception e) {
                // 如果检查失败，假设还没有层
                return false;
            }
        }
    }
    
    /**
     * 键盘事件处理器
     */
    @SubscribeEvent
    public static void onKeyInput(final InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();
        
        // 只在游戏中处理按键
        if (mc.f_91074_ == null || mc.f_91080_ != null) {
            // Without a local player no world is loaded, and while a screen is open the key
            // belongs to the GUI; in both cases the press is ignored.
            return;
        }
        
        // 检测框选模式切换键
        if (ModKeyBindings.SELECTION_MODE_KEY.m_90859_()) {
            // 检查玩家是否手持作者手杖
            var heldItem = mc.f_91074_.m_21205_();
            // The off hand counts too, so holding the stick in either hand allows the toggle.
            var offHandItem = mc.f_91074_.m_21206_();
            
            // Items are compared by identity, matching the single registered AUTHOR_STICK
            // instance.
            boolean holdingStick = (heldItem.m_41720_() == ModItems.AUTHOR_STICK.get()) ||
                                   (offHandItem.m_41720_() == ModItems.AUTHOR_STICK.get());
            
            // Only the packet is sent here; the mode itself is switched by the server.
            if (holdingStick) {
                // 只发送网络包给服务器，由服务器切换模式
                ModNetworking.sendToServer(new ToggleSelectionModePacket());
            } else {
                // 没有手持作者手杖时，客户端直接显示提示
                mc.f_91074_.m_5661_(
                    Component.m_237113_("§c请手持作者手杖才能使用框选模式！"),
                    true
                );
            }
        }
    }
    
    // 用于跟踪上一帧手持的物品
    private static ItemStack lastHeldItem = ItemStack.f_41583_;
    
    /**
     * 客户端Tick事件处理器
     * 用于检测主手物品切换
     */
    @SubscribeEvent
    public static void onClientTick(final TickEvent.ClientTickEvent event) {
        // Handling only the END phase makes the comparison run once per tick instead of twice. The
        // stored stack is a copy, so a change made to the held stack in place cannot alter the
        // stored value as well.
        if (event.phase != TickEvent.Phase.END) return;
        
        Minecraft mc = Minecraft.m_91087_();
        // With no player, lastHeldItem keeps its old value until a player exists again.
        if (mc.f_91074_ == null) return;
        
        // 获取当前手持的主手物品
        ItemStack currentItem = mc.f_91074_.m_21205_();
        
        // 检测物品是否切换
        if (!ItemStack.m_41656_(lastHeldItem, currentItem)) {
            // 通知作者手杖物品进行处理
            AuthorStickItem.onItemChange(mc.f_91074_, lastHeldItem, currentItem);
            
            // 更新跟踪变量
            lastHeldItem = currentItem.m_41777_();
        }
    }
}
