/*
 * A directional work-tray block whose JIAOZI_STAGE property walks through a right-click recipe. At
 * stage 0, one item moves it to stage 1. At stage 1, a bucket moves it to stage 2 and gives back
 * another bucket item. At stage 2, any non-empty stack becomes the filling of a raw jiaozi, which
 * is dropped above the tray, and the tray returns to 0. At stage 0, a stick or BBQ stick item
 * instead replaces this block with LongAnShanWorkBlock; a BBQ stick's five slot items are copied
 * into the new block entity. Every branch changes the world only when level.m_5776_() is false and
 * returns m_19078_ of that same flag; any other click passes.
 */
package org.valnoria.hqbdh_user_defined.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.valnoria.hqbdh_user_defined.blockentity.LongAnShanWorkBlockEntity;
import org.valnoria.hqbdh_user_defined.item.BbqStickItem;
import org.valnoria.hqbdh_user_defined.item.JiaoziItem;
import org.valnoria.hqbdh_user_defined.registry.ModBlocks;
import org.valnoria.hqbdh_user_defined.registry.ModItems;

public class AnShanWorkBlock extends Block {
    /**
     * Read by placement, rotation and mirroring; the stage property is carried along untouched by
     * all three.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    /** 饺子工序阶段：0=空托盘, 1=有面, 2=有皮 */
    public static final IntegerProperty JIAOZI_STAGE = IntegerProperty.m_61631_("jiaozi_stage", 0, 2);

    /**
     * In pixel units this is the full 16x16 footprint and 12 pixels high (three quarters of a
     * block), whatever the state.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 12, 16);

    public AnShanWorkBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A newly placed tray starts at stage 0, because m_5573_ only overrides FACING on this
        // default.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(JIAOZI_STAGE, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, JIAOZI_STAGE);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_()
                .m_61124_(FACING, context.m_8125_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack heldItem = player.m_21120_(hand);
        // Stage is read once, and every branch tests it first, so at most one branch fires per
        // click. The wheat branch comes before the stick branch, and both require stage 0.
        int jiaoziStage = state.m_61143_(JIAOZI_STAGE);

        // === 饺子工序：空托盘(0) + 右键小麦 → 有面(1) ===
        if (jiaoziStage == 0 && heldItem.m_41720_() == Items.f_42405_) {
            // Only this flag guards the state change, item use and sound; the return value below
            // is computed on both sides from the same flag.
            if (!level.m_5776_()) {
                // When m_7500_ is true, the held stack is left as it is.
                if (!player.m_7500_()) heldItem.m_41774_(1);
                level.m_7731_(pos, state.m_61124_(JIAOZI_STAGE, 1), 3);
                level.m_5594_(null, pos, SoundEvents.f_12334_, SoundSource.BLOCKS, 1.0f, 1.0f);
            }
            return InteractionResult.m_19078_(level.m_5776_());
        }

        // === 饺子工序：有面(1) + 右键水桶 → 有皮(2)，水桶换成空桶 ===
        if (jiaoziStage == 1 && heldItem.m_41720_() == Items.f_42447_) {
            if (!level.m_5776_()) {
                if (!player.m_7500_()) {
                    // The whole held stack in that hand is replaced by a new one-item stack rather
                    // than shrunk.
                    player.m_21008_(hand, new ItemStack(Items.f_42446_));
                }
                level.m_7731_(pos, state.m_61124_(JIAOZI_STAGE, 2), 3);
                level.m_5594_(null, pos, SoundEvents.f_11778_, SoundSource.BLOCKS, 1.0f, 1.0f);
            }
            return InteractionResult.m_19078_(level.m_5776_());
        }

        // === 饺子工序：有皮(2) + 右键任意物品作馅 → 生饺子，托盘回到(0) ===
        if (jiaoziStage == 2 && !heldItem.m_41619_()) {
            if (!level.m_5776_()) {
                // The copy is taken before the held stack is shrunk, so the filling keeps its data
                // even if shrinking empties the stack. Its count is forced to 1, so one item goes
                // into each jiaozi.
                ItemStack fillingItem = heldItem.m_41777_();
                fillingItem.m_41764_(1);

                ItemStack rawJiaozi = JiaoziItem.createRawJiaozi(fillingItem);
                if (!player.m_7500_()) heldItem.m_41774_(1);

                // 在托盘上方生成生饺子物品
                double x = pos.m_123341_() + 0.5;
                double y = pos.m_123342_() + 1.0;
                double z = pos.m_123343_() + 0.5;
                ItemEntity itemEntity = new ItemEntity(level, x, y, z, rawJiaozi);
                itemEntity.m_32060_();
                level.m_7967_(itemEntity);

                // Resetting to 0 lets the same tray repeat the whole sequence.
                level.m_7731_(pos, state.m_61124_(JIAOZI_STAGE, 0), 3);
                level.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.BLOCKS, 1.0f, 0.8f);
            }
            return InteractionResult.m_19078_(level.m_5776_());
        }

        // === 空托盘上放置木棍或新型烧烤签（支持清空状态和有肉状态）===
        if (jiaoziStage == 0 && (heldItem.m_41720_() == Items.f_42398_ ||
                heldItem.m_41720_() == ModItems.BBQ_STICK.get())) {
            if (!level.m_5776_()) {
                Direction facing = state.m_61143_(FACING);
                // The tray is replaced outright, and only FACING is carried over; any
                // LongAnShanWorkBlock properties not set here take their defaults.
                BlockState newState = ModBlocks.LONG_AN_SHAN_WORK_BLOCK.get()
                        .m_49966_()
                        .m_61124_(LongAnShanWorkBlock.FACING, facing);
                level.m_7731_(pos, newState, 3);

                // 如果是新型烧烤签，将各槽位物品转移到新方块
                if (heldItem.m_41720_() == ModItems.BBQ_STICK.get()) {
                    // Fetched after the setBlock above, so this is the new block's entity. If it
                    // is not a LongAnShanWorkBlockEntity, no slots are copied, but the item is
                    // still consumed.
                    BlockEntity blockEntity = level.m_7702_(pos);
                    if (blockEntity instanceof LongAnShanWorkBlockEntity longBlock) {
                        // Slots 0 to 4 are copied in order, including empty ones, so earlier
                        // contents of the new entity are overwritten.
                        for (int i = 0; i < 5; i++) {
                            ItemStack slotItem = BbqStickItem.getSlotItem(heldItem, i);
                            longBlock.setSlotItem(i, slotItem);
                        }
                    }
                }

                // The stack is shrunk only after the slots have been read, so they are read from
                // the stack while it still holds its count.
                if (!player.m_7500_()) {
                    heldItem.m_41774_(1);
                }
            }
            return InteractionResult.m_19078_(level.m_5776_());
        }

        // PASS lets other interaction handling run for clicks that match no stage and item pair.
        return InteractionResult.PASS;
    }
}
