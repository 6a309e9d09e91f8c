/*
 * Acts as the mod's entry point. The constructor registers the config and the config screen
 * factory, attaches every registry holder to the mod event bus, adds the pack-finder and
 * common-setup listeners, and registers this instance on the Forge bus. During client pack
 * discovery, a folder from FoodSoundManager is offered as an extra client resource pack, but only
 * if that folder exists. On the client, the nested subscriber binds four block entity types to
 * their renderers. Common setup queues networking registration and sound manager initialisation.
 */
package org.valnoria.hqbdh_user_defined;

import com.mojang.logging.LogUtils;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.resource.PathPackResources;

import org.valnoria.hqbdh_user_defined.blockentity.ModBlockEntities;
import org.valnoria.hqbdh_user_defined.client.particle.ModParticles;
import org.valnoria.hqbdh_user_defined.client.renderer.HotPotRenderer;
import org.valnoria.hqbdh_user_defined.client.renderer.KaojiaRenderer;
import org.valnoria.hqbdh_user_defined.client.renderer.LongAnShanWorkRenderer;
import org.valnoria.hqbdh_user_defined.client.renderer.SmeltingStationRenderer;
import org.valnoria.hqbdh_user_defined.client.screen.ModConfigScreen;
import org.valnoria.hqbdh_user_defined.config.ModConfigHandler;
import org.valnoria.hqbdh_user_defined.effect.ModMobEffects;
import org.valnoria.hqbdh_user_defined.entity.ModEntityTypes;
import org.valnoria.hqbdh_user_defined.network.ModNetworking;
import org.valnoria.hqbdh_user_defined.registry.ModBlocks;
import org.valnoria.hqbdh_user_defined.registry.ModCreativeTabs;
import org.valnoria.hqbdh_user_defined.registry.ModItems;
import org.valnoria.hqbdh_user_defined.registry.ModSounds;
import org.valnoria.hqbdh_user_defined.sound.FoodSoundManager;
import org.slf4j.Logger;

/**
 * HQBDH 用户自定义模组主类
 *
 * <p>这是模组的入口点。在这里完成以下初始化：
 * <ul>
 *     <li>注册配置文件</li>
 *     <li>注册所有 DeferredRegister（方块、物品、实体等）到模组事件总线</li>
 *     <li>注册资源包扫描器（外部食物音乐包）</li>
 *     <li>注册通用初始化事件和客户端初始化事件的监听器</li>
 * </ul>
 */
@Mod(Hqbdh_user_defined.MODID)
public class Hqbdh_user_defined {
    /** 模组 ID */
    public static final String MODID = "hqbdh_user_defined";
    /** 日志记录器 */
    public static final Logger LOGGER = LogUtils.getLogger();

    /** 食物效果在 NBT 中的存储键名 */
    public static final String FOOD_EFFECT_NBT_KEY = "HqbdhFoodEffect";
    /** 冶炼站头盔效果名称 */
    public static final String SMELTING_STATION_EFFECT = "smelting_station_helmet";

    public Hqbdh_user_defined(){
        // The mod bus is fetched once here and passed to every register call below, so all
        // registries and listeners share the same bus.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModConfigHandler.register();
        // The factory lambda ignores its first argument and only forwards the parent screen, so
        // ModConfigScreen knows which screen to return to.
        ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((mc, parentScreen) -> new ModConfigScreen(parentScreen))
        );
        // DeferredRegister.register only attaches the register to the bus; the actual entries are
        // created later, when the bus fires its registry events, which is why this must happen in
        // the constructor.
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModSounds.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        ModMobEffects.register(modEventBus);
        ModEntityTypes.register(modEventBus);
        ModParticles.register(modEventBus);
        // Both listeners go on the mod bus, not the Forge bus; the private methods are reachable
        // through these method references.
        modEventBus.addListener(this::onAddPackFinders);
        modEventBus.addListener(this::commonSetup);
        MinecraftForge.EVENT_BUS.register(this);
    }

    /**
     * Fires once per pack type, and only CLIENT_RESOURCES is handled. initDirectories runs before
     * the root path is read, so whatever it sets up is in place for the Files.exists test.
     */
    private void onAddPackFinders(AddPackFindersEvent event) {
        if (event.getPackType() == PackType.CLIENT_RESOURCES) {
            FoodSoundManager.initDirectories();
            Path packPath = FoodSoundManager.getResourcePackRoot();
            if (packPath != null && Files.exists(packPath)) {
                // The lambda is stored and run later, when the repository scans its sources, so
                // packPath is captured now and the pack is only built at scan time.
                event.addRepositorySource(consumer -> {
                    try {
                        // Any exception while building or offering the pack is caught below and
                        // logged, so a broken folder costs only this pack and does not abort the
                        // scan.
                        Pack pack = Pack.m_245429_(
                                "food_music_pack",
                                Component.m_237113_("食物音乐资源包（外部自定义）"),
                                true,
                                id -> new PathPackResources(id, true, packPath),
                                PackType.CLIENT_RESOURCES,
                                Pack.Position.TOP,
                                PackSource.f_10528_
                        );
                        // A null pack is skipped without logging, so nothing is added and no
                        // success message appears.
                        if (pack != null) {
                            consumer.accept(pack);
                            LOGGER.info("[HQBDH] 已注册外部食物音乐资源包: {}", packPath);
                        }
                    } catch (Exception e) {
                        LOGGER.error("[HQBDH] 注册食物音乐资源包失败", e);
                    }
                });
            } else {
                // Reached for both a null path and a missing folder; the logged value may
                // therefore be null.
                LOGGER.warn("[HQBDH] 食物音乐资源包路径不存在: {}", packPath);
            }
        }
    }

    /**
     * The Dist.CLIENT restriction keeps this class, and the renderer classes it references, from
     * loading on a dedicated server.
     */
    @Mod.EventBusSubscriber(modid = Hqbdh_user_defined.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Deferred with enqueueWork so the registrations run on the main thread after the
            // parallel setup phase.
            event.enqueueWork(() -> {
                // Each call pairs one registered block entity type with its renderer constructor;
                // a new rendered block entity needs its own call here.
                BlockEntityRenderers.m_173590_(
                        ModBlockEntities.SMELTING_STATION.get(),
                        SmeltingStationRenderer::new);
                BlockEntityRenderers.m_173590_(
                        ModBlockEntities.KAOJIA_ZONG.get(),
                        KaojiaRenderer::new);
                BlockEntityRenderers.m_173590_(
                        ModBlockEntities.LONG_AN_SHAN_WORK.get(),
                        LongAnShanWorkRenderer::new);
                BlockEntityRenderers.m_173590_(
                        ModBlockEntities.HOT_POT.get(),
                        HotPotRenderer::new);
            });
        }
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // Both steps run in one queued task after the parallel setup phase, with networking
        // registered before the sound manager is initialised.
        event.enqueueWork(() -> {
            ModNetworking.register();
            FoodSoundManager.init();
        });
    }
}
