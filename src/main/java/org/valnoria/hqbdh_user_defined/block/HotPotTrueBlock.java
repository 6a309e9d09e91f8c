/*
 * Defines an open-topped pot block whose outline and collision are only a thin floor and four
 * one-pixel walls, and whose block entity holds two single-item slots. On the server, a
 * right-click with an item stores one copy of it in the first empty slot, slot 1 before slot 2. An
 * empty hand takes items back in reverse order, slot 2 first. The ticker hands each tick to the
 * block entity's own tick method. Replacing the block with a different one drops whatever the two
 * slots still hold.
 */
package org.valnoria.hqbdh_user_defined.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.valnoria.hqbdh_user_defined.blockentity.HotPotTrueBlockEntity;
import org.valnoria.hqbdh_user_defined.blockentity.ModBlockEntities;
import org.jetbrains.annotations.Nullable;

public class HotPotTrueBlock extends Block implements EntityBlock {

    // 锅底与四周锅壁
    private static final VoxelShape SHAPE_BOTTOM = Block.m_49796_(0, 0, 0, 16, 0.1, 16);
    /**
     * Each wall is one pixel thick and 15.9 pixels tall, and the floor is 0.1 pixels thick, so the
     * pot stays just short of a full cube.
     */
    private static final VoxelShape SHAPE_NORTH = Block.m_49796_(0, 0, 0, 16, 15.9, 1);
    private static final VoxelShape SHAPE_SOUTH = Block.m_49796_(0, 0, 15, 16, 15.9, 16);
    private static final VoxelShape SHAPE_EAST = Block.m_49796_(15, 0, 0, 16, 15.9, 16);
    private static final VoxelShape SHAPE_WEST = Block.m_49796_(0, 0, 0, 1, 15.9, 16);

    /**
     * The union of floor and walls leaves a 14 by 14 pixel interior (from 1 to 15 on each
     * horizontal axis) open down to the floor.
     */
    private static final VoxelShape COLLISION_SHAPE = Shapes.m_83124_(
            SHAPE_BOTTOM,
            SHAPE_NORTH, SHAPE_SOUTH, SHAPE_EAST, SHAPE_WEST
    );

    public HotPotTrueBlock(BlockBehaviour.Properties properties) {
        // The properties are adjusted before being passed on so that the hollow block does not
        // hide the faces of its neighbours.
        super(properties.m_60955_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return COLLISION_SHAPE;
    }

    /**
     * Outline and collision return the same hollow shape, so what the player targets matches what
     * entities bump into.
     */
    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return COLLISION_SHAPE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        // All slot changes happen only on the server; the client goes straight to the final
        // return.
        if (!level.f_46443_) {
            // A missing or differently typed block entity also falls through to the final return.
            if (level.m_7702_(pos) instanceof HotPotTrueBlockEntity hotPot) {
                ItemStack heldItem = player.m_21120_(hand);

                // 手持物品交互（放入）
                if (!heldItem.m_41619_()) {
                    // 填充数据槽1
                    if (hotPot.getStack1().m_41619_()) {
                        // A copy trimmed to a count of one is stored, so a slot never holds more
                        // than one item. For example, a held stack of 5 leaves 4 in hand and 1 in
                        // slot 1, while a creative player keeps all 5.
                        ItemStack toStore = heldItem.m_41777_();
                        toStore.m_41764_(1);
                        hotPot.setStack1(toStore);
                        if (!player.m_7500_()) {
                            heldItem.m_41774_(1);
                        }
                        return InteractionResult.SUCCESS;
                    }
                    // 填充数据槽2
                    else if (hotPot.getStack2().m_41619_()) {
                        ItemStack toStore = heldItem.m_41777_();
                        toStore.m_41764_(1);
                        hotPot.setStack2(toStore);
                        if (!player.m_7500_()) {
                            heldItem.m_41774_(1);
                        }
                        return InteractionResult.SUCCESS;
                    }
                }
                // 空手交互（取出）
                else {
                    // 取出数据槽2（优先）
                    if (!hotPot.getStack2().m_41619_()) {
                        // A copy of the stored stack is put into the empty hand, and the slot is
                        // then reset to the empty stack.
                        player.m_21008_(hand, hotPot.getStack2().m_41777_());
                        hotPot.setStack2(ItemStack.f_41583_);
                        return InteractionResult.SUCCESS;
                    }
                    // 取出数据槽1
                    else if (!hotPot.getStack1().m_41619_()) {
                        player.m_21008_(hand, hotPot.getStack1().m_41777_());
                        hotPot.setStack1(ItemStack.f_41583_);
                        return InteractionResult.SUCCESS;
                    }
                }
            }
        }
        // Reached on the client, and on the server when nothing was stored or taken; the result
        // depends only on which side runs.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new HotPotTrueBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Block entities of any other type get no ticker.
        if (type != ModBlockEntities.HOT_POT_TRUE.get()) {
            return null;
        }
        return (lvl, pos, st, be) -> {
            // The instance check guards the cast before each tick is delegated to the block
            // entity.
            if (be instanceof HotPotTrueBlockEntity hotPot) {
                hotPot.tick(lvl, pos, st);
            }
        };
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos,
                        BlockState newState, boolean isMoving) {
        // Runs only when the block itself is replaced, not when only its state changes. Each
        // non-empty slot is dropped at the position before the parent removal runs.
        if (!state.m_60713_(newState.m_60734_())) {
            if (level.m_7702_(pos) instanceof HotPotTrueBlockEntity hotPot) {
                if (!hotPot.getStack1().m_41619_()) {
                    Block.m_49840_(level, pos, hotPot.getStack1());
                }
                if (!hotPot.getStack2().m_41619_()) {
                    Block.m_49840_(level, pos, hotPot.getStack2());
                }
            }
            super.m_6810_(state, level, pos, newState, isMoving);
        }
    }
}
