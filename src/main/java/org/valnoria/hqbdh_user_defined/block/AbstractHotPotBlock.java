/*
 * Implements the shared behaviour of pot blocks whose six boolean sides record, for each
 * direction, whether the neighbour there is outside the hot-pot tag, so that adjacent pots join
 * into one vessel with walls only at its edges. Placement, neighbour updates and removal recompute
 * these flags through calculateState and carry them one and two blocks outward, and they mark the
 * attached HotPotBlockEntity's layer type as stale. The side flags select precomputed outline and
 * collision shapes, and the UP flag marks the top layer, which gets lower collision walls and
 * surface-seeking swim forces in entityInside. On the server, placement and a scheduled tick turn
 * horizontally adjacent plain and spicy pots into the mixed pot and move their stored items and
 * progress across. Right-clicking stores single items in two slots of the block entity or hands
 * them back.
 */
package org.valnoria.hqbdh_user_defined.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.valnoria.hqbdh_user_defined.blockentity.HotPotBlockEntity;
import org.valnoria.hqbdh_user_defined.blockentity.ModBlockEntities;
import org.valnoria.hqbdh_user_defined.client.particle.ModParticles;
import org.valnoria.hqbdh_user_defined.registry.ModBlocks;
import org.jetbrains.annotations.Nullable;

/**
 * 火锅方块基类
 *
 * 游泳机制设计：
 * 1. 低层火锅（UP=false）：完全沉浸，按住跳跃边游边升，停止松手下沉
 * 2. 顶层火锅（UP=true）：单次弹跳+冲力，停留在表面附近
 * 3. 空气值消耗：处于火锅中时持续消耗
 * 4. 流畅手感：前冲+徐徐上升，不生涩
 */
public abstract class AbstractHotPotBlock extends Block implements EntityBlock {

    /** 火锅方块标签 */
    public static final TagKey<Block> HOT_POT_BLOCKS = BlockTags.create(
            new ResourceLocation("hqbdh_user_defined", "hot_pot_blocks")
    );

    // 方向常量数组
    private static final Direction[] HORIZONTAL_DIRECTIONS = {
            Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST
    };

    /**
     * Each flag is true when the neighbour on that side does not carry the hot-pot tag, meaning a
     * wall stands there. UP true means no pot sits directly above, which makes this block the top
     * layer.
     */
    public static final BooleanProperty NORTH = BooleanProperty.m_61465_("north");
    public static final BooleanProperty SOUTH = BooleanProperty.m_61465_("south");
    public static final BooleanProperty EAST = BooleanProperty.m_61465_("east");
    public static final BooleanProperty WEST = BooleanProperty.m_61465_("west");
    public static final BooleanProperty DOWN = BooleanProperty.m_61465_("down");
    public static final BooleanProperty UP = BooleanProperty.m_61465_("up");

    // 形状定义
    private static final VoxelShape SHAPE_NORTH_FULL = Block.m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 16.0D, 1.0D);
    /**
     * Each full wall slab is one unit thick along an outer face and runs the full height of the
     * block. The static block below unions them by bit mask.
     */
    private static final VoxelShape SHAPE_SOUTH_FULL = Block.m_49796_(0.0D, 0.0D, 15.0D, 16.0D, 16.0D, 16.0D);
    private static final VoxelShape SHAPE_EAST_FULL = Block.m_49796_(15.0D, 0.0D, 0.0D, 16.0D, 16.0D, 16.0D);
    private static final VoxelShape SHAPE_WEST_FULL = Block.m_49796_(0.0D, 0.0D, 0.0D, 1.0D, 16.0D, 16.0D);
    private static final VoxelShape SHAPE_DOWN = Block.m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 1.0D, 16.0D);

    /**
     * Half-height variants, 10 of 16 units tall. The top layer uses them for collision so entities
     * pass over a rim lower than the drawn wall.
     */
    private static final VoxelShape SHAPE_NORTH_HALF = Block.m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 10.0D, 1.0D);
    private static final VoxelShape SHAPE_SOUTH_HALF = Block.m_49796_(0.0D, 0.0D, 15.0D, 16.0D, 10.0D, 16.0D);
    private static final VoxelShape SHAPE_EAST_HALF = Block.m_49796_(15.0D, 0.0D, 0.0D, 16.0D, 10.0D, 16.0D);
    private static final VoxelShape SHAPE_WEST_HALF = Block.m_49796_(0.0D, 0.0D, 0.0D, 1.0D, 10.0D, 16.0D);

    /**
     * Indexed by the five-bit mask from getShapeIndex (NORTH=1, SOUTH=2, EAST=4, WEST=8, DOWN=16),
     * so the 32 entries cover every combination. UP is not part of the index.
     */
    private static final VoxelShape[] VISUAL_SHAPE_CACHE = new VoxelShape[32];
    /**
     * The second index picks the variant: 0 is full-height collision and 1 is the low-rim
     * collision used by top layers.
     */
    private static final VoxelShape[][] COLLISION_SHAPE_CACHE = new VoxelShape[32][2];

    static {
        // Example: i = 21 (1+4+16) unions the north wall, the east wall and the floor. i = 0 stays
        // empty, which m_5940_ handles separately.
        for (int i = 0; i < 32; i++) {
            // 视觉形状
            VoxelShape visual = Shapes.m_83040_();
            if ((i & 1) != 0) visual = Shapes.m_83110_(visual, SHAPE_NORTH_FULL);
            if ((i & 2) != 0) visual = Shapes.m_83110_(visual, SHAPE_SOUTH_FULL);
            if ((i & 4) != 0) visual = Shapes.m_83110_(visual, SHAPE_EAST_FULL);
            if ((i & 8) != 0) visual = Shapes.m_83110_(visual, SHAPE_WEST_FULL);
            if ((i & 16) != 0) visual = Shapes.m_83110_(visual, SHAPE_DOWN);
            VISUAL_SHAPE_CACHE[i] = visual;

            // 碰撞形状（底层和顶层）
            // 底层：完整碰撞
            COLLISION_SHAPE_CACHE[i][0] = visual;

            // 顶层：较低碰撞，让玩家可以跃入表面
            VoxelShape topCollision = Shapes.m_83040_();
            if ((i & 1) != 0) topCollision = Shapes.m_83110_(topCollision, SHAPE_NORTH_HALF);
            if ((i & 2) != 0) topCollision = Shapes.m_83110_(topCollision, SHAPE_SOUTH_HALF);
            if ((i & 4) != 0) topCollision = Shapes.m_83110_(topCollision, SHAPE_EAST_HALF);
            if ((i & 8) != 0) topCollision = Shapes.m_83110_(topCollision, SHAPE_WEST_HALF);
            // The floor slab is the same in both variants because it is already only one unit
            // tall.
            if ((i & 16) != 0) topCollision = Shapes.m_83110_(topCollision, SHAPE_DOWN);
            COLLISION_SHAPE_CACHE[i][1] = topCollision;
        }
    }

    public AbstractHotPotBlock(BlockBehaviour.Properties properties) {
        super(properties.m_60955_());
        // The default state has all six flags true, which describes an isolated pot walled on
        // every side. m_5573_ then corrects the flags from the real neighbours at placement.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(NORTH, true)
                .m_61124_(SOUTH, true)
                .m_61124_(EAST, true)
                .m_61124_(WEST, true)
                .m_61124_(DOWN, true)
                .m_61124_(UP, true));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // All six flags must be registered here. Any state lookup or change using a property that
        // is not registered fails.
        builder.m_61104_(new Property[]{NORTH, SOUTH, EAST, WEST, DOWN, UP});
    }

    /**
     * Subclasses override these three to take part in mixing. A pot answering canMixWithSpicy
     * merges with a horizontal neighbour answering isSpicyPot, and pots answering isMixedPot are
     * skipped by the scan.
     */
    public boolean canMixWithSpicy() { return false; }
    public boolean isSpicyPot() { return false; }
    public boolean isMixedPot() { return false; }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        // Starts from the default state and sets each flag from the six neighbours of the target
        // position, so a new pot opens toward existing pots immediately.
        return calculateState(m_49966_(), level, pos);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Mixing is server-only. The same guard also sits inside checkAndHandleMixing.
        if (!level.f_46443_) {
            checkAndHandleMixing(level, pos);
        }
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.m_6807_(state, level, pos, oldState, isMoving);
        if (!level.f_46443_) {
            // Runs only when the block itself changes, not when only its flags change. Without
            // this check, every setBlock of a recomputed state would start another cascade of
            // neighbour updates.
            if (!state.m_60713_(oldState.m_60734_())) {
                triggerSecondOrderUpdate(level, pos);
                notifyNeighborLayerChange(level, pos);
                // Schedules this block to tick once after one game tick, so the mixing check in
                // m_213897_ also runs for pots that arrive without m_6402_ being called.
                level.m_186460_(pos, this, 1);
            }
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Reached through the tick scheduled in m_6807_. It repeats the same neighbourhood scan
        // that placement performs.
        checkAndHandleMixing(level, pos);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Skips flag-only changes, so recomputed walls keep the block entity and its items. Real
        // removal or replacement by another block goes through.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof HotPotBlockEntity hotPotBE) {
                if (!hotPotBE.getStack1().m_41619_()) {
                    // Both stored stacks are dropped before super runs. convertToMixedPot empties
                    // the slots first, so turning a pot into a mixed pot drops nothing.
                    Block.m_49840_(level, pos, hotPotBE.getStack1());
                }
                if (!hotPotBE.getStack2().m_41619_()) {
                    Block.m_49840_(level, pos, hotPotBE.getStack2());
                }
            }
            super.m_6810_(state, level, pos, newState, isMoving);
            if (!level.f_46443_) {
                // Pots that were joined to this one regain their wall on this side, and block
                // entities up to two blocks above and below have their layer type marked stale.
                triggerSecondOrderUpdate(level, pos);
                notifyNeighborLayerChange(level, pos);
            }
        }
    }

    /**
     * Scans the pot at pos and its four horizontal neighbours, because a new pot can complete a
     * plain–spicy pair either itself or through a neighbour. Example: placing a spicy pot next to
     * a plain one reaches checkSpicyConvertToMixed at pos, which converts both.
     */
    public static void checkAndHandleMixing(Level level, BlockPos pos) {
        if (level.f_46443_) {
            return;
        }

        BlockState centerState = level.m_8055_(pos);
        // Returns when pos no longer holds a pot, for example when the scheduled tick fires after
        // the block was replaced.
        if (!(centerState.m_60734_() instanceof AbstractHotPotBlock)) {
            return;
        }

        List<BlockPos> toCheck = new ArrayList<>();
        toCheck.add(pos);

        for (Direction dir : HORIZONTAL_DIRECTIONS) {
            toCheck.add(pos.m_121945_(dir));
        }

        for (BlockPos checkPos : toCheck) {
            BlockState checkState = level.m_8055_(checkPos);
            // Each position is read again inside the loop, because an earlier conversion may
            // already have changed it.
            if (!(checkState.m_60734_() instanceof AbstractHotPotBlock checkBlock)) {
                continue;
            }

            if (checkBlock.isMixedPot()) {
                continue;
            }

            if (checkBlock.canMixWithSpicy()) {
                checkConvertToMixed(level, checkPos, checkState);
            } else if (checkBlock.isSpicyPot()) {
                checkSpicyConvertToMixed(level, checkPos, checkState);
            }
        }
    }

    /**
     * Converts at most one pair per call. The first spicy neighbour in north, south, east, west
     * order wins, and the search stops once this pot has been converted.
     */
    private static void checkConvertToMixed(Level level, BlockPos pos, BlockState state) {
        for (Direction dir : HORIZONTAL_DIRECTIONS) {
            BlockPos neighborPos = pos.m_121945_(dir);
            BlockState neighborState = level.m_8055_(neighborPos);
            if (neighborState.m_60734_() instanceof AbstractHotPotBlock neighborBlock && neighborBlock.isSpicyPot()) {
                convertToMixedPot(level, pos, state);
                convertToMixedPot(level, neighborPos, neighborState);
                return;
            }
        }
    }

    /**
     * The same search from the spicy side: it looks for a neighbour that answers canMixWithSpicy.
     */
    private static void checkSpicyConvertToMixed(Level level, BlockPos pos, BlockState state) {
        for (Direction dir : HORIZONTAL_DIRECTIONS) {
            BlockPos neighborPos = pos.m_121945_(dir);
            BlockState neighborState = level.m_8055_(neighborPos);
            if (neighborState.m_60734_() instanceof AbstractHotPotBlock neighborBlock && neighborBlock.canMixWithSpicy()) {
                convertToMixedPot(level, pos, state);
                convertToMixedPot(level, neighborPos, neighborState);
                return;
            }
        }
    }

    /**
     * Replaces the block at pos with the mixed pot. The contents and cooking progress of the old
     * block entity are carried into the new one.
     */
    private static void convertToMixedPot(Level level, BlockPos pos, BlockState oldState) {
        if (oldState.m_60734_() instanceof MixPlainSpicyHotPotBlock) {
            return;
        }

        Block mixedBlock = ModBlocks.MIXPLAIN_SPICY_HOT_POT.get();

        // These defaults apply when the position holds no HotPotBlockEntity, so the new pot starts
        // empty with zero progress.
        ItemStack savedStack1 = ItemStack.f_41583_;
        ItemStack savedStack2 = ItemStack.f_41583_;
        float savedProgress1 = 0.0f;
        float savedProgress2 = 0.0f;

        BlockEntity be = level.m_7702_(pos);
        if (be instanceof HotPotBlockEntity oldBE) {
            // Copies are taken before the old entity is emptied. The slots are cleared without
            // sync so that m_6810_, which runs when the block is replaced, finds nothing to drop
            // and the items are not duplicated.
            savedStack1 = oldBE.getStack1().m_41777_();
            savedStack2 = oldBE.getStack2().m_41777_();
            savedProgress1 = oldBE.getStack1Progress();
            savedProgress2 = oldBE.getStack2Progress();

            oldBE.setStack1NoSync(ItemStack.f_41583_);
            oldBE.setStack2NoSync(ItemStack.f_41583_);
        }

        // All six side flags are copied across, so the mixed pot's walls match the old pot without
        // recomputing them.
        BlockState newState = mixedBlock.m_49966_()
                .m_61124_(NORTH, oldState.m_61143_(NORTH))
                .m_61124_(SOUTH, oldState.m_61143_(SOUTH))
                .m_61124_(EAST, oldState.m_61143_(EAST))
                .m_61124_(WEST, oldState.m_61143_(WEST))
                .m_61124_(DOWN, oldState.m_61143_(DOWN))
                .m_61124_(UP, oldState.m_61143_(UP));

        // Flag 3 notifies neighbours and sends the change to clients. Replacing the block also
        // triggers m_6810_ on the old pot and m_6807_ on the new one.
        level.m_7731_(pos, newState, 3);

        // The block entity is looked up again, because replacing the block replaced the entity at
        // this position.
        BlockEntity newBE = level.m_7702_(pos);
        if (newBE instanceof HotPotBlockEntity newHotPotBE) {
            newHotPotBE.setStack1(savedStack1);
            newHotPotBE.setStack2(savedStack2);
            newHotPotBE.setStack1ProgressDirectly(savedProgress1);
            newHotPotBE.setStack2ProgressDirectly(savedProgress2);
            // Makes the new entity recompute its layer type instead of keeping a stale value.
            newHotPotBE.markLayerTypeDirty();
        }
    }

    /**
     * Marks the block entities one and two blocks straight above and below as having a stale layer
     * type, because a pot appearing or vanishing here changes the column they stand in.
     */
    private void notifyNeighborLayerChange(Level level, BlockPos pos) {
        for (Direction dir : new Direction[]{Direction.UP, Direction.DOWN}) {
            BlockPos neighborPos = pos.m_121945_(dir);
            BlockEntity neighborBE = level.m_7702_(neighborPos);
            if (neighborBE instanceof HotPotBlockEntity) {
                ((HotPotBlockEntity) neighborBE).markLayerTypeDirty();
            }
            // The second block in each direction is checked even when the first one is not a pot.
            BlockPos neighbor2Pos = neighborPos.m_121945_(dir);
            BlockEntity neighbor2BE = level.m_7702_(neighbor2Pos);
            if (neighbor2BE instanceof HotPotBlockEntity) {
                ((HotPotBlockEntity) neighbor2BE).markLayerTypeDirty();
            }
        }
    }

    /**
     * Recomputes the flags of every tagged neighbour, then of each of their tagged neighbours
     * except the centre. Example: removing the centre of three pots in a row gives the east pot
     * WEST=true and the west pot EAST=true.
     */
    private void triggerSecondOrderUpdate(Level level, BlockPos centerPos) {
        for (Direction dir : Direction.values()) {
            BlockPos neighborPos = centerPos.m_121945_(dir);
            BlockState neighborState = level.m_8055_(neighborPos);

            if (neighborState.m_204336_(HOT_POT_BLOCKS)) {
                BlockState newState = calculateState(neighborState, level, neighborPos);
                // Block states are shared instances, so an identity check is enough. An unchanged
                // neighbour is not written and causes no further updates.
                if (newState != neighborState) {
                    level.m_7731_(neighborPos, newState, 3);
                }

                for (Direction dir2 : Direction.values()) {
                    BlockPos neighbor2Pos = neighborPos.m_121945_(dir2);
                    // The centre is skipped, because its own placement or removal already sets its
                    // state.
                    if (!neighbor2Pos.equals(centerPos)) {
                        BlockState neighbor2State = level.m_8055_(neighbor2Pos);
                        if (neighbor2State.m_204336_(HOT_POT_BLOCKS)) {
                            BlockState newState2 = calculateState(neighbor2State, level, neighbor2Pos);
                            if (newState2 != neighbor2State) {
                                level.m_7731_(neighbor2Pos, newState2, 3);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState,
                              LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // A block entity can only be reached through a full Level. For any other LevelAccessor
        // only the flags are recomputed.
        if (level instanceof Level realLevel) {
            BlockEntity be = realLevel.m_7702_(pos);
            if (be instanceof HotPotBlockEntity) {
                ((HotPotBlockEntity) be).markLayerTypeDirty();
            }
        }
        // All six flags are rebuilt from the world, not only the side named by direction. The
        // incoming neighbourState is not consulted.
        return calculateState(state, level, pos);
    }

    /**
     * Example: a pot with pots below it and to its east gets DOWN=false and EAST=false, with the
     * other four true, which gives shape index 1+2+8 = 11.
     */
    private BlockState calculateState(BlockState state, LevelAccessor level, BlockPos pos) {
        return state
                .m_61124_(NORTH, !isHotPot(level, pos.m_122012_()))
                .m_61124_(SOUTH, !isHotPot(level, pos.m_122019_()))
                .m_61124_(EAST, !isHotPot(level, pos.m_122029_()))
                .m_61124_(WEST, !isHotPot(level, pos.m_122024_()))
                .m_61124_(DOWN, !isHotPot(level, pos.m_7495_()))
                .m_61124_(UP, !isHotPot(level, pos.m_7494_()));
    }

    /**
     * Connection depends on tag membership, not on the class. Any block in the tag counts as an
     * open side, even one that is not an AbstractHotPotBlock.
     */
    private boolean isHotPot(LevelAccessor level, BlockPos pos) {
        return level.m_8055_(pos).m_204336_(HOT_POT_BLOCKS);
    }

    /**
     * Packs the four side walls and the floor into the 0–31 index shared by both caches. The
     * top-layer choice reads UP separately.
     */
    private int getShapeIndex(BlockState state) {
        int index = 0;
        if (state.m_61143_(NORTH)) index |= 1;
        if (state.m_61143_(SOUTH)) index |= 2;
        if (state.m_61143_(EAST)) index |= 4;
        if (state.m_61143_(WEST)) index |= 8;
        if (state.m_61143_(DOWN)) index |= 16;
        return index;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        int index = getShapeIndex(state);
        VoxelShape shape = VISUAL_SHAPE_CACHE[index];
        // Pots on all four sides and below give index 0 and an empty union. A small inset cube is
        // returned instead, so the block still has an outline that can be targeted.
        if (shape.m_83281_()) {
            return Block.m_49796_(1.0D, 1.0D, 1.0D, 15.0D, 15.0D, 15.0D);
        }
        return shape;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Collision index 0, the full walls, is returned only for lower layers. A block with UP
        // true ends with the low-rim shape at index 1.
        int index = getShapeIndex(state);
        boolean isTopLayer = state.m_61143_(UP);

        // 顶层火锅且实体位于上半部分时使用较低碰撞
        boolean useLowCollision = false;

        if (isTopLayer && context instanceof EntityCollisionContext entityCtx) {
            Entity entity = entityCtx.m_193113_();
            if (entity != null) {
                // relY is the entity's Y position minus the block's base. For example, 64.7 over a
                // pot at y=64 gives 0.7, which is above 0.5.
                double relY = entity.m_20186_() - pos.m_123342_();
                if (relY > 0.5) {  // 玩家在火锅上半部分
                    useLowCollision = true;
                }
            }
        }

        if (useLowCollision) {
            // 玩家在顶层火锅上半部分，使用低碰撞让其跃入表面
            return COLLISION_SHAPE_CACHE[index][1];
        }

        // 其他情况：顶层使用较低碰撞，其余使用完整碰撞
        return COLLISION_SHAPE_CACHE[index][isTopLayer ? 1 : 0];
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        Vec3 motion = entity.m_20184_();
        // Every entity first loses a fifth of its velocity on all three axes on each call, so 0.5
        // becomes 0.4, before the type-specific forces below are added.
        boolean isTopLayer = state.m_61143_(UP);

        // 统一减速：保持动量连贯性
        entity.m_20334_(motion.f_82479_ * 0.8D, motion.f_82480_ * 0.8D, motion.f_82481_ * 0.8D);

        // Players get the full swim model. Other living entities get fixed lift and air loss,
        // items float, and any other entity only gets the shared damping.
        if (entity instanceof Player player) {
            handlePlayerFluid(player, level, pos, isTopLayer);
        } else if (entity instanceof LivingEntity living) {
            // 其他生物：根据层级应用不同浮力
            double buoyancy = 0.04D;
            if (isTopLayer) {
                double relY = entity.m_20186_() - pos.m_123342_();
                // In a top-layer pot, an entity more than 0.7 above the base gets half the lift,
                // 0.02 instead of 0.04, so it settles near the surface.
                if (relY > 0.7D) {
                    buoyancy = 0.02D;  // 表面浮力减弱
                }
            }
            entity.m_20256_(entity.m_20184_().m_82520_(0.0D, buoyancy, 0.0D));

            if (!(living instanceof Player p && p.m_7500_())) {
                // When air reaches -20 it is reset to 0 and 2 damage is dealt, so the damage
                // repeats each time the supply runs down by another 20.
                int air = living.m_20146_();
                living.m_20301_(this.decreaseAirSupply(living, air));
                if (living.m_20146_() <= -20) {
                    living.m_20301_(0);
                    living.m_6469_(level.m_269111_().m_269063_(), 2.0F);
                }
            }
        } else if (entity instanceof ItemEntity) {
            // Items lose a further 40% of their horizontal speed and gain 0.04 upward, on top of
            // the shared 0.8 damping.
            entity.m_20334_(entity.m_20184_().f_82479_ * 0.6D,
                    entity.m_20184_().f_82480_ + 0.04D,
                    entity.m_20184_().f_82481_ * 0.6D);
        }

        entity.f_19789_ = 0.0F;
    }

    /**
     * 处理玩家在火锅中的游泳机制
     *
     * 游泳逻辑：
     * 1. 低层火锅（UP=false）：
     *    - 按住跳跃：边游边升，不断上浮
     *    - 自由下沉：松手后缓慢下沉，随时按跳跃向上游
     *    - 移动：随水平速度缓慢上升
     * 2. 顶层火锅（UP=true）：
     *    - 静止：稳定在表面附近
     *    - 跳跃：向表面上浮
     *    - 移动：沿视线方向前冲并轻微上浮
     * 3. 空气值：
     *    - 非创造模式下持续消耗空气，耗尽后受到溺水伤害
     */
    private void handlePlayerFluid(Player player, Level level, BlockPos pos, boolean isTopLayer) {
        Vec3 motion = player.m_20184_();
        // hSpeed is measured after the 0.8 damping in m_7892_. Any value above 0.01 counts as
        // moving.
        double hSpeed = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        double relY = player.m_20186_() - pos.m_123342_();

        // 获取跳跃和移动状态
        boolean isJumping = false;
        boolean isMovingForward = hSpeed > 0.01D;

        // Jump input is read only on the client. In server calls isJumping stays false, so only
        // the crouch, moving and idle branches apply there.
        if (level.f_46443_) {
            isJumping = this.isClientJumping(player);
        }

        // 计算火锅的"表面"高度（约 1.2 格）
        double surfaceTargetY = pos.m_123342_() + 1.2D;

        // 封闭空间判断：
        // 查找同一根柱子的最顶层火锅方块
        boolean isEnclosed = false;
        // Climbs from pos while the block above carries the tag. It ends at the highest pot in
        // this column, which decides whether the column counts as enclosed.
        BlockPos topPos = pos;
        while (true) {
            BlockPos abovePos = topPos.m_7494_();
            BlockState aboveState = level.m_8055_(abovePos);
            if (aboveState.m_204336_(HOT_POT_BLOCKS)) {
                topPos = abovePos;
            } else {
                break;
            }
        }

        // 检查最顶层火锅方块的北南东西四面是否都有墙
        BlockState topState = level.m_8055_(topPos);
        // The column is enclosed when its top pot has walls on all four horizontal sides, meaning
        // no pot touches that top block horizontally.
        if (topState.m_60734_() instanceof AbstractHotPotBlock) {
            boolean northWall = topState.m_61143_(NORTH);
            boolean southWall = topState.m_61143_(SOUTH);
            boolean eastWall = topState.m_61143_(EAST);
            boolean westWall = topState.m_61143_(WEST);
            // 四面墙都存在则可能被封闭
            isEnclosed = northWall && southWall && eastWall && westWall;
        }

        // ======== 下蹲：垂直快速下潜 ========
        if (player.m_6047_()) {
            // Crouching takes priority over all layer forces and pulls down by 0.06 per call. The
            // sprint and air handling below still run.
            player.m_20256_(player.m_20184_().m_82520_(0.0D, -0.06D, 0.0D));

        // ======== 顶层火锅的物理 ========
        } else if (isTopLayer && relY > 0.4D) {
            // The top-layer forces need relY above 0.4. Lower down in a top-layer pot, the
            // lower-layer branch applies.
            if (isJumping && isMovingForward) {
                // --- 跳跃 + 冲刺：按住增加上升力 ---
                double currentY = player.m_20186_();

                // 计算距离表面的高度差
                double diff = surfaceTargetY - currentY;

                // 如果还在表面以下，向上拉；如果已经到表面以上，保持稳定不过分上升
                double surfaceForce;
                // Example: for a pot at y=64 the target is 65.2. A player at 64.6 has diff 0.6 and
                // gets +0.12, while a player at 65.4 has diff -0.2 and gets -0.03.
                if (diff > 0) {
                    // 在表面以下，可以向上拉
                    surfaceForce = diff * 0.2D;
                } else {
                    // 已经在表面以上，保持轻微力以维持浮动，不要太强
                    surfaceForce = diff * 0.15D;
                }
                player.m_20256_(player.m_20184_().m_82520_(0.0D, surfaceForce, 0.0D));

                // --- 跳跃前冲：视线方向的冲力 ---
                Vec3 look = player.m_20154_();
                // Adds 0.04 of the view direction horizontally, plus a fixed 0.03 upward, on every
                // call while jumping and moving.
                double horizBoost = 0.04D;
                player.m_20256_(player.m_20184_().m_82520_(
                        look.f_82479_ * horizBoost,
                        0.03D,
                        look.f_82481_ * horizBoost
                ));

                // --- 封闭空间额外推力 ---
                if (isEnclosed && relY > 0.5D) {
                    // In an enclosed column, a player more than 0.5 above the base gets a further
                    // 0.15 upward and 0.08 along the view, which helps clear the four walls.
                    player.m_20256_(player.m_20184_().m_82520_(
                            look.f_82479_ * 0.08D,
                            0.15D,      // 额外向上推力
                            look.f_82481_ * 0.08D
                    ));
                }

            } else if (isJumping) {
                // --- 原地跳跃：向上浮升到表面 ---
                double currentY = player.m_20186_();

                // 计算距离表面的高度差
                double diff = surfaceTargetY - currentY;

                // 基础上升力
                double surfaceForce;
                // Above the target the pull back is weaker than in the sprint-jump case. At 0.5
                // above it gives -0.02 instead of -0.075.
                if (diff > 0) {
                    // 在表面以下，可以向上拉
                    surfaceForce = diff * 0.2D;
                } else {
                    // 已经在表面以上，保持稳定不过分上升
                    surfaceForce = diff * 0.04D;
                }
                player.m_20256_(player.m_20184_().m_82520_(0.0D, surfaceForce, 0.0D));

                // --- 封闭空间额外推力 ---
                if (isEnclosed && relY > 0.5D) {
                    // The enclosed extra of 0.18 outweighs the surface pull. A player just under
                    // the target still gains about 0.18–0.2 per call.
                    player.m_20256_(player.m_20184_().m_82520_(0.0D, 0.18D, 0.0D));
                }

            } else if (isMovingForward) {
                // --- 仅冲刺（不跳）：保持前进 + 轻微上浮 ---
                Vec3 look = player.m_20154_();
                // A lighter push than sprint-jumping: 0.03 of the view direction horizontally and
                // 0.02 upward.
                double horizBoost = 0.03D;
                player.m_20256_(player.m_20184_().m_82520_(
                        look.f_82479_ * horizBoost,
                        0.02D,
                        look.f_82481_ * horizBoost
                ));

            } else {
                // --- 静止稳定：垂直拉到表面 ---
                // 始终保持在表面
                double currentY = player.m_20186_();
                // 静止时的目标高度比表面低 0.3
                double diff = (surfaceTargetY - 0.3) - currentY;
                // The idle target is 0.9 above the base, 64.9 for a pot at 64. Within 0.15 of it
                // the correction is 5% of diff, otherwise 8%. A player at 64.5 has diff 0.4 and
                // gets +0.032.
                if (Math.abs(diff) < 0.15D) {
                    // 接近表面时only微调，不要太强
                    player.m_20256_(player.m_20184_().m_82520_(0.0D, diff * 0.05D, 0.0D));
                } else {
                    // 距离表面较远时拉回去
                    player.m_20256_(player.m_20184_().m_82520_(0.0D, diff * 0.08D, 0.0D));
                }
            }

        // ======== 底层火锅的物理 ========
        } else {
            // Lower-layer jumping adds a constant lift each call: 0.05 normally, 0.08 in an
            // enclosed column.
            if (isJumping) {
                // --- 跳跃上升：封闭空间时力度更大 ---
                double jumpForce = isEnclosed ? 0.08D : 0.05D;
                player.m_20256_(player.m_20184_().m_82520_(0.0D, jumpForce, 0.0D));

            } else if (isMovingForward) {
                // --- 冲刺：持续上升 ---
                // 即使低层也跟随移动方向上升，让玩家容易进入表面
                double upForce = Math.min(hSpeed * 0.8D, 0.04D);  // 冲刺时产生上升
                // The lift scales with horizontal speed but is capped. hSpeed 0.03 gives 0.024,
                // and anything at or above 0.05 gives 0.04.
                player.m_20256_(player.m_20184_().m_82520_(0.0D, upForce, 0.0D));

            } else {
                // --- 自由下沉：缓慢下沉，可随时向上游 ---
                player.m_20256_(player.m_20184_().m_82520_(0.0D, 0.02D, 0.0D));
            }
        }

        // ======== 疾跑：进入游泳姿态 ========
        if (player.m_20142_() && hSpeed > 0.05D) {
            // Checked after every branch above, including crouching. The push uses 2% of the full
            // three-dimensional view vector, so looking down also pushes down.
            player.m_20282_(true);
            // 额外前冲
            Vec3 look = player.m_20154_();
            player.m_20256_(player.m_20184_().m_82520_(look.f_82479_ * 0.02D, look.f_82480_ * 0.02D, look.f_82481_ * 0.02D));
        }

        // ======== 空气值处理 ========
        if (!player.m_7500_()) {
            int air = player.m_20146_();
            player.m_20301_(this.decreaseAirSupply(player, air));
            if (player.m_20146_() <= -20) {
                player.m_20301_(0);
                // The damage source comes from the player's own level rather than the level
                // parameter. Otherwise this is the same rule as for other living entities.
                player.m_6469_(player.m_9236_().m_269111_().m_269063_(), 2.0F);
            }
        }
    }

    /**
     * 客户端检测跳跃按键
     * 使用 @OnlyIn 注解确保只在客户端类加载
     */
    @OnlyIn(Dist.CLIENT)
    private boolean isClientJumping(Player player) {
        // Reads the held jump key from the local player's input. Any other Player instance, such
        // as another player seen on this client, returns false.
        if (player instanceof LocalPlayer localPlayer) {
            return localPlayer.f_108618_ != null &&
                    localPlayer.f_108618_.f_108572_;
        }
        return false;
    }

    /**
     * With respiration level r above 0, air is kept when the draw in [0, r] is non-zero, so r=3
     * loses one air point in about 1 of 4 calls. With no respiration, one point is lost per call.
     * The pot holds no water, so the game gives back 4 air every tick; that is taken back here too.
     */
    private int decreaseAirSupply(LivingEntity entity, int currentAir) {
        // Example with no respiration and 300 air: one call returns 300 - 1 - 4 = 295.
        int respiration = EnchantmentHelper.m_44918_(entity);
        return (respiration > 0 && entity.m_217043_().m_188503_(respiration + 1) > 0
                ? currentAir : currentAir - 1) - 4;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        super.m_214162_(state, level, pos, random);

        // Steam is emitted only by top-layer pots whose block entity reports a heat source. Lower
        // layers and unheated pots emit nothing.
        boolean isTop = state.m_61143_(UP);
        if (!isTop) {
            return;
        }

        BlockEntity be = level.m_7702_(pos);
        if (be instanceof HotPotBlockEntity hotPotBE) {
            if (!hotPotBE.hasHeatSource()) {
                return;
            }

            // 大范围蒸汽
            if (random.m_188503_(2) == 0) {
                // Each call has three independent chances: 1 in 2, 1 in 4 and 1 in 8. Each puff
                // starts on the top face at y+1, and narrower spreads rise faster: 0.15–0.85
                // rising 0.025–0.05, 0.25–0.75 rising 0.04–0.06, and 0.3–0.7 rising a fixed 0.06.
                double x = pos.m_123341_() + 0.15D + random.m_188500_() * 0.7D;
                double y = pos.m_123342_() + 1.0D;
                double z = pos.m_123343_() + 0.15D + random.m_188500_() * 0.7D;
                level.m_7106_(
                        ModParticles.HOT_POT_STEAM.get(),
                        x, y, z,
                        (random.m_188500_() - 0.5D) * 0.01D,
                        0.025D + random.m_188500_() * 0.025D,
                        (random.m_188500_() - 0.5D) * 0.01D
                );
            }

            // 中等范围蒸汽
            if (random.m_188503_(4) == 0) {
                double x = pos.m_123341_() + 0.25D + random.m_188500_() * 0.5D;
                double y = pos.m_123342_() + 1.0D;
                double z = pos.m_123343_() + 0.25D + random.m_188500_() * 0.5D;
                level.m_7106_(
                        ModParticles.HOT_POT_STEAM.get(),
                        x, y, z,
                        (random.m_188500_() - 0.5D) * 0.008D,
                        0.04D + random.m_188500_() * 0.02D,
                        (random.m_188500_() - 0.5D) * 0.008D
                );
            }

            // 中心垂直上升的蒸汽
            if (random.m_188503_(8) == 0) {
                double x = pos.m_123341_() + 0.3D + random.m_188500_() * 0.4D;
                double y = pos.m_123342_() + 1.0D;
                double z = pos.m_123343_() + 0.3D + random.m_188500_() * 0.4D;
                level.m_7106_(
                        ModParticles.HOT_POT_STEAM.get(),
                        x, y, z,
                        0.0D,
                        0.06D,
                        0.0D
                );
            }
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack heldItem = player.m_21120_(hand);

        // 如果玩家手持的是火锅方块且没有蹲下，让它放置而不是交互
        if (!player.m_6144_() && heldItem.m_41720_() instanceof BlockItem blockItem) {
            BlockState blockToPlace = blockItem.m_40614_().m_49966_();
            if (blockToPlace.m_204336_(HOT_POT_BLOCKS)) {
                return InteractionResult.PASS;  // 允许放置方块
            }
        }

        if (!level.f_46443_) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof HotPotBlockEntity hotPotBE) {
                Direction hitFace = hit.m_82434_();
                // The north, west and up faces address slot 1, and the south, east and down faces
                // address slot 2.
                boolean useStack1 = (hitFace == Direction.NORTH || hitFace == Direction.WEST || hitFace == Direction.UP);

                if (!heldItem.m_41619_()) {
                    ItemStack targetStack = useStack1 ? hotPotBE.getStack1() : hotPotBE.getStack2();
                    // Stores only into an empty addressed slot. If that slot is full, nothing is
                    // swapped and the method falls through to the final return.
                    if (targetStack.m_41619_()) {
                        ItemStack toStore = heldItem.m_41777_();
                        // Exactly one item is stored per click. The held stack shrinks by one
                        // unless m_7500_ reports true, in which case it is left unchanged.
                        toStore.m_41764_(1);

                        if (useStack1) {
                            hotPotBE.setStack1(toStore);
                        } else {
                            hotPotBE.setStack2(toStore);
                        }

                        if (!player.m_7500_()) {
                            heldItem.m_41774_(1);
                        }
                        return InteractionResult.SUCCESS;
                    }
                } else {
                    // With an empty hand the addressed slot is emptied first, then slot 1, then
                    // slot 2. Example: with slot 1 empty and slot 2 full, clicking the north face
                    // hands back slot 2.
                    if (useStack1 && !hotPotBE.getStack1().m_41619_()) {
                        // A copy goes into the hand and the slot is then cleared, so the item
                        // moves to the player rather than being duplicated.
                        player.m_21008_(hand, hotPotBE.getStack1().m_41777_());
                        hotPotBE.setStack1(ItemStack.f_41583_);
                        return InteractionResult.SUCCESS;
                    } else if (!useStack1 && !hotPotBE.getStack2().m_41619_()) {
                        player.m_21008_(hand, hotPotBE.getStack2().m_41777_());
                        hotPotBE.setStack2(ItemStack.f_41583_);
                        return InteractionResult.SUCCESS;
                    } else if (!hotPotBE.getStack1().m_41619_()) {
                        player.m_21008_(hand, hotPotBE.getStack1().m_41777_());
                        hotPotBE.setStack1(ItemStack.f_41583_);
                        return InteractionResult.SUCCESS;
                    } else if (!hotPotBE.getStack2().m_41619_()) {
                        player.m_21008_(hand, hotPotBE.getStack2().m_41777_());
                        hotPotBE.setStack2(ItemStack.f_41583_);
                        return InteractionResult.SUCCESS;
                    }
                }
            }
        }
        // Reached on the client for every click that was not passed, and on the server when
        // nothing was stored or taken. The result depends only on which side is running.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Every pot subclass gets the same HotPotBlockEntity type for storing items and progress.
        return new HotPotBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // A ticker is returned only for the HOT_POT entity type, and it runs on both sides because
        // there is no side check. The instanceof check guards the cast inside the lambda.
        return type == ModBlockEntities.HOT_POT.get() ? (lvl, pos, st, be) -> {
            if (be instanceof HotPotBlockEntity hotPotBE) {
                hotPotBE.tick(lvl, pos, st);
            }
        } : null;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * Subclasses must supply the top texture path, and the underwater overlay reuses it unless a
     * subclass overrides getUnderwaterOverlayTexture.
     */
    public abstract String getTopTexturePath();

    public String getUnderwaterOverlayTexture() {
        return getTopTexturePath();
    }

    public int getSurfaceColor() {
        return 0xFFCCBBAA;
    }
}
