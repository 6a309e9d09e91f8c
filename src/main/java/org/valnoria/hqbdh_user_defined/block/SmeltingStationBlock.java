/*
 * A block that faces horizontally, is a full cube and always emits light, with a
 * SmeltingStationBlockEntity holding an input slot and an output slot. m_6227_ sends a click by
 * the face that was hit. On the front face, a stack of Items.f_42416_ with at least three items is
 * traded for one Items.f_42446_. On the top face, a held non-block item is placed into the empty
 * input slot one at a time, and an empty hand takes back the output slot first, then the input
 * slot. The ticker calls serverTick only when level.m_5776_() is false, and m_6810_ drops both
 * slots when the block is replaced.
 */
package org.valnoria.hqbdh_user_defined.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.valnoria.hqbdh_user_defined.blockentity.ModBlockEntities;
import org.valnoria.hqbdh_user_defined.blockentity.SmeltingStationBlockEntity;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SmeltingStationBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * FACING is the same property object as the parent's HorizontalDirectionalBlock.f_54117_, so
     * the parent and this class read and write one facing value.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    
    /**
     * The box spans 0 to 16 on every axis, and m_5940_ and m_5939_ both return this one instance.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 16, 16);

    public SmeltingStationBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is only the default state; m_5573_ replaces it with a facing taken from the
        // placement context.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING has to be added here because the constructor and m_5573_ both set it on states of
        // this block.
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public @NotNull VoxelShape m_5940_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, 
                                      @NotNull CollisionContext context) {
        return SHAPE;
    }

    @Override
    public @NotNull  VoxelShape m_5939_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos,
                                                 @NotNull CollisionContext context) {
        return SHAPE;
    }

    // 始终发光（亮度为15）
    @Override
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        return 15;
    }

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        // When level.m_5776_() is true the method returns SUCCESS before reading the block entity,
        // so every slot and inventory change below happens only when it is false.
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }

        BlockEntity blockEntity = level.m_7702_(pos);
        if (!(blockEntity instanceof SmeltingStationBlockEntity station)) {
            // PASS is returned when there is no block entity at pos or it is of another type.
            return InteractionResult.PASS;
        }

        ItemStack heldItem = player.m_21120_(hand);
        Direction hitFace = hit.m_82434_();
        // facing comes from the state, so the front-face check follows the direction the block was
        // placed in.
        Direction facing = state.m_61143_(FACING);

        // 检测点击方块正面（朝向方向）
        if (hitFace == facing) {
            // 检查是否手持至少3个铁锭
            if (heldItem.m_150930_(Items.f_42416_) && heldItem.m_41613_() >= 3) {
                // 消耗3个铁锭
                if (!player.m_7500_()) {
                    // The three items are taken only when player.m_7500_() is false, but the
                    // bucket below is given in both cases.
                    heldItem.m_41774_(3);
                }
                
                // 给予玩家1个空桶
                ItemStack emptyBucket = new ItemStack(Items.f_42446_);
                // When m_36356_ returns false, the bucket drops 0.7 blocks out from the block
                // centre along facing. For example, if m_122429_() is 1, m_122431_() is 0 and pos
                // is (10, 64, 5), the ItemEntity spawns at (11.2, 64.5, 5.5).
                if (!player.m_36356_(emptyBucket)) {
                    // 如果背包满了，掉落空桶（作为独立实体）
                    ItemEntity itemEntity = new ItemEntity(level, 
                        pos.m_123341_() + 0.5 + facing.m_122429_() * 0.7, 
                        pos.m_123342_() + 0.5, 
                        pos.m_123343_() + 0.5 + facing.m_122431_() * 0.7, 
                        emptyBucket);
                    level.m_7967_(itemEntity);
                }
                
                // CONSUME is returned whether the bucket went into the inventory or was dropped.
                return InteractionResult.CONSUME;
            }
            // A front-face click without the required stack ends here and never reaches the
            // top-face logic.
            return InteractionResult.PASS;
        }

        // 检测点击方块上面（顶面）- 物品交互
        if (hitFace == Direction.UP) {
            // 玩家手持可以放入容器中的物品时（非方块）
            if (!heldItem.m_41619_() && !(heldItem.m_41720_() instanceof BlockItem)) {
                // 1. 主容器为空时
                if (station.getInputItem().m_41619_()) {
                    // 2. 把手持物品放入主容器
                    ItemStack toPlace = heldItem.m_41777_();
                    // The count is set to 1 on the copy, so the input slot holds a single item no
                    // matter how many are held.
                    toPlace.m_41764_(1);
                    station.setInputItem(toPlace);
                    
                    // 3. 消耗玩家手持物品
                    if (!player.m_7500_()) {
                        // heldItem is reduced by one, matching the single item stored, unless
                        // player.m_7500_() is true.
                        heldItem.m_41774_(1);
                    }
                    
                    return InteractionResult.CONSUME;
                }
            } 
            // 玩家点击方块上面，空手状态下
            else if (heldItem.m_41619_()) {
                // 1. 取出副容器内物品给玩家
                ItemStack output = station.getOutputItem();
                // The output slot comes first; the input slot is only returned when the output
                // slot is empty.
                if (!output.m_41619_()) {
                    // 尝试放入玩家背包，放不下则丢出
                    ItemStack taken = output.m_41777_();
                    // If m_36356_ fails, the same copy goes to m_36176_, so the slot is emptied on
                    // the next line either way.
                    if (!player.m_36356_(taken)) player.m_36176_(taken, false);
                    // 清空副容器
                    station.setOutputItem(ItemStack.f_41583_);
                    return InteractionResult.CONSUME;
                }
                // 2. 如果副容器内无物品，再从主容器中取出物品给玩家
                else {
                    ItemStack input = station.getInputItem();
                    // The copy is made and handed out before the input slot is cleared, so the
                    // stack is never lost between the two steps.
                    if (!input.m_41619_()) {
                        // 1. 取出主容器内的原物品副本（先保留，不立即清空）
                        ItemStack itemToGive = input.m_41777_();
                        // 2. 尝试放入玩家背包，放不下则丢出
                        if (!player.m_36356_(itemToGive)) player.m_36176_(itemToGive, false);
                        // 3. 清空主容器
                        station.setInputItem(ItemStack.f_41583_);
                        
                        return InteractionResult.CONSUME;
                    }
                }
            }
        }

        // This is reached by clicks on any other face, a top click with a BlockItem, a non-block
        // item while the input slot is taken, and an empty hand when both slots are empty.
        return InteractionResult.PASS;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        // Each placed block gets its own new entity at pos.
        return new SmeltingStationBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(@NotNull Level level, @NotNull BlockState state,
                                                                  @NotNull BlockEntityType<T> type) {
        if (level.m_5776_()) {
            // No ticker is returned when level.m_5776_() is true, so serverTick never runs on that
            // side.
            return null;
        }
        // 手动判定类型
        if (type == ModBlockEntities.SMELTING_STATION.get()) {
            // The cast depends on the type check above; for any other type the method returns null
            // at the end.
            return (lvl, pos, st, be) -> ((SmeltingStationBlockEntity) be).serverTick();
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void m_6810_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState newState, boolean isMoving) {
        // The slots are dropped only when the block at pos becomes a different block. A state
        // change that keeps this block, such as a new FACING, leaves them in place.
        if (!state.m_60713_(newState.m_60734_())) {  // 方块被替换为其他方块
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof SmeltingStationBlockEntity station) {
                // 主容器 → 掉落（方块中心）
                ItemStack inputItem = station.getInputItem();
                // Each non-empty slot becomes its own ItemEntity at the block centre, which is pos
                // plus 0.5 on each axis.
                if (!inputItem.m_41619_()) {
                    ItemEntity itemEntity = new ItemEntity(level, 
                        pos.m_123341_() + 0.5, 
                        pos.m_123342_() + 0.5, 
                        pos.m_123343_() + 0.5, 
                        inputItem);
                    level.m_7967_(itemEntity);
                }

                // 副容器 → 掉落（方块中心）
                ItemStack outputItem = station.getOutputItem();
                if (!outputItem.m_41619_()) {
                    ItemEntity itemEntity = new ItemEntity(level, 
                        pos.m_123341_() + 0.5, 
                        pos.m_123342_() + 0.5, 
                        pos.m_123343_() + 0.5, 
                        outputItem);
                    level.m_7967_(itemEntity);
                }
            }
        }
        // super is called last, after the block entity has been read and its slots spawned as
        // entities.
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
