/*
 * Handles an empty request on the server. After checking that the sender exists and holds the
 * author stick in either hand, it flips that player's selection mode through SelectionHandler,
 * reads the new state back, sends it to that player's client in a SelectionModeStatePacket, and
 * shows a green or red action-bar message. The toggle must run before isInSelectionMode is read,
 * since the reply and the message report the state after the flip. All of this runs inside
 * enqueueWork on the main thread.
 */
package org.valnoria.hqbdh_user_defined.network;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.valnoria.hqbdh_user_defined.client.SelectionHandler;
import org.valnoria.hqbdh_user_defined.registry.ModItems;

/**
 * 从客户端发送到服务器的数据包，用来切换某个玩家的“选区模式”。
 *
 * 工作流程：
 *   客户端发送此包到服务器 → 服务器切换模式 → 服务器再发送状态包回客户端
 */
public class ToggleSelectionModePacket {

    /**
     * 构造函数 —— 客户端创建包时调用
     */
    public ToggleSelectionModePacket() {
    }

    /**
     * 编码方法 —— 将数据写入网络缓冲区
     * 由于本包无需携带任何数据，方法内留空。
     */
    public void encode(FriendlyByteBuf buf) {
    }

    /**
     * 解码方法 —— 从网络缓冲区读取数据并创建新实例
     */
    public static ToggleSelectionModePacket decode(FriendlyByteBuf buf) {
        // The packet has no fields, so decode reads nothing and must stay in step with encode's
        // empty write.
        return new ToggleSelectionModePacket();
    }

    /**
     * 处理方法 —— 接收到包之后在服务器主线程上执行
     * 确保线程安全，避免多线程问题。
     *
     * @param contextSupplier 网络上下文，用于获取发送者玩家、排队执行任务等
     */
    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // 获取发送此包的玩家（服务器端实例）
            ServerPlayer player = context.getSender();
            // 安全检查：如果找不到玩家，直接退出
            if (player == null) return;

            // 必须在主手或副手持有作者棒才能切换选区模式
            boolean holdingStick = player.m_21205_().m_41720_() == ModItems.AUTHOR_STICK.get() ||
                    player.m_21206_().m_41720_() == ModItems.AUTHOR_STICK.get();
            // A player without the stick gets no reply packet and no message, so that client's
            // mode stays as it was.
            if (!holdingStick) return;

            // 调用选区处理类切换该玩家的模式（开启 ↔ 关闭）
            SelectionHandler.toggleSelectionMode(player);

            // 获取切换后的新状态
            boolean newState = SelectionHandler.isInSelectionMode(player);

            // 将新状态通过 SelectionModeStatePacket 同步回该玩家的客户端
            ModNetworking.sendToPlayer(new SelectionModeStatePacket(newState), player);

            // 向玩家屏幕上方（actionBar）发送提示信息
            if (newState) {
                player.m_5661_(Component.m_237115_("message.hqbdh_user_defined.selection_mode.on")
                        .m_130940_(ChatFormatting.GREEN), true);
            } else {
                // On shows green and off shows red, both chosen by the newState read after the
                // toggle.
                player.m_5661_(Component.m_237115_("message.hqbdh_user_defined.selection_mode.off")
                        .m_130940_(ChatFormatting.RED), true);
            }
        });
        // 标记包已处理，防止 Forge 重复处理或报错
        context.setPacketHandled(true);
    }
}
