package org.valnoria.hqbdh_user_defined.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkEvent;

import org.valnoria.hqbdh_user_defined.block.KaojiaZongBlock;
import org.valnoria.hqbdh_user_defined.registry.ModItems;

/**
 * 客户端发送 → 服务器处理 的数据包
 *
 * 用途：客户端将选区的两个角落坐标（pos1 和 pos2）发送给服务器。
 *       服务器收到后会遍历这个矩形区域内的所有“烤架总”方块（KaojiaZongBlock），
 *       并将它们的特殊模式（special 属性）切换为开启状态 (SPECIAL = true)。
 */
public class ApplySpecialModePacket {

    // 选区的两个角落坐标（网络传输用）
    private final BlockPos pos1;
    private final BlockPos pos2;

    /**
     * 构造方法 —— 客户端创建包时调用
     * @param pos1 选区的起点坐标
     * @param pos2 选区的终点坐标
     */
    public ApplySpecialModePacket(BlockPos pos1, BlockPos pos2) {
        this.pos1 = pos1;
        this.pos2 = pos2;
    }

    /**
     * 编码方法 —— 将 pos1, pos2 写入网络缓冲区
     */
    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos1);
        buf.m_130064_(pos2);
    }

    /**
     * 解码方法 —— 从网络缓冲区读取 pos1, pos2 并构造新实例
     */
    public static ApplySpecialModePacket decode(FriendlyByteBuf buf) {
        BlockPos pos1 = buf.m_130135_();
        BlockPos pos2 = buf.m_130135_();
        return new ApplySpecialModePacket(pos1, pos2);
    }

    /**
     * 处理方法 —— 接收到包之后在“服务器主线程”上执行
     * 注意：使用 enqueueWork 确保在服务器线程中操作方块，防止多线程问题。
     *
     * @param contextSupplier 网络上下文，用于获取发送者、排队任务、设置包已处理
     */
    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // 将整个处理逻辑放入服务器主线程
        context.enqueueWork(() -> {
            // 获取包的发送者（服务器端玩家实例）
            ServerPlayer player = context.getSender();
            // 如果发送者为空，直接返回
            if (player == null) return;

            // Like the toggle packet, the stick must be in a hand, and both corners within the
            // selection's own 100 blocks of the player.
            boolean holdingStick = player.m_21205_().m_41720_() == ModItems.AUTHOR_STICK.get() ||
                    player.m_21206_().m_41720_() == ModItems.AUTHOR_STICK.get();
            if (!holdingStick || player.m_20183_().m_123331_(pos1) > 10_000 || player.m_20183_().m_123331_(pos2) > 10_000) return;

            // 获取玩家所在的世界
            Level level = player.m_9236_();

            // 检查 pos1 和 pos2 是否在同一水平面（Y 坐标相同）
            if (pos1.m_123342_() != pos2.m_123342_()) {
                return;
            }

            // 计算两点之间距离的平方，防止过大的选区造成过多方块扫描
            double distSqr = pos1.m_123331_(pos2);
            // 如果距离平方超过 10_000（即距离超过 100 格），拒绝执行
            if (distSqr > 10_000) {
                return;
            }

            // 计算选区的最小和最大坐标（支持反向选择，例如 pos1 比 pos2 更大）
            int minX = Math.min(pos1.m_123341_(), pos2.m_123341_());
            int maxX = Math.max(pos1.m_123341_(), pos2.m_123341_());
            int minZ = Math.min(pos1.m_123343_(), pos2.m_123343_());
            int maxZ = Math.max(pos1.m_123343_(), pos2.m_123343_());
            // Y 坐标取其中一个（因为已经检查过两者相同）
            int y = pos1.m_123342_();

            // 用于记录所有修改过的烤架总位置，稍后触发邻居更新
            List<BlockPos> kaojiaPositions = new ArrayList<>();

            // 遍历选区内的每一个方块位置
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos checkPos = new BlockPos(x, y, z);
                    BlockState state = level.m_8055_(checkPos);
                    // 检查该方块是否为自定义的烤架总方块
                    if (state.m_60734_() instanceof KaojiaZongBlock) {
                        // 设置 special 属性为 true（开启特殊模式）
                        // 第三个参数 2 表示将更新发送到客户端
                        level.m_7731_(checkPos, state.m_61124_(KaojiaZongBlock.SPECIAL, true), 2);
                        // 添加到列表，后续需要维护时使用
                        kaojiaPositions.add(checkPos);
                    }
                }
            }

            // 对每个被修改的烤架总位置，调用 neighborChanged 触发依赖更新
            for (BlockPos updatePos : kaojiaPositions) {
                BlockState state = level.m_8055_(updatePos);
                if (state.m_60734_() instanceof KaojiaZongBlock kaojiaBlock) {
                    // 触发邻居方块更新，模拟该方块被“邻居变了”的事件
                    // 注意：第四个参数为来源位置（这里是自身），第五个参数 false 为 isMoving 标记
                    level.m_213960_(state, updatePos, kaojiaBlock, updatePos, false);
                }
            }
        });
        // 标记包已处理，防止网络层重复处理或报错
        context.setPacketHandled(true);
    }
}
