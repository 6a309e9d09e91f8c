/*
 * Tests food music: FoodSoundManager picks a sound for a food from the food_music folder under the
 * game directory, using sound_mappings.json and .ogg files; eating on the client plays it into the
 * played list, the folder is offered as a client resource pack, and a config screen edits the
 * enabled, volume and message settings in the client TOML. The folder, the config file and the
 * config values outlive a test, so each test saves sound_mappings.json first, and afterwards puts
 * it, the test sound folder, the manager's scan and the three settings back. Start runs mod
 * loading in a JVM of its own, so the tests can watch a game folder on its first and second start.
 */
package org.valnoria.hqbdh_user_defined.music;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import org.valnoria.hqbdh_user_defined.Hqbdh_user_defined;
import org.valnoria.hqbdh_user_defined.TestGame;
import org.valnoria.hqbdh_user_defined.config.ModConfigHandler;
import org.valnoria.hqbdh_user_defined.item.BbqStickItem;
import org.valnoria.hqbdh_user_defined.registry.ModItems;
import org.valnoria.hqbdh_user_defined.registry.ModSounds;
import org.valnoria.hqbdh_user_defined.sound.FoodSoundManager;

class MusicTest {
    static final Item APPLE, CAKE, PIE, MOLDY, ROTTEN, BREAD;

    static {
        // Reading TestGame.LOADED runs TestGame's class initialization before any food is
        // registered; the foods come from Start.food, so this JVM and the separate start build the
        // same kind of food item.
        assertNotNull(TestGame.LOADED);
        APPLE = Start.food("music_apple");
        CAKE = Start.food("music_cake");   // tag music_sweets
        PIE = Start.food("music_pie");     // tag music_sweets
        MOLDY = Start.food("music_moldy"); // tags music_sweets and music_spoiled
        ROTTEN = Start.food("music_rotten");
        BREAD = Start.food("music_bread");
    }

    private final TestGame game = new TestGame();
    /**
     * The game's food_music folder; tests write into it and putTheFolderAndConfigBack cleans up
     * after them.
     */
    private final Path music = FMLPaths.GAMEDIR.get().resolve("food_music");
    private final Path config = FMLPaths.GAMEDIR.get().resolve("config/hqbdh_user_defined-client.toml");
    /**
     * The test client appends each sound it plays here; tests compare this list with what they
     * expect.
     */
    private final List<SimpleSoundInstance> played = Minecraft.m_91087_().m_91106_().played;
    private String savedMappings;

    @BeforeEach
    void keepTheUsersMappings() throws Exception {
        // Read before each test so it can be written back after; Files.readString throws if the
        // file is missing.
        savedMappings = Files.readString(music.resolve("sound_mappings.json"));
        played.clear();
    }

    @AfterEach
    void putTheFolderAndConfigBack() throws Exception {
        Files.writeString(music.resolve("sound_mappings.json"), savedMappings);
        // Reverse order deletes each path before its parent folder, so a folder is empty by the
        // time its turn comes; a folder never made is skipped through NoSuchFileException.
        try (Stream<Path> files = Files.walk(sounds().resolve("hqbdh_test"))) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (NoSuchFileException ignored) {
        }
        // Rescans after the restore, so the next test starts from the restored mappings and files.
        FoodSoundManager.init();
        ModConfigHandler.FOOD_MUSIC_ENABLED.set(true);
        ModConfigHandler.FOOD_MUSIC_VOLUME.set(1.0);
        ModConfigHandler.FOOD_MUSIC_SHOW_MESSAGE.set(true);
    }

    private Path sounds() { return music.resolve("assets/hqbdh_user_defined/sounds/food"); }

    /** Writes sound_mappings.json and .ogg files ("modid/name") into the game's folder, then rescans it. */
    private void folder(String mappings, String... oggs) throws Exception {
        write(mappings, oggs);
        FoodSoundManager.init();
    }

    /**
     * Writes without rescanning, so FoodSoundManager keeps its old view until init runs or the
     * resources reload.
     */
    private void write(String mappings, String... oggs) throws Exception {
        Files.writeString(music.resolve("sound_mappings.json"), mappings);
        for (String ogg : oggs) {
            Path file = sounds().resolve(ogg + ".ogg");
            Files.createDirectories(file.getParent());
            // Each file holds only the four bytes OggS; the lookup tests look at which files
            // exist.
            Files.write(file, new byte[] { 'O', 'g', 'g', 'S' });
        }
    }

    /**
     * An item mute (rotten), an item mapping (cake to the apple file), an upper-case tag mute
     * (spoiled) and a tag mapping (sweets to custom/sweet); the _about entry is an object, not a
     * string, and the reader has to pass over it.
     */
    private static final String MAPPINGS = """
            {"items": {"_about": {"note": "an object a plain read would choke on"},
                       "hqbdh_test:music_rotten": "none",
                       "hqbdh_test:music_cake": "hqbdh_test/music_apple"},
             "tags": {"hqbdh_test:music_spoiled": "NONE",
                      "hqbdh_test:music_sweets": "custom/sweet"}}""";

    private static void eat(Player player, ItemStack food) {
        // A food level of 10 is below full, so the food can be eaten; use starts eating and
        // completeUsingItem finishes it at once.
        player.m_36324_().foodLevel = 10;
        player.m_21008_(InteractionHand.MAIN_HAND, food);
        food.use(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        player.completeUsingItem();
    }

    private static String sound(Item item) {
        SoundEvent sound = FoodSoundManager.getSoundForItem(new ItemStack(item));
        // Returns the path of the sound event's id, such as food.hqbdh_test.music_apple, or null
        // when the item has no sound.
        return sound == null ? null : sound.m_11660_().m_135815_();
    }

    private List<String> playedIds() { return played.stream().map(s -> s.location().toString()).toList(); }

    // ---- a sound when eating ----

    @Test
    void eatingAFoodOnTheClientPlaysItsSoundForThePlayerAloneAtTheConfiguredVolume() throws Exception {
        // The file hqbdh_test/music_apple.ogg gives hqbdh_test:music_apple the event
        // food.hqbdh_test.music_apple: the folder path after food, with its slashes turned into
        // dots.
        folder("{}", "hqbdh_test/music_apple");
        ModConfigHandler.FOOD_MUSIC_VOLUME.set(0.5);
        eat(game.clientPlayer, new ItemStack(APPLE));
        // A single instance at the configured volume 0.5 and pitch 1.0.
        assertEquals(List.of(new SimpleSoundInstance(new ResourceLocation(Hqbdh_user_defined.MODID, "food.hqbdh_test.music_apple"), 0.5f, 1.0f)), played);
    }

    @Test
    void aPlayedSoundNamesTheFoodOnTheActionBarUnlessMessagesAreOff() throws Exception {
        folder("{}", "hqbdh_test/music_apple");
        eat(game.clientPlayer, new ItemStack(APPLE));
        ModConfigHandler.FOOD_MUSIC_SHOW_MESSAGE.set(false);
        // The second meal still plays, for two sounds in all, but with messages off it adds no
        // line, so only the first meal's action-bar message is recorded.
        eat(game.clientPlayer, new ItemStack(APPLE));
        assertEquals(2, played.size());
        assertEquals(List.of("Food music: item.hqbdh_test.music_apple true"),
                game.clientPlayer.messages.stream().map(m -> m.text().getString() + " " + m.actionBar()).toList());
    }

    @Test
    void aSoundOrMappingAddedAfterTheStartPlaysAfterTheResourceReloadAndNotBefore() throws Exception {
        // Written without a rescan: until the reload neither bread, whose file is named after it,
        // nor cake, mapped to that file, has a sound.
        write("{\"items\": {\"hqbdh_test:music_cake\": \"hqbdh_test/music_bread\"}}", "hqbdh_test/music_bread");
        eat(game.clientPlayer, new ItemStack(BREAD));
        eat(game.clientPlayer, new ItemStack(CAKE));
        assertEquals(List.of(), played);
        // After this reload both foods play the bread sound: bread through its own file and cake
        // through its item mapping.
        Minecraft.m_91087_().m_91391_();
        eat(game.clientPlayer, new ItemStack(BREAD));
        eat(game.clientPlayer, new ItemStack(CAKE));
        assertEquals(List.of("hqbdh_user_defined:food.hqbdh_test.music_bread", "hqbdh_user_defined:food.hqbdh_test.music_bread"), playedIds());
    }

    @Test
    void nothingPlaysOnTheServerWithMusicOffOrForAMutedItem() throws Exception {
        folder(MAPPINGS, "hqbdh_test/music_apple", "hqbdh_test/music_rotten");
        // A meal by game.player, not the client player, plays nothing; rotten is muted by "none"
        // although its file exists; with music off the apple is silent too.
        eat(game.player, new ItemStack(APPLE));
        eat(game.clientPlayer, new ItemStack(ROTTEN));
        ModConfigHandler.FOOD_MUSIC_ENABLED.set(false);
        eat(game.clientPlayer, new ItemStack(APPLE));
        assertEquals(List.of(), played);
    }

    @Test
    void aStickPlaysEachDistinctSoundOfItsSlotsOnce() throws Exception {
        folder(MAPPINGS, "hqbdh_test/music_apple", "hqbdh_test/music_rotten");
        ItemStack stick = new ItemStack(ModItems.BBQ_STICK.get());
        Item[] slots = { APPLE, CAKE, ROTTEN, PIE };
        // Slots apple, cake, rotten and pie give music_apple, music_apple again through cake's
        // item mapping, nothing for the muted rotten, and custom/sweet through pie's sweets tag;
        // the repeat is dropped, leaving two sounds in slot order.
        for (int i = 0; i < slots.length; i++) BbqStickItem.setSlotItem(stick, i, new ItemStack(slots[i]));
        eat(game.clientPlayer, stick);
        assertEquals(List.of("hqbdh_user_defined:food.hqbdh_test.music_apple", "hqbdh_user_defined:food.custom.sweet"), playedIds());
    }

    @Test
    void theLookupTakesMutesThenMappingsThenFilesInThatOrder() throws Exception {
        folder(MAPPINGS, "hqbdh_test/music_apple", "hqbdh_test/music_rotten", "hqbdh_test/music_pie", "hqbdh_test/music_moldy");
        assertEquals("food.hqbdh_test.music_apple", sound(APPLE)); // a file named after the item
        assertNull(sound(ROTTEN));                                 // an item mute beats its file
        assertNull(sound(MOLDY));                                  // a tag mute ("NONE") beats the tag mapping and the file
        assertEquals("food.hqbdh_test.music_apple", sound(CAKE));  // an item mapping beats a tag mapping
        assertEquals("food.custom.sweet", sound(PIE));             // a tag mapping beats a file
        assertNull(sound(BREAD));                                  // no file, mapping or sound

        folder("{\"tags\": {\"Hqbdh_Test:Music Spoiled\": \"none\"}}", "hqbdh_test/music_apple");
        assertEquals("food.hqbdh_test.music_apple", sound(APPLE)); // a key that is no id mutes nothing and breaks nothing

        folder("{}");                                              // mappings and files taken away are forgotten
        // The mappings are gone and so is rotten's file, so after the rescan rotten has no sound,
        // while pie, with no tag mapping left, falls back to its own file.
        Files.delete(sounds().resolve("hqbdh_test/music_rotten.ogg"));
        FoodSoundManager.init();
        assertNull(sound(ROTTEN));
        assertEquals("food.hqbdh_test.music_pie", sound(PIE));
    }

    // ---- the folder is a resource pack ----

    @Test
    void theFolderIsOfferedAsTheTopClientResourcePack() throws Exception {
        folder("{}", "hqbdh_test/music_apple");
        // The rescan also leaves a food_music_pack entry in the loaded client resource packs.
        List<Pack> packs = TestGame.LOADED.packs().get(PackType.CLIENT_RESOURCES);
        Pack pack = packs.stream().filter(p -> p.id().equals("food_music_pack")).findFirst().orElseThrow();
        assertEquals(Pack.Position.TOP, pack.position());
        assertEquals(15, pack.meta().get("pack_format").getAsInt());
        // Reads from the pack both the generated sounds.json of the mod's namespace and the .ogg
        // at sounds/food/hqbdh_test/music_apple.ogg.
        try (PackResources resources = pack.open();
             InputStream json = resources.getResource(PackType.CLIENT_RESOURCES, new ResourceLocation(Hqbdh_user_defined.MODID, "sounds.json"));
             InputStream ogg = resources.getResource(PackType.CLIENT_RESOURCES, new ResourceLocation(Hqbdh_user_defined.MODID, "sounds/food/hqbdh_test/music_apple.ogg"))) {
            JsonObject events = JsonParser.parseReader(new InputStreamReader(json, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject apple = events.getAsJsonObject("food.hqbdh_test.music_apple");
            // Event keys use dots, while the sound name keeps the folder's slashes,
            // hqbdh_user_defined:food/hqbdh_test/music_apple; replace is set to true.
            assertEquals("hqbdh_user_defined:food/hqbdh_test/music_apple", apple.getAsJsonArray("sounds").get(0).getAsJsonObject().get("name").getAsString());
            assertTrue(apple.get("replace").getAsBoolean());
            assertNotNull(ogg);
        }
        // The folder is offered to client resources only; no server data pack is added.
        assertTrue(TestGame.LOADED.packs().get(PackType.SERVER_DATA).isEmpty());
    }

    // ---- the config file (made and read at start: the start test below; saved: Done on the screen) ----

    private static List<Object> read(Path toml) {
        // Loads the TOML from disk each time, so the result shows what was saved, not the values
        // in memory; List.of throws if any of the three keys is missing.
        try (CommentedFileConfig file = CommentedFileConfig.of(toml)) {
            file.load();
            return List.of(file.get("food_music.enabled"), file.get("food_music.volume"), file.get("food_music.showMessage"));
        }
    }

    // ---- the config screen ----

    private final Screen parent = new Screen(Component.m_237113_("Mods")) {};

    private List<AbstractWidget> openSettings() {
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.m_91152_(parent);
        // The screen comes from the ConfigScreenFactory the mod registers as an extension point in
        // the current ModLoadingContext.
        ConfigScreenHandler.ConfigScreenFactory factory = (ConfigScreenHandler.ConfigScreenFactory)
                ModLoadingContext.get().extensionPoints.get(ConfigScreenHandler.ConfigScreenFactory.class).get();
        minecraft.m_91152_(factory.screenFunction().apply(minecraft, parent));
        return minecraft.f_91080_.widgets; // music, volume, messages, Done, Cancel
    }

    private static void press(AbstractWidget widget, int times) { for (int i = 0; i < times; i++) widget.press(); }

    @Test
    void theScreenTogglesAndStepsAndDoneSavesAndGoesBack() {
        List<AbstractWidget> w = openSettings();
        // Music toggled off, the volume stepped three times by 0.1 from 1.0 to 1.3, messages
        // toggled off.
        press(w.get(0), 1);
        press(w.get(1), 3);
        press(w.get(2), 1);
        assertEquals("Volume: 1.3", w.get(1).message.getString());
        // Nothing reaches the file before Done, so it still holds the defaults.
        assertEquals(List.of(true, 1.0, true), read(config));
        press(w.get(3), 1);
        assertSame(parent, Minecraft.m_91087_().f_91080_);
        assertEquals(List.of(false, 1.3, false), read(config));
        // The getters return the volume as a float, hence 1.3f against the file's 1.3.
        assertEquals(List.of(false, 1.3f, false), List.of(ModConfigHandler.isFoodMusicEnabled(), ModConfigHandler.getFoodMusicVolume(), ModConfigHandler.shouldShowMessage()));
    }

    @Test
    void theVolumeGoesRoundFrom2Point0To0Point0() {
        List<AbstractWidget> w = openSettings();
        // Ten steps of 0.1 take 1.0 to 2.0; the next one wraps to 0.0, and one more gives 0.1,
        // which Done saves.
        press(w.get(1), 10);
        assertEquals("Volume: 2.0", w.get(1).message.getString());
        press(w.get(1), 1);
        assertEquals("Volume: 0.0", w.get(1).message.getString());
        press(w.get(1), 1);
        press(w.get(3), 1);
        assertEquals(0.1, ModConfigHandler.FOOD_MUSIC_VOLUME.get());
    }

    @Test
    void cancelAndEscGoBackUnsaved() {
        List<AbstractWidget> w = openSettings();
        // Cancel (widget 4) after two changes, then a new screen closed through m_7379_ after a
        // toggle; both go back to parent and leave the file and the values at their defaults.
        press(w.get(0), 1);
        press(w.get(1), 2);
        press(w.get(4), 1);
        assertSame(parent, Minecraft.m_91087_().f_91080_);
        w = openSettings();
        press(w.get(0), 1);
        Minecraft.m_91087_().f_91080_.m_7379_();
        assertSame(parent, Minecraft.m_91087_().f_91080_);
        assertEquals(List.of(true, 1.0, true), read(config));
        assertEquals(List.of(true, 1.0, true), List.of(ModConfigHandler.FOOD_MUSIC_ENABLED.get(), ModConfigHandler.FOOD_MUSIC_VOLUME.get(), ModConfigHandler.FOOD_MUSIC_SHOW_MESSAGE.get()));
    }

    // ---- the start as a new user meets it, run in a JVM of its own ----

    /** The start as a run does it, then what it left: the mod's sound events, built-in food sounds, config and a food's sound. */
    public static class Start {
        public static void main(String[] args) throws Exception {
            // args[0] is the game folder; loading runs with the client dist, so the food_music
            // folder and the client config are made under it.
            ModLoader.load(Path.of(args[0]), Dist.CLIENT);
            Item apple = food("music_apple");
            // Each output line is key=value, and the tests look lines up by exact text; TreeSet
            // sorts the mod's sound event paths so that text is stable.
            System.out.println("sounds=" + new TreeSet<>(ForgeRegistries.SOUND_EVENTS.getKeys().stream()
                    .filter(id -> id.m_135827_().equals(Hqbdh_user_defined.MODID)).map(ResourceLocation::m_135815_).toList()));
            System.out.println("builtin=" + new TreeSet<>(ModSounds.getBuiltinFoodSoundNames()));
            System.out.println("config=" + List.of(ModConfigHandler.isFoodMusicEnabled(), ModConfigHandler.getFoodMusicVolume(), ModConfigHandler.shouldShowMessage()));
            SoundEvent sound = FoodSoundManager.getSoundForItem(new ItemStack(apple));
            // The apple's sound path, marked (registered) only when the registry holds that very
            // SoundEvent object under its id.
            System.out.println("apple=" + (sound == null ? null : sound.m_11660_().m_135815_()
                    + (sound == ForgeRegistries.SOUND_EVENTS.getValue(sound.m_11660_()) ? " (registered)" : "")));
        }

        static Item food(String name) {
            Item item = new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(0.3f).m_38767_()));
            ForgeRegistries.ITEMS.register(new ResourceLocation("hqbdh_test", name), item);
            return item;
        }
    }

    /** Runs Start in a new JVM over gameDir, with extra (if not null) ahead of the classpath; returns its lines. */
    private static List<String> start(Path gameDir, Path extra) throws Exception {
        // Classpath order: extra first, so its resources are found before the same paths further
        // on, then the URLs of each URLClassLoader in the test's loader chain, then
        // java.class.path.
        List<String> cp = new ArrayList<>();
        if (extra != null) cp.add(extra.toString());
        for (ClassLoader l = MusicTest.class.getClassLoader(); l != null; l = l.getParent())
            if (l instanceof URLClassLoader u) for (URL url : u.getURLs()) cp.add(Path.of(url.toURI()).toString());
        cp.add(System.getProperty("java.class.path"));
        // The child's stderr goes to a temporary log, whose text becomes the failure message if
        // the exit code is not 0.
        Path log = Files.createTempFile("music-start", ".log");
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", String.join(File.pathSeparator, cp), Start.class.getName(), gameDir.toString())
                .redirectError(log.toFile()).start();
        // Stdout is read to its end before waitFor, so a child that writes more than the pipe
        // holds cannot block.
        List<String> lines = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).lines().toList();
        assertEquals(0, process.waitFor(), Files.readString(log));
        return lines;
    }

    @Test
    void startingTwiceOverAGameFolderKeepsTheUsersFilesAndPicksUpNewSoundsAndSettings(@TempDir Path game) throws Exception {
        // First start over an empty temporary game folder.
        List<String> first = start(game, null);
        Path folder = game.resolve("food_music");
        Path toml = game.resolve("config/hqbdh_user_defined-client.toml");
        for (String made : List.of("pack.mcmeta", "README.txt", "sound_mappings.json", "assets/hqbdh_user_defined/sounds/food/minecraft"))
            assertTrue(Files.exists(folder.resolve(made)), made);
        // No sound files yet, so the generated sounds.json is an empty object.
        assertEquals("{}", Files.readString(folder.resolve("assets/hqbdh_user_defined/sounds.json")).trim());
        assertEquals(List.of(true, 1.0, true), read(toml));
        // A new folder gives no sound events, no built-in food sounds, the default settings and no
        // sound for the apple.
        assertTrue(first.containsAll(List.of("sounds=[]", "builtin=[]", "config=[true, 1.0, true]", "apple=null")), first.toString());

        // The user's edits between starts: a pack.mcmeta and mappings of their own, README
        // deleted, a crunch sound mapped to the apple, a minecraft/apple sound, music off and a
        // volume of 7.5.
        String pack = "{\"pack\": {\"pack_format\": 15, \"description\": \"my food songs\"}}";
        String mappings = "{\"items\": {\"hqbdh_test:music_apple\": \"hqbdh_test/crunch\"}}";
        Files.writeString(folder.resolve("pack.mcmeta"), pack);
        Files.writeString(folder.resolve("sound_mappings.json"), mappings);
        Files.delete(folder.resolve("README.txt"));
        Path sounds = folder.resolve("assets/hqbdh_user_defined/sounds/food");
        Files.createDirectories(sounds.resolve("hqbdh_test"));
        Files.write(sounds.resolve("hqbdh_test/crunch.ogg"), new byte[] { 'O', 'g', 'g', 'S' });
        Files.write(sounds.resolve("minecraft/apple.ogg"), new byte[] { 'O', 'g', 'g', 'S' });
        Files.writeString(toml, Files.readString(toml).replace("enabled = true", "enabled = false").replace("volume = 1.0", "volume = 7.5"));

        List<String> second = start(game, null);
        // The second start keeps the user's pack.mcmeta and mappings, writes the deleted README
        // again and rebuilds sounds.json from the .ogg files on disk.
        assertEquals(pack, Files.readString(folder.resolve("pack.mcmeta")));
        assertEquals(mappings, Files.readString(folder.resolve("sound_mappings.json")));
        assertTrue(Files.exists(folder.resolve("README.txt")));
        JsonObject events = JsonParser.parseString(Files.readString(folder.resolve("assets/hqbdh_user_defined/sounds.json"))).getAsJsonObject();
        assertEquals(new TreeSet<>(List.of("food.hqbdh_test.crunch", "food.minecraft.apple")), events.keySet());
        // The event food.minecraft.apple names the file in the minecraft folder.
        assertEquals("hqbdh_user_defined:food/minecraft/apple",
                events.getAsJsonObject("food.minecraft.apple").getAsJsonArray("sounds").get(0).getAsJsonObject().get("name").getAsString());
        // the volume out of its range falls back to the default and the file is rewritten with it
        assertTrue(second.containsAll(List.of("config=[false, 1.0, true]", "apple=food.hqbdh_test.crunch")), second.toString());
        assertEquals(List.of(false, 1.0, true), read(toml));
    }

    @Test
    void eachKeyOfTheModsSoundsJsonBecomesASoundEventAndFoodKeysAreBuiltIn(@TempDir Path dir) throws Exception {
        // A sounds.json for the mod, put ahead of the classpath through start's extra argument.
        Path json = dir.resolve("resources/assets/hqbdh_user_defined/sounds.json");
        Files.createDirectories(json.getParent());
        Files.writeString(json, """
                {"food.hqbdh_test.music_apple": {"sounds": ["hqbdh_user_defined:food/apple"]},
                 "ui.bell": {"sounds": ["hqbdh_user_defined:bell"]}}""");
        List<String> out = start(dir.resolve("game"), dir.resolve("resources"));
        // Both keys become registered sound events of the mod, and only the one beginning with
        // food. counts as built in; the apple, with no file or mapping in the new folder, gets
        // that built-in event as the registered object itself.
        assertTrue(out.containsAll(List.of("sounds=[food.hqbdh_test.music_apple, ui.bell]", "builtin=[food.hqbdh_test.music_apple]",
                "apple=food.hqbdh_test.music_apple (registered)")), out.toString());
    }
}
