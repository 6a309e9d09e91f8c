package org.valnoria.hqbdh_user_defined;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/**
 * Test fixture: the mod started once per JVM through the stand-in loader (client side, in a temporary
 * game folder), and a fresh server world and client world with one player on each side.
 */
public class TestGame {
    public static final ModLoader.Loaded LOADED;

    static {
        try {
            LOADED = ModLoader.load(Files.createTempDirectory("hqbdh-game"), Dist.CLIENT);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public final ServerLevel level = new ServerLevel();
    public final ClientLevel clientLevel = new ClientLevel();
    public final ServerPlayer player = new ServerPlayer(level);
    public final LocalPlayer clientPlayer = new LocalPlayer(clientLevel);

    public TestGame() {
        clientPlayer.uuid = player.uuid;
        player.client = clientPlayer;
        clientPlayer.server = player;
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91074_ = clientPlayer;
        minecraft.f_91073_ = clientLevel;
    }
}
