/*
 * Registers one sound event per top-level key of the bundled sounds.json under the
 * hqbdh_user_defined namespace, and records which keys start with "food." so callers can ask
 * whether an event name is a built-in food sound. The JSON is read once, in the static
 * initializer, so the deferred register and the name set are filled when the class loads.
 * register(IEventBus) must then be called to hand those deferred entries to the bus. A missing or
 * empty file is only logged and registers nothing; an exception while reading is logged and keeps
 * whatever entries were already added.
 */
package org.valnoria.hqbdh_user_defined.registry;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModSounds {
    private static final Logger LOGGER = LoggerFactory.getLogger("ModSounds");
    private static final Gson GSON = new Gson();

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "hqbdh_user_defined");

    /** 存储所有以 "food." 开头的内置声音的事件名称（不含命名空间） */
    private static final Set<String> BUILTIN_FOOD_SOUND_NAMES = new HashSet<>();

    /** 所有注册的声音事件对象 */
    private static final List<RegistryObject<SoundEvent>> REGISTERED_SOUNDS = new ArrayList<>();

    static {
        // Runs at class load, so the first call to register or to the food-name queries already
        // sees the parsed names.
        registerFromBuiltinSoundsJson();
    }

    private static void registerFromBuiltinSoundsJson() {
        final String path = "/assets/hqbdh_user_defined/sounds.json";
        // The leading slash makes this an absolute classpath path from the root, not one relative
        // to this class's package.
        try (InputStream is = ModSounds.class.getResourceAsStream(path)) {
            if (is == null) {
                LOGGER.warn("[ModSounds] 未找到内置 sounds.json: {}", path);
                LOGGER.warn("[ModSounds] 请确保文件位于 src/main/resources/assets/{}/sounds.json", "hqbdh_user_defined");
                return;
            }

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
                // Gson gives null for an empty stream, which the next check reports; malformed
                // JSON throws instead and lands in the outer catch.
                JsonObject root = GSON.fromJson(reader, JsonObject.class);
                if (root == null) {
                    LOGGER.warn("[ModSounds] 内置 sounds.json 为空或解析失败");
                    return;
                }

                // Only the keys are read here, never their values; each key becomes the registry
                // path, e.g. key "food.sizzle" yields event hqbdh_user_defined:food.sizzle.
                for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                    String eventName = entry.getKey();
                    // The supplier creates the SoundEvent only when the deferred register fires,
                    // capturing eventName for its id.
                    RegistryObject<SoundEvent> regObj = SOUND_EVENTS.register(eventName,
                            () -> SoundEvent.m_262824_(new ResourceLocation("hqbdh_user_defined", eventName)));
                    REGISTERED_SOUNDS.add(regObj);

                    // The prefix test is case-sensitive, so a key like "Food.x" is registered but
                    // not counted as a food sound.
                    if (eventName.startsWith("food.")) {
                        BUILTIN_FOOD_SOUND_NAMES.add(eventName);
                    }

                    LOGGER.info("[ModSounds] 注册内置声音: {}:{}", "hqbdh_user_defined", eventName);
                }
                LOGGER.info("[ModSounds] 共注册 {} 个声音事件（其中 {} 个食物声音）", REGISTERED_SOUNDS.size(), BUILTIN_FOOD_SOUND_NAMES.size());
            }
        } catch (Exception e) {
            LOGGER.error("[ModSounds] 读取内置 sounds.json 失败", e);
        }
    }

    /**
     * Builds the id eagerly, outside the supplier, unlike the loop above, which builds it inside
     * the lambda.
     */
    private static RegistryObject<SoundEvent> registerSound(String name) {
        ResourceLocation id = new ResourceLocation("hqbdh_user_defined", name);
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(id));
    }

    /**
     * 判断指定事件名是否是内置的食物声音（以 "food." 开头）
     * @param eventName 声音事件名称（不含命名空间）
     */
    public static boolean isBuiltinFoodSound(String eventName) {
        return BUILTIN_FOOD_SOUND_NAMES.contains(eventName);
    }

    /**
     * 获取所有内置食物声音事件名称（不含命名空间）
     */
    public static Set<String> getBuiltinFoodSoundNames() {
        // A read-only view rather than a copy, so later additions to the backing set show through
        // it.
        return Collections.unmodifiableSet(BUILTIN_FOOD_SOUND_NAMES);
    }

    /**
     * Until this is called, the entries added during class load never reach the sound registry.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
