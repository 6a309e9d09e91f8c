/*
 * Maps food items to sound events and plays them for the eating player. initDirectories builds an
 * external resource-pack folder under the game directory; init and reload then read
 * sound_mappings.json into item and tag maps plus mute sets, scan the food folders for .ogg files,
 * and rewrite sounds.json from what they found. getSoundForItem reads that shared static state in
 * a fixed order of precedence, and the play methods act on its result. scheduleSound queues a
 * delayed play that tickScheduledSounds counts down by one per call. The paths stay null until
 * initDirectories succeeds, so it must run before any scan or reload.
 */
package org.valnoria.hqbdh_user_defined.sound;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

import org.valnoria.hqbdh_user_defined.config.ModConfigHandler;
import org.valnoria.hqbdh_user_defined.registry.ModSounds;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 食物音乐管理器
 * 
 * 核心设计：
 * - 目录结构: assets/hqbdh_user_defined/sounds/food/{模块ID}/{物品路径}.ogg
 * - 自动映射: sounds/food/minecraft/apple.ogg → minecraft:apple
 * - 优先级: 外部自定义(同名覆盖) > 内置音乐
 */
public class FoodSoundManager {
    
    private static final Logger LOGGER = LoggerFactory.getLogger("FoodSoundManager");
    /**
     * Event names are this prefix plus a sound path with its slashes turned into dots, so the path
     * minecraft/apple becomes the event food.minecraft.apple in the hqbdh_user_defined namespace.
     */
    private static final String SOUND_PREFIX = "food.";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Compared ignoring case in loadMappings, so "NONE" or "None" also mute an item or tag.
     */
    private static final String MUTE_MARKER = "none";
    
    /**
     * These four paths are assigned only by initDirectories and are null before it runs; every
     * file operation below depends on them.
     */
    private static Path RESOURCE_PACK_ROOT;
    private static Path SOUNDS_BASE_FOLDER;
    private static Path SOUNDS_JSON_PATH;
    private static Path MAPPINGS_FILE;
    
    // 手动映射
    private static final Map<String, String> ITEM_TO_SOUND = new HashMap<>();
    /**
     * Keys are tag ids that already parsed in loadMappings; values are sound paths such as
     * generic/flower, turned into event names the same way as item mappings.
     */
    private static final Map<String, String> TAG_TO_SOUND = new HashMap<>();
    /**
     * A muted id or tag makes getSoundForItem return null before any mapping, discovered file or
     * built-in sound is considered.
     */
    private static final Set<String> MUTED_ITEMS = new HashSet<>();
    private static final Set<String> MUTED_TAGS = new HashSet<>();
    
    // 自动发现的外部声音文件 (物品ID -> 声音路径)
    private static final Map<String, String> DISCOVERED_SOUNDS = new HashMap<>();
    
    /**
     * Set to true only after every path is assigned and the folder structure is created, so a
     * failed attempt is retried on the next call.
     */
    private static boolean directoriesInitialized = false;
    
    /**
     * A concurrent queue, so scheduleSound can add entries while tickScheduledSounds iterates and
     * removes them.
     */
    private static final Queue<ScheduledSound> SCHEDULED_SOUNDS = new ConcurrentLinkedQueue<>();

    /**
     * One delayed play request: the player, the item and how many more calls to
     * tickScheduledSounds remain before it plays.
     */
    private static class ScheduledSound {
        final Player player;
        final ItemStack item;
        /**
         * Counted down by tickScheduledSounds; the only mutable field, touched only by that loop.
         */
        int ticksRemaining;

        ScheduledSound(Player player, ItemStack item, int delay) {
            this.player = player;
            this.item = item;
            this.ticksRemaining = delay;
        }
    }
    
    /** 初始化目录结构 */
    public static void initDirectories() {
        // Repeated calls do nothing after the first success, so the paths and files are set up
        // once per run.
        if (directoriesInitialized) return;
        
        try {
            // Everything lives in a food_music folder laid out as a resource pack, with sounds
            // under assets/hqbdh_user_defined/sounds/food/<namespace>/.
            Path gameDir = FMLPaths.GAMEDIR.get();
            RESOURCE_PACK_ROOT = gameDir.resolve("food_music");
            SOUNDS_BASE_FOLDER = RESOURCE_PACK_ROOT.resolve("assets")
                    .resolve("hqbdh_user_defined")
                    .resolve("sounds")
                    .resolve("food");
            SOUNDS_JSON_PATH = RESOURCE_PACK_ROOT.resolve("assets")
                    .resolve("hqbdh_user_defined")
                    .resolve("sounds.json");
            MAPPINGS_FILE = RESOURCE_PACK_ROOT.resolve("sound_mappings.json");
            
            createDirectoryStructure();
            // Reached only when createDirectoryStructure threw nothing; any exception leaves the
            // flag false and is only logged.
            directoriesInitialized = true;
            LOGGER.info("[FoodSoundManager] 目录结构初始化完成");
        } catch (Exception e) {
            LOGGER.error("[FoodSoundManager] 目录初始化失败", e);
        }
    }
    
    /** 初始化并扫描 */
    public static void init() {
        // Retries directory setup if it has not yet succeeded; if it fails again the null paths
        // make the steps below throw, which the catch here logs.
        if (!directoriesInitialized) initDirectories();
        
        try {
            // Mappings are loaded before the scan; both clear their own maps first, so the order
            // only affects the log lines.
            loadMappings();
            scanAndGenerateSoundsJson();
            
            LOGGER.info("[FoodSoundManager] 初始化完成");
            LOGGER.info("[FoodSoundManager] 外部声音文件夹: {}", SOUNDS_BASE_FOLDER);
            LOGGER.info("[FoodSoundManager] 已发现 {} 个外部声音文件", DISCOVERED_SOUNDS.size());
            LOGGER.info("[FoodSoundManager] 已注册 {} 个内置声音", ModSounds.getBuiltinFoodSoundNames().size());
        } catch (Exception e) {
            LOGGER.error("[FoodSoundManager] 初始化失败", e);
        }
    }
    
    /** 创建目录结构 */
    private static void createDirectoryStructure() throws IOException {
        // 创建主目录
        if (!Files.exists(SOUNDS_BASE_FOLDER)) {
            // Each created item is checked for existence first, so files a user has already edited
            // or added are never overwritten.
            Files.createDirectories(SOUNDS_BASE_FOLDER);
            LOGGER.info("[FoodSoundManager] 创建目录: {}", SOUNDS_BASE_FOLDER);
        }
        
        // 创建 minecraft 示例目录
        Path minecraftFolder = SOUNDS_BASE_FOLDER.resolve("minecraft");
        if (!Files.exists(minecraftFolder)) {
            Files.createDirectories(minecraftFolder);
            LOGGER.info("[FoodSoundManager] 创建示例目录: {}", minecraftFolder);
        }
        
        // 创建 pack.mcmeta
        Path packMcmeta = RESOURCE_PACK_ROOT.resolve("pack.mcmeta");
        // Written only when absent, so a hand-edited pack.mcmeta is kept.
        if (!Files.exists(packMcmeta)) {
            JsonObject pack = new JsonObject();
            JsonObject packInfo = new JsonObject();
            packInfo.addProperty("pack_format", 15);
            packInfo.addProperty("description", "食物音乐资源包 - 外部自定义（优先级高于内置）");
            pack.add("pack", packInfo);
            try (Writer writer = Files.newBufferedWriter(packMcmeta)) {
                GSON.toJson(pack, writer);
            }
            LOGGER.info("[FoodSoundManager] 创建 pack.mcmeta");
        }
        
        // 创建 README
        Path readme = RESOURCE_PACK_ROOT.resolve("README.txt");
        if (!Files.exists(readme)) {
            createReadmeFile(readme);
        }
        
        // 创建默认 mappings
        if (!Files.exists(MAPPINGS_FILE)) {
            // Only a missing mappings file is replaced with the default one; an existing one, even
            // empty or broken, is left alone.
            createDefaultMappings();
        }
    }
    
    /** 创建说明文件 */
    private static void createReadmeFile(Path readme) throws IOException {
        List<String> lines = Arrays.asList(
            "===========================================",
            "       食物音乐系统 使用说明",
            "===========================================",
            "",
            "【重要说明】",
            "模组已内置部分食物音乐，开箱即用！",
            "本目录(food_music)用于【自定义/覆盖】音乐。",
            "此处的文件优先级高于模组内置音乐。",
            "",
            "【文件夹结构 - 多模组支持】",
            "food_music/",
            "├── pack.mcmeta          (资源包信息，勿删)",
            "├── sound_mappings.json  (手动映射配置，可选)",
            "├── README.txt           (本说明文件)",
            "└── assets/",
            "    └── hqbdh_user_defined/",
            "        ├── sounds.json  (自动生成，勿手动修改)",
            "        └── sounds/",
            "            └── food/",
            "                ├── minecraft/     ← 原版物品声音",
            "                │   ├── apple.ogg",
            "                │   └── cooked_beef.ogg",
            "                ├── farmersdelight/ ← 农夫乐事模组声音",
            "                │   └── tomato.ogg",
            "                └── {其他模组ID}/   ← 其他模组声音",
            "",
            "【自动映射规则】",
            "声音文件会自动匹配对应的物品：",
            "  - sounds/food/minecraft/apple.ogg → minecraft:apple",
            "  - sounds/food/farmersdelight/tomato.ogg → farmersdelight:tomato",
            "",
            "【优先级说明】",
            "外部(本目录) > 模组内置",
            "如果你在此目录放了 minecraft/apple.ogg，",
            "它会覆盖模组内置的 apple 声音。",
            "",
            "【静音功能】",
            "编辑 sound_mappings.json，将值设为 \"none\" 可禁用某个食物声音：",
            "{",
            "  \"items\": {",
            "    \"minecraft:rotten_flesh\": \"none\"",
            "  }",
            "}",
            "",
            "【注意事项】",
            "- 只支持 .ogg 格式",
            "- 文件名使用小写英文和下划线",
            "- 修改后需要重载资源包 (F3+T) 或重启游戏",
            "- 音乐只有自己能听到，其他玩家听不到"
        );
        // Only called when README.txt is absent, so the write never replaces the user's copy.
        Files.write(readme, lines);
        LOGGER.info("[FoodSoundManager] 创建 README.txt");
    }
    
    /** 创建默认映射 */
    private static void createDefaultMappings() throws IOException {
        JsonObject root = new JsonObject();
        root.addProperty("_comment1", "手动映射配置（可选）- 自动映射已支持，此文件用于特殊映射");
        root.addProperty("_comment2", "将值设为 \"none\" 可以禁用某个食物的声音（包括内置声音）");
        
        JsonObject items = new JsonObject();
        // Keys starting with an underscore are skipped by loadMappings, so these example entries
        // have no effect until the prefix is removed.
        items.addProperty("_example_minecraft:enchanted_golden_apple", "minecraft/golden_apple");
        items.addProperty("_example_mute_minecraft:rotten_flesh", "none");
        root.add("items", items);
        
        JsonObject tags = new JsonObject();
        tags.addProperty("_example_minecraft:flowers", "generic/flower");
        root.add("tags", tags);
        
        try (Writer writer = Files.newBufferedWriter(MAPPINGS_FILE)) {
            GSON.toJson(root, writer);
        }
        LOGGER.info("[FoodSoundManager] 创建默认 sound_mappings.json");
    }
    
    /** 加载映射 */
    private static void loadMappings() {
        // Clearing first means a reload drops entries removed from the file; if the file is
        // missing, all four collections stay empty.
        ITEM_TO_SOUND.clear();
        TAG_TO_SOUND.clear();
        MUTED_ITEMS.clear();
        MUTED_TAGS.clear();
        
        if (!Files.exists(MAPPINGS_FILE)) return;
        
        // Any read or parse error lands in the catch below, and entries added before the failure
        // stay in the maps, so a broken file can leave a partial mapping.
        try (Reader reader = Files.newBufferedReader(MAPPINGS_FILE)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            
            if (root != null && root.has("items")) {
                JsonObject items = root.getAsJsonObject("items");
                for (String key : items.keySet()) {
                    // Skips the underscore-prefixed comment and example keys written by
                    // createDefaultMappings.
                    if (key.startsWith("_")) continue;
                    // A value that is an object or array makes this throw and ends the whole load
                    // at that point.
                    String value = items.get(key).getAsString();
                    if (MUTE_MARKER.equalsIgnoreCase(value)) {
                        MUTED_ITEMS.add(key);
                        LOGGER.info("[FoodSoundManager] 物品已静音: {}", key);
                    } else {
                        // A later duplicate key in the same JSON object would overwrite an earlier
                        // one here.
                        ITEM_TO_SOUND.put(key, value);
                    }
                }
            }
            
            if (root != null && root.has("tags")) {
                JsonObject tags = root.getAsJsonObject("tags");
                for (String key : tags.keySet()) {
                    // A key that is no valid id names no tag; kept, it would break every lookup.
                    if (key.startsWith("_") || ResourceLocation.m_135820_(key) == null) continue;
                    String value = tags.get(key).getAsString();
                    if (MUTE_MARKER.equalsIgnoreCase(value)) {
                        MUTED_TAGS.add(key);
                        LOGGER.info("[FoodSoundManager] 标签已静音: {}", key);
                    } else {
                        TAG_TO_SOUND.put(key, value);
                    }
                }
            }
            
            LOGGER.info("[FoodSoundManager] 加载手动映射: {} 个物品, {} 个标签, 静音: {} 物品 + {} 标签",
                    ITEM_TO_SOUND.size(), TAG_TO_SOUND.size(), MUTED_ITEMS.size(), MUTED_TAGS.size());
        } catch (Exception e) {
            LOGGER.error("[FoodSoundManager] 加载映射配置失败", e);
        }
    }
    
    /** 扫描外部声音文件并生成 sounds.json */
    private static void scanAndGenerateSoundsJson() {
        // Cleared before scanning, so files deleted since the last scan no longer map to sounds.
        DISCOVERED_SOUNDS.clear();
        
        // Still writes sounds.json when the folder is gone, leaving an empty file rather than
        // stale entries.
        if (!Files.exists(SOUNDS_BASE_FOLDER)) {
            generateSoundsJson();
            return;
        }
        
        try (DirectoryStream<Path> modDirs = Files.newDirectoryStream(SOUNDS_BASE_FOLDER)) {
            for (Path modDir : modDirs) {
                // Each subfolder name is taken as the item namespace; loose files at the top level
                // are ignored.
                if (!Files.isDirectory(modDir)) continue;
                String modId = modDir.getFileName().toString();
                
                // Only one level deep is scanned, so .ogg files in nested subfolders are not
                // found; an IOException here ends the whole scan, but the entries already found
                // are still written below.
                try (DirectoryStream<Path> oggFiles = Files.newDirectoryStream(modDir, "*.ogg")) {
                    for (Path oggFile : oggFiles) {
                        String fileName = oggFile.getFileName().toString();
                        // Drops the four characters of ".ogg": minecraft/apple.ogg gives item key
                        // minecraft:apple and sound path minecraft/apple.
                        String itemName = fileName.substring(0, fileName.length() - 4);
                        String itemKey = modId + ":" + itemName;
                        String soundPath = modId + "/" + itemName;
                        
                        // Keys combine folder and file name, so each .ogg file yields exactly one
                        // entry.
                        DISCOVERED_SOUNDS.put(itemKey, soundPath);
                        LOGGER.info("[FoodSoundManager] 发现外部声音: {} -> {}", itemKey, soundPath);
                    }
                }
            }
        } catch (IOException e) {
            LOGGER.error("[FoodSoundManager] 扫描声音文件失败", e);
        }
        
        generateSoundsJson();
    }
    
    /** 生成 sounds.json */
    private static void generateSoundsJson() {
        // Rebuilds sounds.json from scratch on every call, one event per discovered file,
        // replacing the previous contents.
        try {
            JsonObject root = new JsonObject();
            
            for (Map.Entry<String, String> entry : DISCOVERED_SOUNDS.entrySet()) {
                String soundPath = entry.getValue();
                // 使用 SOUND_PREFIX (food.) 作为前缀
                String eventName = SOUND_PREFIX + soundPath.replace("/", ".");
                
                // For minecraft/apple this writes the event food.minecraft.apple pointing at the
                // file name hqbdh_user_defined:food/minecraft/apple, with category master, replace
                // true and stream true.
                JsonObject soundEntry = new JsonObject();
                soundEntry.addProperty("category", "master");
                soundEntry.addProperty("replace", true);
                
                JsonArray sounds = new JsonArray();
                JsonObject soundObj = new JsonObject();
                // 使用 food/ 前缀路径
                soundObj.addProperty("name", "hqbdh_user_defined:food/" + soundPath);
                // OGG 文件使用 stream: true
                soundObj.addProperty("stream", true);
                // Each event has exactly one sound entry.
                sounds.add(soundObj);
                
                soundEntry.add("sounds", sounds);
                root.add(eventName, soundEntry);
            }
            
            // Creates the assets/hqbdh_user_defined folder in case it was deleted after
            // initDirectories.
            Files.createDirectories(SOUNDS_JSON_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(SOUNDS_JSON_PATH)) {
                GSON.toJson(root, writer);
            }
            
            if (DISCOVERED_SOUNDS.isEmpty()) {
                LOGGER.info("[FoodSoundManager] 外部无声音文件，生成空 sounds.json");
            } else {
                LOGGER.info("[FoodSoundManager] 生成外部 sounds.json，包含 {} 个声音", DISCOVERED_SOUNDS.size());
            }
        } catch (IOException e) {
            LOGGER.error("[FoodSoundManager] 生成 sounds.json 失败", e);
        }
    }
    
    /** 获取食物对应的声音事件 */
    @Nullable
    public static SoundEvent getSoundForItem(ItemStack itemStack) {
        // Returns null at the first check on the stack, before any registry lookup.
        if (itemStack.m_41619_()) return null;
        
        // Items without a registry key get no sound.
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(itemStack.m_41720_());
        if (itemId == null) return null;
        
        String itemIdStr = itemId.toString();
        
        // Precedence is item mute, tag mute, manual item mapping, manual tag mapping, discovered
        // external file, registered sound, then the built-in name list; the first match decides.
        if (MUTED_ITEMS.contains(itemIdStr)) {
            LOGGER.debug("[FoodSoundManager] 物品已被静音: {}", itemIdStr);
            return null;
        }
        
        // Tag keys are built anew on every call from the stored strings; a match on any muted tag
        // returns null.
        for (String mutedTag : MUTED_TAGS) {
            ResourceLocation tagId = new ResourceLocation(mutedTag);
            TagKey<Item> tag = ItemTags.create(tagId);
            if (itemStack.m_204117_(tag)) {
                LOGGER.debug("[FoodSoundManager] 物品被标签静音: {} (标签: {})", itemIdStr, mutedTag);
                return null;
            }
        }
        
        // A manual item mapping always returns an event, so it bypasses the tag and automatic
        // steps below.
        if (ITEM_TO_SOUND.containsKey(itemIdStr)) {
            String soundPath = ITEM_TO_SOUND.get(itemIdStr);
            // 注意：声音事件名使用 "food." 前缀
            String eventName = SOUND_PREFIX + soundPath.replace("/", ".");
            ResourceLocation soundId = new ResourceLocation("hqbdh_user_defined", eventName);
            
            // Checks whether the mapped path matches any scanned file, not whether the item itself
            // has one, so minecraft/golden_apple counts only if that exact .ogg was found.
            if (hasExternalSound(soundPath)) {
                LOGGER.debug("[FoodSoundManager] 手动映射->外部声音: {} -> {}", itemIdStr, soundId);
                return SoundEvent.m_262824_(soundId);
            }
            
            // Without a matching external file, an already registered event with this id is
            // returned as is.
            SoundEvent registered = ForgeRegistries.SOUND_EVENTS.getValue(soundId);
            if (registered != null) {
                LOGGER.debug("[FoodSoundManager] 手动映射->内置声音: {} -> {}", itemIdStr, soundId);
                return registered;
            }
            // Still returns an event built from the id when neither check matched, so a manual
            // mapping never falls through to null.
            return SoundEvent.m_262824_(soundId);
        }
        
        // HashMap iteration has no defined order, so when an item is in several mapped tags, which
        // mapping wins is not fixed.
        for (Map.Entry<String, String> entry : TAG_TO_SOUND.entrySet()) {
            ResourceLocation tagId = new ResourceLocation(entry.getKey());
            TagKey<Item> tag = ItemTags.create(tagId);
            if (itemStack.m_204117_(tag)) {
                String soundPath = entry.getValue();
                String eventName = SOUND_PREFIX + soundPath.replace("/", ".");
                ResourceLocation soundId = new ResourceLocation("hqbdh_user_defined", eventName);
                
                if (hasExternalSound(soundPath)) {
                    LOGGER.debug("[FoodSoundManager] 标签映射->外部声音: {} -> {}", itemIdStr, soundId);
                    return SoundEvent.m_262824_(soundId);
                }
                
                SoundEvent registered = ForgeRegistries.SOUND_EVENTS.getValue(soundId);
                if (registered != null) {
                    LOGGER.debug("[FoodSoundManager] 标签映射->内置声音: {} -> {}", itemIdStr, soundId);
                    return registered;
                }
                return SoundEvent.m_262824_(soundId);
            }
        }
        
        // The automatic name joins namespace and path with a dot: minecraft:apple gives
        // food.minecraft.apple, the same name generateSoundsJson writes for minecraft/apple.ogg.
        String soundEventName = SOUND_PREFIX + itemId.m_135827_() + "." + itemId.m_135815_();
        ResourceLocation soundId = new ResourceLocation("hqbdh_user_defined", soundEventName);
        
        // 检查外部声音 (优先)
        if (DISCOVERED_SOUNDS.containsKey(itemIdStr)) {
            // A discovered file wins over a built-in sound of the same name, matching the
            // external-overrides-built-in rule.
            LOGGER.debug("[FoodSoundManager] 自动映射->外部声音: {} -> {}", itemIdStr, soundId);
            return SoundEvent.m_262824_(soundId);
        }
        
        // 检查内置声音
        SoundEvent registeredSound = ForgeRegistries.SOUND_EVENTS.getValue(soundId);
        // Returns the registered instance when the registry holds this id.
        if (registeredSound != null) {
            LOGGER.debug("[FoodSoundManager] 自动映射->内置声音: {} -> {}", itemIdStr, soundId);
            return registeredSound;
        }
        
        // 检查内置注册表
        if (ModSounds.isBuiltinFoodSound(soundEventName)) {
            // Names listed by ModSounds get an event built from the id even when the registry
            // lookup returned null.
            LOGGER.debug("[FoodSoundManager] 自动映射->内置声音(名单): {} -> {}", itemIdStr, soundId);
            return SoundEvent.m_262824_(soundId);
        }
        
        LOGGER.debug("[FoodSoundManager] 未找到声音: {}", itemIdStr);
        // Reached only when no mute, mapping, file or built-in name applies.
        return null;
    }
    
    /** 检查是否有自定义声音 */
    private static boolean hasExternalSound(String soundPath) {
        // A linear scan of the map's values, compared against sound paths such as minecraft/apple
        // rather than item ids.
        return DISCOVERED_SOUNDS.containsValue(soundPath);
    }
    
    /** 客户端播放食物音乐 */
    @OnlyIn(Dist.CLIENT)
    public static void playFoodSoundClient(Player player, ItemStack foodItem) {
        // The config switch is read on every call, so turning it off also stops plays already
        // queued by scheduleSound.
        if (!ModConfigHandler.isFoodMusicEnabled()) return;

        // Acts only when the player's level passes the m_5776_ check; playFoodSound below acts
        // only on the opposite result.
        if (player.m_9236_().m_5776_()) {
            SoundEvent sound = getSoundForItem(foodItem);
            if (sound != null) {
                float volume = ModConfigHandler.getFoodMusicVolume();
                LOGGER.info("[FoodSoundManager] 客户端播放声音: {} (音量: {})", sound.m_11660_(), volume);
                
                // The configured volume is passed as the third argument, with a fixed 1.0f as the
                // second.
                SimpleSoundInstance instance = 
                    SimpleSoundInstance.m_119755_(
                        sound, 
                        1.0f, 
                        volume
                    );
                // Played through the local client's sound manager, so no sound is sent to other
                // players.
                Minecraft.m_91087_().m_91106_().m_120367_(instance);
                // The item's name is inserted into the translated food_music message, which is
                // only shown when the config allows.
                if (ModConfigHandler.shouldShowMessage()) {
                    player.m_5661_(Component.m_237110_("message.hqbdh_user_defined.food_music", foodItem.m_41786_()), true);
                }
            } else {
                LOGGER.debug("[FoodSoundManager] 未找到食物对应的声音: {}", ForgeRegistries.ITEMS.getKey(foodItem.m_41720_()));
            }
        }
    }

    /**
     * Queues a play to run after delayTicks calls to tickScheduledSounds; zero or negative delays
     * play on the next call.
     */
    @OnlyIn(Dist.CLIENT)
    public static void scheduleSound(Player player, ItemStack item, int delayTicks) {
        SCHEDULED_SOUNDS.add(new ScheduledSound(player, item, delayTicks));
    }

    /**
     * Meant to be called once per client tick; each call decrements every queued entry and plays
     * and removes those that reached zero.
     */
    @OnlyIn(Dist.CLIENT)
    public static void tickScheduledSounds() {
        Iterator<ScheduledSound> iter = SCHEDULED_SOUNDS.iterator();
        while (iter.hasNext()) {
            ScheduledSound task = iter.next();
            // With a delay of 3, the counter goes 2, 1, 0, so the sound plays on the third call; a
            // delay of 0 becomes -1 and plays on the first.
            task.ticksRemaining--;
            if (task.ticksRemaining <= 0) {
                playFoodSoundClient(task.player, task.item);
                // Removal after playing means each scheduled entry plays at most once.
                iter.remove();
            }
        }
    }
    
    /** 旧版播放方法 (广播模式) - 已弃用 */
    @Deprecated
    public static void playFoodSound(Player player, ItemStack foodItem) {
        // Unlike the client method this checks for a null player before using it.
        if (!ModConfigHandler.isFoodMusicEnabled()) return;
        if (player == null) return;
        
        // Runs only when the m_5776_ check is false, the opposite branch from playFoodSoundClient.
        if (!player.m_9236_().m_5776_()) {
            SoundEvent sound = getSoundForItem(foodItem);
            if (sound != null) {
                float volume = ModConfigHandler.getFoodMusicVolume();
                // Plays at the player's position in the MASTER category with the configured volume
                // and a fixed 1.0F; the null first argument leaves no player excluded.
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), 
                        sound, SoundSource.MASTER, volume, 1.0F);
            }
        }
    }
    
    /** 重新加载 */
    public static void reload() {
        // Does not call initDirectories, so init or initDirectories must have succeeded first or
        // the null paths make these steps fail.
        loadMappings();
        scanAndGenerateSoundsJson();
        LOGGER.info("[FoodSoundManager] 重新加载完成，外部 {} 个声音，内置 {} 个声音",
                DISCOVERED_SOUNDS.size(), ModSounds.getBuiltinFoodSoundNames().size());
    }
    
    /**
     * Null until initDirectories succeeds.
     */
    public static Path getResourcePackRoot() { return RESOURCE_PACK_ROOT; }
    /**
     * Counts discovered .ogg files from the last scan, not built-in sounds.
     */
    public static int getDiscoveredSoundCount() { return DISCOVERED_SOUNDS.size(); }
    /**
     * Runs the full lookup, so muted items return false even when a sound file exists for them.
     */
    public static boolean hasSoundForItem(ItemStack stack) { return getSoundForItem(stack) != null; }
}
