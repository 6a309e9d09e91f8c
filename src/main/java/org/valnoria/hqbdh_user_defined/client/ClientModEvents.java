/*
 * Registers client-only resources on the mod event bus: two extra models, so they are baked and
 * can be looked up by location, and the sprite-set factory for the hot pot steam particle. Forge
 * calls both handlers during client startup.
 */
package org.valnoria.hqbdh_user_defined.client;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.valnoria.hqbdh_user_defined.client.particle.HotPotSteamParticle;
import org.valnoria.hqbdh_user_defined.client.particle.ModParticles;

/**
 * 客户端模组事件处理
 * 仅在客户端（Dist.CLIENT）注册，避免在服务器端加载客户端类
 * 负责：额外模型注册、粒子注册
 */
@Mod.EventBusSubscriber(modid = "hqbdh_user_defined", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    /**
     * 注册额外模型（烤串基座模型和烤串方块模型）
     */
    @SubscribeEvent
    public static void onRegisterAdditionalModels(ModelEvent.RegisterAdditional event) {
        // These are model locations, not texture files; code that fetches these baked models must
        // ask for the same namespace and path.
        event.register(new ResourceLocation("hqbdh_user_defined", "item/bbq_stick_base"));
        event.register(new ResourceLocation("hqbdh_user_defined", "block/bbq_stick"));
    }

    /**
     * 注册粒子提供器（从 Provider 内部类获取工厂）
     */
    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // registerSpriteSet hands the provider constructor the particle's sprite set, so the
        // particle type must already be registered when this event fires.
        event.registerSpriteSet(ModParticles.HOT_POT_STEAM.get(), HotPotSteamParticle.Provider::new);
    }
}
