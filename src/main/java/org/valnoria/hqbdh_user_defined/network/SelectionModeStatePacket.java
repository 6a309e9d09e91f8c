/*
 * Carries one boolean from the server to a client. encode writes it, decode reads it back into a
 * new packet, and handle applies it to the local client player through SelectionHandler.
 */
package org.valnoria.hqbdh_user_defined.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.valnoria.hqbdh_user_defined.client.SelectionHandler;

/**
 * 从服务器发送到客户端的数据包，把某个玩家的“选区模式”状态同步给客户端。
 */
public class SelectionModeStatePacket {

    private final boolean selectionMode;

    public SelectionModeStatePacket(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(selectionMode);
    }

    public static SelectionModeStatePacket decode(FriendlyByteBuf buf) {
        return new SelectionModeStatePacket(buf.readBoolean());
    }

    /**
     * 在客户端主线程上把状态写入客户端玩家的选区模式。
     */
    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The write is queued onto the main thread rather than done on the network thread. It
        // targets whatever player the Minecraft instance holds in f_91074_ when the work runs.
        context.enqueueWork(() -> SelectionHandler.setSelectionMode(Minecraft.m_91087_().f_91074_, selectionMode));
        context.setPacketHandled(true);
    }
}
