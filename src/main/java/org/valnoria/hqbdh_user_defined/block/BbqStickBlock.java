/*
 * A waterloggable stick block backed by a BbqStickBlockEntity. Placement picks a pose and facing
 * from the clicked face: top and bottom give VERTICAL, sides give TILTED leaning on the clicked
 * block. m_7898_ checks the matching support, and m_7417_ removes the block once that support
 * fails. The outline follows pose and facing, while collision is always empty. Sneaking with an
 * empty hand, loot drops and pick-block all turn the block entity into an item through
 * createItemStack, so the stick's contents travel with the item.
 */
package org.valnoria.hqbdh_user_defined.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.valnoria.hqbdh_user_defined.blockentity.BbqStickBlockEntity;
import org.valnoria.hqbdh_user_defined.registry.ModItems;
import org.jetbrains.annotations.Nullable;

/**
 * 新型烧烤签方块
 *
 * - 可以放置在地面上（根据右键方块的面决定朝向和姿态）
 * - Shift + 右键空手 → 收起并获得原烧烤签物品
 */
public class BbqStickBlock extends Block implements EntityBlock, SimpleWaterloggedBlock {

    /**
     * Serialised through BbqPose's names; it is set at placement and never changed by rotation or
     * mirroring.
     */
    public static final EnumProperty<BbqPose> POSE = EnumProperty.m_61587_("pose", BbqPose.class);
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    // 空碰撞箱（可穿过）
    private static final VoxelShape SHAPE_EMPTY = Shapes.m_83040_();
    // 垂直轮廓
    private static final VoxelShape SHAPE_VERTICAL = Block.m_49796_(6, 0, 6, 10, 16, 10);
    // 倾斜轮廓（各方向）
    private static final VoxelShape SHAPE_TILTED_NORTH = Block.m_49796_(6, 0, 0, 10, 14, 16);
    /**
     * North and south share identical boxes, as do west and east. Each tilted box runs the full 16
     * pixels along the lean axis, is 4 pixels wide and is 14 pixels high.
     */
    private static final VoxelShape SHAPE_TILTED_SOUTH = Block.m_49796_(6, 0, 0, 10, 14, 16);
    private static final VoxelShape SHAPE_TILTED_WEST = Block.m_49796_(0, 0, 6, 16, 14, 10);
    private static final VoxelShape SHAPE_TILTED_EAST = Block.m_49796_(0, 0, 6, 16, 14, 10);

    public BbqStickBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // f_61362_ is the boolean that m_5888_ and m_7417_ read to decide whether the block holds
        // water; it defaults to false here.
        this.m_49959_(this.m_49966_()
                .m_61124_(BlockStateProperties.f_61362_, false)
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(POSE, BbqPose.VERTICAL));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // The super call runs before the three properties are added, so anything the parent class
        // defines is kept as well.
        super.m_7926_(builder);
        builder.m_61104_(BlockStateProperties.f_61362_, FACING, POSE);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Leaves drawing to the block entity renderer instead of a static block model.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (state.m_61143_(POSE) == BbqPose.VERTICAL) {
            return SHAPE_VERTICAL;
        }
        // 倾斜时按朝向选择轮廓
        return switch (state.m_61143_(FACING)) {
            case NORTH -> SHAPE_TILTED_NORTH;
            case SOUTH -> SHAPE_TILTED_SOUTH;
            case WEST -> SHAPE_TILTED_WEST;
            case EAST -> SHAPE_TILTED_EAST;
            // Placement never yields TILTED with an UP or DOWN facing, but this default keeps the
            // switch total for such a state if one is set some other way.
            default -> SHAPE_VERTICAL;
        };
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Outline and collision differ on purpose: the stick can be targeted and clicked, but
        // entities walk through it.
        return SHAPE_EMPTY; // 空碰撞箱，可穿过
    }

    // ======================== 放置逻辑 ========================

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction clickedFace = context.m_43719_();
        // The block is waterlogged only when the fluid type at the target position is
        // Fluids.f_76193_, the same fluid that m_5888_ and m_7417_ use.
        boolean isWaterLogged = context.m_43725_().m_6425_(context.m_8083_()).m_76152_() == Fluids.f_76193_;
        BbqPose pose;
        Direction facing;

        // The UP and DOWN branches are identical, so even a stick placed against a ceiling becomes
        // VERTICAL and must then find support below, as checked in m_7898_.
        if (clickedFace == Direction.UP) {
            // 放在上表面 → 垂直，朝向为玩家面对方向反向
            pose = BbqPose.VERTICAL;
            facing = context.m_8125_().m_122424_();
        } else if (clickedFace == Direction.DOWN) {
            // 放在下表面 → 垂直，朝向为玩家面对方向反向
            pose = BbqPose.VERTICAL;
            facing = context.m_8125_().m_122424_();
        } else {
            // 放在侧面 → 倾斜，朝向为点击面的反向（朝向支撑方块）
            pose = BbqPose.TILTED;
            // Example: clicking the east face of block B places the stick east of B with facing
            // WEST. m_7898_ then checks B's east face, the face that was clicked.
            facing = clickedFace.m_122424_();
        }

        return this.m_49966_()
                .m_61124_(BlockStateProperties.f_61362_, isWaterLogged)
                .m_61124_(FACING, facing)
                .m_61124_(POSE, pose);
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // 垂直：检查下方支撑
        if (state.m_61143_(POSE) == BbqPose.VERTICAL) {
            // VERTICAL sticks only test the block below, against its upper face.
            return m_49863_(level, pos.m_7495_(), Direction.UP);
        }
        // 倾斜：检查 facing 方向支撑
        Direction facing = state.m_61143_(FACING);
        BlockPos supportPos = pos.m_121945_(facing);
        // The neighbour is tested on its face pointing back at the stick, i.e. facing.m_122424_().
        return level.m_8055_(supportPos).m_60783_(level, supportPos, facing.m_122424_());
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction facing, BlockState facingState,
                              LevelAccessor level, BlockPos currentPos, BlockPos facingPos) {
        // Support is re-checked on every neighbour update; losing it turns the stick into the
        // default state of Blocks.f_50016_ and skips the water tick.
        if (!this.m_7898_(state, level, currentPos)) {
            return Blocks.f_50016_.m_49966_();
        }
        if (state.m_61143_(BlockStateProperties.f_61362_)) {
            // The fluid tick is scheduled so that water in a waterlogged stick keeps reacting to
            // its neighbours.
            level.m_186469_(currentPos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(level));
        }
        return super.m_7417_(state, facing, facingState, level, currentPos, facingPos);
    }

    // ======================== 交互逻辑 ========================

    /**
     * Shift + 空手右键：收起为物品；其他情况返回 PASS
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        // The client reports SUCCESS without any checks, even when the server will return PASS for
        // the same click.
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }

        BlockEntity be = level.m_7702_(pos);
        if (be instanceof BbqStickBlockEntity bbqStickBE) {
            // Shift + 空手右键 → 收起为物品
            ItemStack heldItem = player.m_21120_(hand);
            // Only sneaking with an empty hand picks the stick up; every other click falls through
            // to PASS.
            if (player.m_6144_() && heldItem.m_41619_()) {
                // 创建物品并保留 NBT
                ItemStack stickItem = bbqStickBE.createItemStack();
                // The item is built before the block is removed, while the block entity still
                // exists. If the inventory cannot take it, it is dropped by m_36176_.
                if (!player.m_150109_().m_36054_(stickItem)) {
                    player.m_36176_(stickItem, false);
                }
                level.m_7471_(pos, false);
                return InteractionResult.CONSUME;
            }
        }

        return InteractionResult.PASS;
    }

    /** 掉落由方块实体生成的烧烤签物品，代替战利品表 */
    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        // If the loot parameters carry no BbqStickBlockEntity, the list stays empty and the block
        // drops nothing.
        List<ItemStack> drops = new ArrayList<>();
        BlockEntity be = builder.m_287159_(LootContextParams.f_81462_);
        if (be instanceof BbqStickBlockEntity bbqStickBE) {
            drops.add(bbqStickBE.createItemStack());
        }
        return drops;
    }

    /** 中键选取方块时得到的物品 */
    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level,
                                       BlockPos pos, Player player) {
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof BbqStickBlockEntity bbqStickBE) {
            return bbqStickBE.createItemStack();
        }
        // Falls back to a plain BBQ stick item with no saved contents when the entity is missing.
        return new ItemStack(ModItems.BBQ_STICK.get());
    }

    // ======================== BlockEntity ========================

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BbqStickBlockEntity(pos, state);
    }

    // ======================== 其他 ========================

    @Override
    public FluidState m_5888_(BlockState state) {
        // A waterlogged stick reports a Fluids.f_76193_ fluid state built with false; otherwise it
        // defers to the parent.
        return state.m_61143_(BlockStateProperties.f_61362_)
                ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }

    /**
     * 旋转支持
     */
    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Only FACING turns; POSE is kept, so a tilted stick stays tilted after rotation.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }
}
