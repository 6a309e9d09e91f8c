/*
 * Carries three booleans to the client and applies them to the local player there: mayFly and
 * isFlying are written into the player's abilities object, and isOilFlying adds or removes an
 * "OilFlying" entry in the player's persistent data. The buffer constructor and toBytes must read
 * and write the same three booleans in the same order, because the bytes carry no field names.
 * handle only queues handleClient for the main thread; the player is changed later, when that
 * queued task runs.
 */
package org.valnoria.hqbdh_user_defined.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

/**
 * 油飞行状态同步数据包
 * <p>
 * 该包在客户端处理，同步玩家的飞行权限（mayFly）和飞行状态（isFlying），
 * 以及是否处于“油飞行”状态。
 */
public class OilFlyingSyncPacket {

    // 玩家是否应该被允许飞行（对应 Abilities.mayfly）
    private final boolean mayFly;
    // 玩家当前是否正在飞行（对应 Abilities.flying）
    private final boolean isFlying;
    // 是否为“油飞行”模式
    private final boolean isOilFlying;

    /**
     * 构造函数（供发送端使用）
     *
     * @param mayFly      玩家是否允许飞行
     * @param isFlying    玩家当前是否正在飞行
     * @param isOilFlying 是否处于油飞行模式
     */
    public OilFlyingSyncPacket(boolean mayFly, boolean isFlying, boolean isOilFlying) {
        this.mayFly = mayFly;
        this.isFlying = isFlying;
        this.isOilFlying = isOilFlying;
    }

    /**
     * 从网络缓冲区解码数据包（供接收端使用）
     *
     * @param buf 网络缓冲区
     */
    public OilFlyingSyncPacket(FriendlyByteBuf buf) {
        // Reads follow the order toBytes writes; swapping two reads would swap their flags, e.g.
        // mayFly=true, isFlying=false would arrive as mayFly=false, isFlying=true.
        this.mayFly = buf.readBoolean();
        this.isFlying = buf.readBoolean();
        this.isOilFlying = buf.readBoolean();
    }

    /**
     * 将数据编码到网络缓冲区（发送端使用）
     *
     * @param buf 网络缓冲区
     */
    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(mayFly);
        buf.writeBoolean(isFlying);
        buf.writeBoolean(isOilFlying);
    }

    /**
     * 处理接收到的数据包（在客户端线程上执行）
     *
     * @param contextSupplier 网络上下文
     * @return 处理是否成功
     */
    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // 将任务放入工作队列中，确保在主线程执行
        context.enqueueWork(this::handleClient);
        // Marked handled right away, before the queued task runs, so returning true means the work
        // was queued, not that it has been applied.
        context.setPacketHandled(true);
        return true;
    }

    /**
     * 客户端处理逻辑：更新玩家的飞行能力
     */
    @OnlyIn(Dist.CLIENT)
    private void handleClient() {
        Minecraft minecraft = Minecraft.m_91087_();
        Player player = minecraft.f_91074_;
        // With no local player the values are dropped; nothing retries them.
        if (player == null) {
            return;
        }

        // 1. 更新 Abilities
        player.m_150110_().f_35936_ = this.mayFly;
        // Both fields are assigned on the client-side player only; this method sends nothing back.
        player.m_150110_().f_35935_ = this.isFlying;

        // 2. 标记油飞行状态
        if (this.isOilFlying) {
            player.getPersistentData().m_128379_("OilFlying", true);
        } else {
            // Removing the key rather than storing false leaves the entry absent when oil flying
            // is off.
            player.getPersistentData().m_128473_("OilFlying");
        }
    }
}
