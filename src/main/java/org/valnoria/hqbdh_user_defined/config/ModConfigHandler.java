/*
 * Declares a client-side Forge config with one food_music section holding enabled, volume and
 * showMessage. All entries are defined in the static block before the spec is built, so the public
 * values and SPEC are ready as soon as the class loads. The static getters read the current
 * values, and ModConfigScreen writes to the same entries.
 */
package org.valnoria.hqbdh_user_defined.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class ModConfigHandler {
    /**
     * Entries defined between push and pop are nested under the food_music section key.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;
    
    public static final ForgeConfigSpec.BooleanValue FOOD_MUSIC_ENABLED;
    public static final ForgeConfigSpec.DoubleValue FOOD_MUSIC_VOLUME;
    public static final ForgeConfigSpec.BooleanValue FOOD_MUSIC_SHOW_MESSAGE;
    
    static {
        // 食物音乐配置
        BUILDER.comment("食物音乐系统配置").push("food_music");
        FOOD_MUSIC_ENABLED = BUILDER
                .comment("是否启用食物音乐")
                .comment("Enable food music")
                .define("enabled", true);
        
        // The range limits stored values to 0.0–2.0 with a default of 1.0; ModConfigScreen cycles
        // within the same bounds.
        FOOD_MUSIC_VOLUME = BUILDER
                .comment("食物音乐音量 (0.0 - 2.0)")
                .comment("Food music volume")
                .defineInRange("volume", 1.0, 0.0, 2.0);
        
        FOOD_MUSIC_SHOW_MESSAGE = BUILDER
                .comment("是否在播放音乐时显示消息")
                .comment("Show message when playing food music")
                .define("showMessage", true);
        BUILDER.pop();
        
        // Must run after every define and the pop, since entries added after build would not be
        // part of SPEC.
        SPEC = BUILDER.build();
    }
    
    public static void register() {
        // Registers SPEC as a CLIENT config stored in the named TOML file.
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, SPEC, "hqbdh_user_defined-client.toml");
    }
    
    public static boolean isFoodMusicEnabled() {
        return FOOD_MUSIC_ENABLED.get();
    }
    
    public static float getFoodMusicVolume() {
        // Converts the stored double to float, for example 1.5 becomes 1.5f.
        return FOOD_MUSIC_VOLUME.get().floatValue();
    }
    
    public static boolean shouldShowMessage() {
        return FOOD_MUSIC_SHOW_MESSAGE.get();
    }
}
