// Stand-in for Forge's net.minecraftforge.fml.ModLoader, written from this mod's calls.
package net.minecraftforge.fml;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/** The host's part of game start: loads the mod found under MOD_PACKAGE the way Forge does, once per JVM. */
public class ModLoader {
    public static final String MOD_PACKAGE = "org/valnoria/hqbdh_user_defined";
    private static final List<String> VANILLA_HOLDERS = List.of("net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.item.Items", "net.minecraft.sounds.SoundEvents", "net.minecraft.core.particles.ParticleTypes",
            "net.minecraft.world.entity.EntityType", "net.minecraft.world.level.block.entity.BlockEntityType");

    /** What loading gave: the packs offered per pack type and the key mappings registered. */
    public record Loaded(Map<PackType, List<Pack>> packs, List<KeyMapping> keyMappings) {}

    private static Loaded loaded;

    public static synchronized Loaded load(Path gameDir, Dist dist) throws Exception {
        if (loaded != null) return loaded;
        FMLPaths.GAMEDIR.path = gameDir.toAbsolutePath();
        for (String holder : VANILLA_HOLDERS) Class.forName(holder);
        List<Class<?>> classes = scan();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(Mod.class)) c.getDeclaredConstructor().newInstance();
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (s != null && List.of(s.value()).contains(dist)) {
                (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
        boolean client = dist == Dist.CLIENT;
        // Configs load only on the client here, while Forge also loads common configs on a
        // dedicated server.
        if (client) {
            for (ModConfig config : ModLoadingContext.get().configs) {
                config.spec().load(FMLPaths.GAMEDIR.get().resolve("config").resolve(config.fileName()));
            }
        }
        for (IForgeRegistry<?> registry : ForgeRegistries.ALL.values()) modBus.post(new RegisterEvent(registry));
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        if (client) modBus.post(keys);
        if (client) modBus.post(new RegisterClientReloadListenersEvent(Minecraft.m_91087_().reloadListeners));
        Map<PackType, List<Pack>> packs = new EnumMap<>(PackType.class);
        for (PackType type : client ? PackType.values() : new PackType[] { PackType.SERVER_DATA }) {
            AddPackFindersEvent finders = new AddPackFindersEvent(type);
            modBus.post(finders);
            List<Pack> found = new ArrayList<>();
            finders.sources.forEach(source -> source.loadPacks(found::add));
            packs.put(type, found);
        }
        setup(modBus, new FMLCommonSetupEvent());
        if (client) {
            setup(modBus, new FMLClientSetupEvent());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            EntityRenderDispatcher renderers = Minecraft.m_91087_().m_91290_();
            modBus.post(new EntityRenderersEvent.AddLayers(renderers.f_114362_, renderers.playerRenderers));
            modBus.post(new ModelEvent.RegisterAdditional());
            modBus.post(new RegisterParticleProvidersEvent());
        }
        loaded = new Loaded(packs, keys.mappings);
        return loaded;
    }

    /** Posts a setup event, then runs the work its listeners enqueued. */
    private static void setup(IEventBus modBus, ParallelDispatchEvent event) {
        modBus.post(event);
        event.work.forEach(Runnable::run);
    }

    /** Every class of the mod's package on the classpath, from folders and jars. */
    private static List<Class<?>> scan() throws Exception {
        ClassLoader loader = ModLoader.class.getClassLoader();
        List<String> names = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources(MOD_PACKAGE))) {
            if (url.getProtocol().equals("jar")) {
                ((JarURLConnection) url.openConnection()).getJarFile().stream().forEach(e -> names.add(e.getName()));
            } else {
                Path root = Path.of(url.toURI());
                try (Stream<Path> files = Files.walk(root)) {
                    files.forEach(p -> names.add(MOD_PACKAGE + "/" + root.relativize(p).toString().replace(File.separatorChar, '/')));
                }
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (name.startsWith(MOD_PACKAGE + "/") && name.endsWith(".class")) {
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
            }
        }
        return classes;
    }
}
