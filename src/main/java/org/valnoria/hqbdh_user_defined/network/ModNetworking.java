/*
 * Sets up a single SimpleChannel for the mod and registers four message types on it: two that a
 * client sends to the server and two the server sends to a player. register must run before any
 * send, because an unregistered message type has no discriminator on the channel. The two helpers
 * then only forward to the channel, either to the server or to one chosen player's connection.
 */
package org.valnoria.hqbdh_user_defined.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import org.valnoria.hqbdh_user_defined.Hqbdh_user_defined;

/**
 * 模组的网络通道：注册四个数据包，并提供发往服务器和发往玩家的方法。
 */
public class ModNetworking {
    /**
     * The client and server acceptors both compare against this exact string, so a peer with any
     * other value refuses the channel.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(Hqbdh_user_defined.MODID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * 在通用初始化中调用一次。
     */
    public static void register() {
        // Discriminators come from a post-increment in call order, giving 0 to 3. Both sides must
        // register in this same order, or a packet is decoded as the wrong type.
        int id = 0;
        CHANNEL.messageBuilder(ToggleSelectionModePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ToggleSelectionModePacket::encode)
                .decoder(ToggleSelectionModePacket::decode)
                .consumerMainThread(ToggleSelectionModePacket::handle)
                .add();
        CHANNEL.messageBuilder(ApplySpecialModePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ApplySpecialModePacket::encode)
                .decoder(ApplySpecialModePacket::decode)
                .consumerMainThread(ApplySpecialModePacket::handle)
                .add();
        CHANNEL.messageBuilder(SelectionModeStatePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SelectionModeStatePacket::encode)
                .decoder(SelectionModeStatePacket::decode)
                .consumerMainThread(SelectionModeStatePacket::handle)
                .add();
        // Unlike the other three types, this one encodes with toBytes and decodes through its
        // constructor that takes the buffer.
        CHANNEL.messageBuilder(OilFlyingSyncPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OilFlyingSyncPacket::toBytes)
                .decoder(OilFlyingSyncPacket::new)
                .consumerMainThread(OilFlyingSyncPacket::handle)
                .add();
    }

    public static <MSG> void sendToServer(MSG message) {
        CHANNEL.sendToServer(message);
    }

    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        // The distributor targets only the given player, so no other connection receives the
        // message.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
