/*
 * Checks start-up and the network channel against a TestGame fixture. The first test counts
 * registry keys in the mod's namespace, checks the creative tab size and the food_music folder,
 * and checks which pack types were loaded. The second test sends each of the four packets through
 * ModNetworking and asserts the effect on the server player, the client player or the level.
 */
package org.valnoria.hqbdh_user_defined;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.Test;

import org.valnoria.hqbdh_user_defined.block.KaojiaZongBlock;
import org.valnoria.hqbdh_user_defined.client.SelectionHandler;
import org.valnoria.hqbdh_user_defined.network.ApplySpecialModePacket;
import org.valnoria.hqbdh_user_defined.network.ModNetworking;
import org.valnoria.hqbdh_user_defined.network.OilFlyingSyncPacket;
import org.valnoria.hqbdh_user_defined.network.SelectionModeStatePacket;
import org.valnoria.hqbdh_user_defined.network.ToggleSelectionModePacket;
import org.valnoria.hqbdh_user_defined.registry.ModBlocks;
import org.valnoria.hqbdh_user_defined.registry.ModCreativeTabs;
import org.valnoria.hqbdh_user_defined.registry.ModItems;

class StartTest {
    private static long modIds(IForgeRegistry<?> registry) {
        // Only keys whose m_135827_ value equals MODID are counted, so ids from other namespaces,
        // such as the hqbdh_test items other tests register, leave the counts unchanged.
        Predicate<ResourceLocation> mine = id -> id.m_135827_().equals(Hqbdh_user_defined.MODID);
        return registry.getKeys().stream().filter(mine).count();
    }

    @Test
    void theModStartsAndRegistersEverything() {
        // Creating the fixture runs its static load of the mod once per JVM, so the registries are
        // filled before they are counted.
        new TestGame();
        assertEquals(15, modIds(ForgeRegistries.BLOCKS));
        assertEquals(20, modIds(ForgeRegistries.ITEMS));
        assertEquals(6, modIds(ForgeRegistries.BLOCK_ENTITY_TYPES));
        assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(new ResourceLocation(Hqbdh_user_defined.MODID, "thrown_oil_bottle")));
        assertTrue(ForgeRegistries.MOB_EFFECTS.containsKey(new ResourceLocation(Hqbdh_user_defined.MODID, "oil_soaked")));
        assertTrue(ForgeRegistries.PARTICLE_TYPES.containsKey(new ResourceLocation(Hqbdh_user_defined.MODID, "hot_pot_steam")));
        // The tab shows 19 entries while 20 items are registered, so exactly one registered item
        // is not on the tab.
        assertEquals(19, ModCreativeTabs.HQBDH_TAB.get().getDisplayItems().size());

        Path music = FMLPaths.GAMEDIR.get().resolve("food_music");
        assertTrue(Files.exists(music.resolve("pack.mcmeta")));
        assertTrue(Files.exists(music.resolve("sound_mappings.json")));
        // food_music_pack must be the first client resource pack, and the list of server data
        // packs must be empty.
        assertEquals("food_music_pack", TestGame.LOADED.packs().get(PackType.CLIENT_RESOURCES).get(0).id());
        assertTrue(TestGame.LOADED.packs().get(PackType.SERVER_DATA).isEmpty());
    }

    @Test
    void theChannelCarriesTheFourPackets() {
        TestGame game = new TestGame();
        // Each assert follows its send directly, so this fixture expects delivery and handling to
        // finish within the send call.
        ModNetworking.sendToPlayer(new SelectionModeStatePacket(true), game.player);
        assertTrue(SelectionHandler.isInSelectionMode(game.clientPlayer));
        ModNetworking.sendToPlayer(new SelectionModeStatePacket(false), game.player);
        assertFalse(SelectionHandler.isInSelectionMode(game.clientPlayer));

        // With all three flags true, the client player's f_35936_ ability flag and the OilFlying
        // key in its persistent data must both end up true.
        ModNetworking.sendToPlayer(new OilFlyingSyncPacket(true, true, true), game.player);
        assertTrue(game.clientPlayer.m_150110_().f_35936_);
        assertTrue(game.clientPlayer.getPersistentData().m_128471_("OilFlying"));

        // The stick is put into the server player's hand, because the toggle packet carries no
        // fields of its own.
        game.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.AUTHOR_STICK.get()));
        ModNetworking.sendToServer(new ToggleSelectionModePacket());
        assertTrue(SelectionHandler.isInSelectionMode(game.player));

        // Two grills side by side at y 64 are the two corners. After the area packet, both must
        // have SPECIAL set.
        BlockPos a = new BlockPos(0, 64, 0);
        BlockPos b = new BlockPos(1, 64, 0);
        game.level.m_7731_(a, ModBlocks.KAOJIA_ZONG.get().m_49966_(), 3);
        game.level.m_7731_(b, ModBlocks.KAOJIA_ZONG.get().m_49966_(), 3);
        ModNetworking.sendToServer(new ApplySpecialModePacket(a, b));
        assertTrue(game.level.m_8055_(a).m_61143_(KaojiaZongBlock.SPECIAL));
        assertTrue(game.level.m_8055_(b).m_61143_(KaojiaZongBlock.SPECIAL));
    }
}
