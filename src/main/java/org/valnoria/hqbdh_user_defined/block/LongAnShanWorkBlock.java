/*
 * Defines a facing-aware workbench block whose block entity holds five slots, filled one item at a
 * time and then turned into a stick item. On the server, a right-click puts one held item into the
 * first empty slot, and a sneaking empty-hand click takes back the last filled slot. Any other
 * click when no slot is free, or a sneaking empty-hand click when none is filled, gives a
 * BBQ_STICK and swaps this block for AN_SHAN_WORK_BLOCK with the same facing. Replacing it with
 * any other block drops the slot items plus one stick.
 */
package org.valnoria.hqbdh_user_defined.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.valnoria.hqbdh_user_defined.blockentity.LongAnShanWorkBlockEntity;
import org.valnoria.hqbdh_user_defined.item.BbqStickItem;
import org.valnoria.hqbdh_user_defined.registry.ModBlocks;
import org.valnoria.hqbdh_user_defined.registry.ModItems;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("deprecation")
public class LongAnShanWorkBlock extends Block implements EntityBlock {

    /**
     * Reuses the facing property declared on HorizontalDirectionalBlock, so only the four
     * horizontal directions are possible.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    /**
     * Full width but 14 pixels tall; returned as the outline shape.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 14, 16);

    public LongAnShanWorkBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces north; placement overwrites the facing.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be registered here, or setting it on a state would fail.
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Takes the placing player's horizontal direction unchanged, so the block faces the way
        // the player was looking.
        return this.m_49966_().m_61124_(FACING, context.m_8125_());
    }
    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring is turned into the rotation the mirror applies to the current facing, and that
        // rotation is then applied to the whole state.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new LongAnShanWorkBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The client returns success at once; all slot changes and the block swap happen on the
        // server.
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }

        BlockEntity be = level.m_7702_(pos);
        if (!(be instanceof LongAnShanWorkBlockEntity blockEntity)) {
            return InteractionResult.PASS;
        }

        ItemStack heldItem = player.m_21120_(hand);

        // Only sneaking with an empty hand takes items; every other click, even an empty-handed
        // one, goes to the put path.
        if (player.m_6144_() && heldItem.m_41619_()) {
            return handleTakeItem(level, pos, player, blockEntity, state);
        }

        return handlePutItem(level, pos, player, hand, blockEntity, heldItem, state);
    }

    private InteractionResult handlePutItem(Level level, BlockPos pos, Player player,
                                            InteractionHand hand, LongAnShanWorkBlockEntity blockEntity,
                                            ItemStack heldItem, BlockState state) {
        // A result of -1 means all five slots are filled.
        int emptySlot = blockEntity.getFirstEmptySlot();

        if (emptySlot != -1) {
            if (!heldItem.m_41619_()) {
                ItemStack toPlace = heldItem.m_41777_();
                // One item is placed per click; creative players keep their whole stack.
                toPlace.m_41764_(1);
                blockEntity.setSlotItem(emptySlot, toPlace);

                if (!player.m_7500_()) {
                    heldItem.m_41774_(1);
                }

                // The slot index is shown counting from one, so index 2 appears as 3/5.
                player.m_5661_(Component.m_237113_("§a放入槽位 " + (emptySlot + 1) + "/5"), true);
            } else {
                // An empty hand with free slots only shows the usage hint and changes nothing.
                player.m_5661_(Component.m_237113_("§e手持物品放入，潜行+空手取出"), true);
            }

            return InteractionResult.CONSUME;
        } else {
            // With all five slots full, any put-path click finishes the stick, whatever is held.
            return finishAndGiveBbqStick(level, pos, player, blockEntity, state);
        }
    }

    private InteractionResult handleTakeItem(Level level, BlockPos pos, Player player,
                                             LongAnShanWorkBlockEntity blockEntity, BlockState state) {
        // A result of -1 means no slot is filled.
        int lastSlot = blockEntity.getLastFilledSlot();

        if (lastSlot != -1) {
            ItemStack takenItem = blockEntity.getSlotItem(lastSlot).m_41777_();
            blockEntity.setSlotItem(lastSlot, ItemStack.f_41583_);

            // If the inventory cannot take the item, it is spawned centred on the block and one
            // block above its top.
            if (!player.m_36356_(takenItem)) {
                level.m_7967_(new ItemEntity(level,
                        pos.m_123341_() + 0.5, pos.m_123342_() + 1.5, pos.m_123343_() + 0.5, takenItem));
            }

            player.m_5661_(Component.m_237113_("§c取出物品，剩余 " + blockEntity.getItemCount() + " 个"), true);
            return InteractionResult.CONSUME;
        } else {
            // Taking from an empty bench still completes it: it gives an empty stick and reverts
            // the block.
            return finishAndGiveEmptyBbqStick(level, pos, player, state);
        }
    }

    private InteractionResult finishAndGiveBbqStick(Level level, BlockPos pos, Player player,
                                                    LongAnShanWorkBlockEntity blockEntity, BlockState state) {
        ItemStack bbqStick = new ItemStack(ModItems.BBQ_STICK.get());

        // Each filled slot is copied into the stick at the same index, so empty slots leave gaps
        // rather than being packed together.
        for (int i = 0; i < 5; i++) {
            ItemStack slotItem = blockEntity.getSlotItem(i);
            if (!slotItem.m_41619_()) {
                BbqStickItem.setSlotItem(bbqStick, i, slotItem.m_41777_());
            }
        }

        if (!player.m_36356_(bbqStick)) {
            level.m_7967_(new ItemEntity(level,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 1.5, pos.m_123343_() + 0.5, bbqStick));
        }

        // Slots are cleared through the no-update setter before the block is swapped.
        for (int i = 0; i < 5; i++) {
            blockEntity.setSlotItemWithoutUpdate(i, ItemStack.f_41583_);
        }

        Direction facing = state.m_61143_(FACING);
        // Flag 3 updates neighbours and sends the change to clients, and the new block keeps this
        // block's facing. The removal hook skips its drops for this swap, so the items leave only
        // inside the stick.
        level.m_7731_(pos, ModBlocks.AN_SHAN_WORK_BLOCK.get().m_49966_()
                .m_61124_(AnShanWorkBlock.FACING, facing), 3);

        player.m_5661_(Component.m_237113_("§6获得烧烤签！"), true);
        return InteractionResult.CONSUME;
    }

    private InteractionResult finishAndGiveEmptyBbqStick(Level level, BlockPos pos, Player player,
                                                         BlockState state) {
        ItemStack bbqStick = new ItemStack(ModItems.BBQ_STICK.get());

        if (!player.m_36356_(bbqStick)) {
            level.m_7967_(new ItemEntity(level,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 1.5, pos.m_123343_() + 0.5, bbqStick));
        }

        Direction facing = state.m_61143_(FACING);
        level.m_7731_(pos, ModBlocks.AN_SHAN_WORK_BLOCK.get().m_49966_()
                .m_61124_(AnShanWorkBlock.FACING, facing), 3);

        player.m_5661_(Component.m_237113_("§7获得空烧烤签"), true);
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Drops happen only when the block becomes a different block other than
        // AN_SHAN_WORK_BLOCK. State-only changes and the finish path's swap therefore drop
        // nothing.
        if (!state.m_60713_(newState.m_60734_()) && !newState.m_60713_(ModBlocks.AN_SHAN_WORK_BLOCK.get())) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof LongAnShanWorkBlockEntity blockEntity) {
                boolean hasItems = false;
                for (int i = 0; i < 5; i++) {
                    ItemStack item = blockEntity.getSlotItem(i);
                    if (!item.m_41619_()) {
                        hasItems = true;
                        level.m_7967_(new ItemEntity(level,
                                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, item));
                    }
                }

                // One empty stick is added if at least one slot held an item. For example, three
                // items drop three stacks plus one stick, while an empty bench drops nothing.
                if (hasItems) {
                    level.m_7967_(new ItemEntity(level,
                            pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                            new ItemStack(ModItems.BBQ_STICK.get())));
                }
            }
        }

        // The parent removal runs in every case, after any drops.
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
