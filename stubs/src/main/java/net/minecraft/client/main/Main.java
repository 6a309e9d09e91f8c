// Stand-in for Minecraft's net.minecraft.client.main.Main, written from this mod's calls.
package net.minecraft.client.main;

import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/** Starts the mod on the client side against a game directory (args[0], default "run") and prints what it registered. */
public class Main {
    public static void main(String[] args) throws Exception {
        ModLoader.Loaded loaded = ModLoader.load(Path.of(args.length > 0 ? args[0] : "run"), Dist.CLIENT);
        String modId = "hqbdh_user_defined";
        ForgeRegistries.ALL.forEach((registry, entries) -> {
            var ids = entries.getKeys().stream().filter(id -> id.m_135827_().equals(modId)).map(ResourceLocation::toString).toList();
            System.out.println(registry.m_135815_() + " (" + ids.size() + "):");
            ids.forEach(id -> System.out.println("  " + id));
        });
        ForgeRegistries.CREATIVE_MODE_TABS.getKeys().stream().filter(id -> id.m_135827_().equals(modId)).forEach(id ->
                System.out.println("creative tab " + id + " holds " + ForgeRegistries.CREATIVE_MODE_TABS.getValue(id).getDisplayItems().size() + " items"));
        loaded.packs().forEach((type, packs) -> packs.forEach(pack -> System.out.println("pack for " + type + ": " + pack.id())));
    }
}
