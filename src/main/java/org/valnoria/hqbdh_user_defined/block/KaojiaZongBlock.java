/*
 * Implements a grill block whose horizontal neighbours decide its shape and quarter-turn rotation,
 * and whose block entity holds one displayed item that can be seasoned, taken back and read as a
 * signal level. Each ShapeType lists model-space ports on four sides. selectBestShapeAndRotation
 * asks getNeighborPortType what every horizontal neighbour offers, then scores each shape of the
 * block's mode at every rotation through getMatchScore. Placement computes the shape at once,
 * while neighbour notices, removal and mode toggling schedule a one-tick update that reshapes the
 * block and then two rings of neighbours. The SPECIAL flag splits grills into two families that
 * connect only within themselves.
 */
package org.valnoria.hqbdh_user_defined.block;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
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
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.valnoria.hqbdh_user_defined.blockentity.KaojiaBlockEntity;
import org.valnoria.hqbdh_user_defined.blockentity.ModBlockEntities;
import org.valnoria.hqbdh_user_defined.client.SelectionHandler;
import org.valnoria.hqbdh_user_defined.client.particle.ModParticles;
import org.valnoria.hqbdh_user_defined.registry.ModItems;
import org.valnoria.hqbdh_user_defined.util.SeasoningType;
import org.jetbrains.annotations.Nullable;

/**
 * Grill block that picks its shape and rotation from the connections offered by neighbouring grills.
 */
public class KaojiaZongBlock extends Block implements EntityBlock {

	/**
	 * Port types on a block side.
	 */
	public enum PortType {
		NONE,              // no port
		NORMAL,            // normal connection
		SPECIAL,           // special-mode connection
		/**
		 * The POTENTIAL values are only produced for neighbours still in the ZONG shape; canFitIn
		 * accepts them for a port, but unlike NORMAL and SPECIAL they never force this block to
		 * open a side.
		 */
		POTENTIAL_NORMAL,  // neighbouring ZONG block that could connect normally
		POTENTIAL_SPECIAL  // neighbouring ZONG block that could connect in special mode
	}

	/**
	 * Shapes with their ports in model space (north, south, east, west).
	 */
	public enum ShapeType implements StringRepresentable {
		// normal shapes
		ZONG("zong", false, PortType.NONE, PortType.NONE, PortType.NONE, PortType.NONE),
		T_KUANG("t_kuang", false, PortType.NORMAL, PortType.NORMAL, PortType.NONE, PortType.NORMAL),
		STRIGHT_KUANG_WANG("stright_kuang_wang", false, PortType.NORMAL, PortType.NORMAL, PortType.NONE, PortType.NONE),
		GUAI_KUANG_WANG("guai_kuang_wang", false, PortType.NORMAL, PortType.NONE, PortType.NONE, PortType.NORMAL),
		TEN_KUANG("ten_kuang", false, PortType.NORMAL, PortType.NORMAL, PortType.NORMAL, PortType.NORMAL),
		/**
		 * WAN_KUANG_2 is the only shape here with exactly one port, so a normal grill with a
		 * single neighbour settles on it, while special shapes all need at least two.
		 */
		WAN_KUANG_2("wan_kuang_2", false, PortType.NONE, PortType.NONE, PortType.NONE, PortType.NORMAL),

		// special shapes
		STRIGHT_WANG("stright_wang", true, PortType.SPECIAL, PortType.SPECIAL, PortType.NONE, PortType.SPECIAL),
		QUAN_WANG("quan_wang", true, PortType.SPECIAL, PortType.SPECIAL, PortType.SPECIAL, PortType.SPECIAL),
		GUAI_WANG("guai_wang", true, PortType.SPECIAL, PortType.NONE, PortType.NONE, PortType.SPECIAL);

		private final String name;
		private final boolean isSpecialShape;
		/**
		 * Only the four horizontal keys are filled, so getPort's getOrDefault turns any other
		 * direction into NONE.
		 */
		private final EnumMap<Direction, PortType> ports;

		ShapeType(String name, boolean isSpecialShape, PortType north, PortType south, PortType east, PortType west) {
			this.name = name;
			this.isSpecialShape = isSpecialShape;
			this.ports = new EnumMap<>(Direction.class);
			this.ports.put(Direction.NORTH, north);
			this.ports.put(Direction.SOUTH, south);
			this.ports.put(Direction.EAST, east);
			this.ports.put(Direction.WEST, west);
		}

		/**
		 * The lowercase string is the value the SHAPE property stores and shows in block state
		 * data.
		 */
		@Override
		public String m_7912_() {
			return name;
		}

		public boolean isSpecialShape() {
			return isSpecialShape;
		}

		/**
		 * Returns the port type on the given side.
		 * @param dir side in world space
		 * @param rotation current rotation of the block (0-3)
		 * @return port type on that side
		 */
		public PortType getPort(Direction dir, int rotation) {
			// rotate back into model space
			Direction actualDir = rotateDirectionBack(dir, rotation);
			return ports.getOrDefault(actualDir, PortType.NONE);
		}

		/**
		 * Number of sides that have a port.
		 */
		public int getPortCount() {
			// Counts model-space ports, which rotation cannot change: TEN_KUANG gives 4,
			// WAN_KUANG_2 gives 1, ZONG gives 0.
			int count = 0;
			for (PortType type : ports.values()) {
				if (type != PortType.NONE) count++;
			}
			return count;
		}

		/**
		 * Checks whether this shape at the given rotation matches the neighbouring ports.
		 */
		public boolean canFitIn(Map<Direction, PortType> availablePorts, int rotation, boolean isSpecialMode) {
			// 1. shape mode must match the block mode (ZONG always allowed)
			if (isSpecialMode != this.isSpecialShape && this != ZONG) {
				return false;
			}

			// 2. check every horizontal side
			for (Direction dir : Direction.Plane.HORIZONTAL) {
				// Rotation is applied per side through getPort, so the rotated shape is compared
				// against world-space neighbours.
				PortType myPort = getPort(dir, rotation);
				PortType neighborPort = availablePorts.getOrDefault(dir, PortType.NONE);

				// my port needs a matching neighbour port
				if (myPort == PortType.NORMAL) {
					if (!canConnectNormal(neighborPort)) return false;
				} else if (myPort == PortType.SPECIAL) {
					if (!canConnectSpecial(neighborPort)) return false;
				}

				// a neighbour with a real port needs a port on my side
				if (myPort == PortType.NONE && (neighborPort == PortType.NORMAL || neighborPort == PortType.SPECIAL)) {
					return false;
				}
			}

			return true;
		}

		private boolean canConnectNormal(PortType neighborPort) {
			return neighborPort == PortType.NORMAL || neighborPort == PortType.POTENTIAL_NORMAL;
		}

		private boolean canConnectSpecial(PortType neighborPort) {
			return neighborPort == PortType.SPECIAL || neighborPort == PortType.POTENTIAL_SPECIAL;
		}

		/**
		 * Match score used to pick the best shape; -1 if it does not fit.
		 */
		public int getMatchScore(Map<Direction, PortType> availablePorts, int rotation, boolean isSpecialMode) {
			// Only fitting placements get a score, so the -1 sentinel never competes with a real
			// match in the selection loop.
			if (!canFitIn(availablePorts, rotation, isSpecialMode)) return -1;

			int score = 0;
			for (Direction dir : Direction.Plane.HORIZONTAL) {
				PortType myPort = getPort(dir, rotation);
				PortType neighborPort = availablePorts.getOrDefault(dir, PortType.NONE);

				if (myPort == PortType.NORMAL) {
					// Real ports weigh double. Example: T_KUANG at rotation 0 with north NORMAL,
					// south POTENTIAL_NORMAL, west NORMAL and east NONE fits and scores 20 + 10 +
					// 20 = 50.
					if (neighborPort == PortType.NORMAL) score += 20;
					else if (neighborPort == PortType.POTENTIAL_NORMAL) score += 10;
				} else if (myPort == PortType.SPECIAL) {
					if (neighborPort == PortType.SPECIAL) score += 20;
					else if (neighborPort == PortType.POTENTIAL_SPECIAL) score += 10;
				}
			}

			return score;
		}

		/**
		 * Undoes the block rotation on a direction.
		 */
		private static Direction rotateDirectionBack(Direction dir, int rotation) {
			Direction result = dir;
			// Each m_122427_ call is a quarter turn in the horizontal plane, and four return the
			// start, so (4 - rotation) % 4 steps undo rotation steps: rotation 0 takes no steps, 1
			// takes three, 2 takes two, 3 takes one.
			for (int i = 0; i < (4 - rotation) % 4; i++) {
				result = result.m_122427_();
			}
			return result;
		}
	}

	/**
	 * ROTATION's range 0 to 3 matches the four steps rotateDirectionBack handles; SPECIAL picks
	 * which shape family is searched.
	 */
	public static final EnumProperty<ShapeType> SHAPE = EnumProperty.m_61587_("shape", ShapeType.class);
	public static final IntegerProperty ROTATION = IntegerProperty.m_61631_("rotation", 0, 3);
	public static final BooleanProperty SPECIAL = BooleanProperty.m_61465_("special");

	// collision shape: 16x16 footprint, height 13/16
	private static final VoxelShape SHAPE_AABB = Block.m_49796_(0, 0, 0, 16, 13, 16);

	// the four horizontal directions used for update propagation
	private static final Direction[] PRIMARY_DIRECTIONS = {
	        Direction.NORTH,
	        Direction.SOUTH,
	        Direction.EAST,
	        Direction.WEST
	};

	public KaojiaZongBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// Default state is an unrotated ZONG in normal mode; placement overrides SPECIAL and then
		// searches.
		this.m_49959_(this.f_49792_.m_61090_()
				.m_61124_(SHAPE, ShapeType.ZONG)
				.m_61124_(ROTATION, 0)
				.m_61124_(SPECIAL, false));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		// All three properties must be registered here, or the m_61124_ calls on them throw for
		// this block's states.
		builder.m_61104_(SHAPE, ROTATION, SPECIAL);
	}

	@Override
	public VoxelShape m_5940_(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
		// The same box is returned for every shape and rotation, so the connection layout never
		// changes the outline.
		return SHAPE_AABB;
	}

	@Nullable
	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new KaojiaBlockEntity(pos, state);
	}

	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
		// No side filtering happens here, so the ticker is handed out for both client and server
		// levels.
		if (type == ModBlockEntities.KAOJIA_ZONG.get()) {
			return (lvl, pos, st, be) -> {
				if (be instanceof KaojiaBlockEntity kaojia) {
					KaojiaBlockEntity.tick(lvl, pos, st, kaojia);
				}
			};
		}
		return null;
	}

	@Override
	public BlockState m_5573_(BlockPlaceContext context) {
		Level level = context.m_43725_();
		BlockPos pos = context.m_8083_();

		// special mode when all eight surrounding blocks are grills
		boolean shouldBeSpecial = checkSurroundedByKaojia(level, pos);

		// SPECIAL must be set before the search, because selectBestShapeAndRotation reads the mode
		// from the state it is given.
		BlockState state = this.m_49966_().m_61124_(SPECIAL, shouldBeSpecial);

		return selectBestShapeAndRotation(level, pos, state);
	}

	/**
	 * Checks whether all eight blocks around the center in the same layer are grills.
	 */
	private boolean checkSurroundedByKaojia(Level level, BlockPos center) {
		int count = 0;
		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
				if (dx == 0 && dz == 0) continue;
				BlockPos checkPos = center.m_7918_(dx, 0, dz);
				if (level.m_8055_(checkPos).m_60734_() instanceof KaojiaZongBlock) {
					count++;
				}
			}
		}
		// Eight of eight cells means every neighbour, diagonals included, must be a grill; callers
		// use a true result only to turn SPECIAL on, never off.
		return count >= 8;
	}

	@Override
	public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		// Only horizontal neighbour changes on the server count; the state is returned unchanged
		// and the reshape waits one tick in the scheduled update.
		if (!level.m_5776_() && direction.m_122434_().m_122479_()) {
			if (level instanceof ServerLevel serverLevel) {
				serverLevel.m_186460_(pos, this, 1);
			}
		}
		return state;
	}

	/**
	 * Delayed update: recompute own shape, then propagate to neighbours.
	 */
	@Override
	public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		// Comparing by reference works because m_61124_ yields shared canonical states, so an
		// unchanged shape and rotation give the same object. Flag 3 notifies neighbours, which
		// schedule their own updates.
		BlockState newState = selectBestShapeAndRotation(level, pos, state);
		if (newState != state) {
			level.m_7731_(pos, newState, 3);
		}

		// Runs even when this block did not change, so a single scheduled tick still refreshes the
		// surrounding grills.
		performSecondOrderUpdate(level, pos);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos neighborPos, boolean isMoving) {
		super.m_6861_(state, level, pos, block, neighborPos, isMoving);

		if (!level.m_5776_() && level instanceof ServerLevel serverLevel) {
			// switch to special mode once fully surrounded by grills
			boolean shouldBeSpecial = checkSurroundedByKaojia(level, pos);
			// Only switches special mode on; losing a surrounding grill later leaves it special.
			// Flag 2 writes without notifying neighbours, and the scheduled tick then reshapes in
			// the new mode.
			if (shouldBeSpecial && !state.m_61143_(SPECIAL)) {
				state = state.m_61124_(SPECIAL, true);
				level.m_7731_(pos, state, 2);
			}

			// schedule a delayed update (1 tick)
			serverLevel.m_186460_(pos, this, 1);
		}
	}

	/**
	 * Updates the horizontal neighbours of the center and then the neighbours of those that changed.
	 */
	private void performSecondOrderUpdate(Level level, BlockPos center) {
		if (!(level instanceof ServerLevel serverLevel)) return;

		// first order: direct neighbours of the center
		Set<BlockPos> updated = new HashSet<>();
		// The center is seeded so neither phase recomputes it, and a neighbour joins the set only
		// when its state changed. Example: with grills at east and east+1, east+1 is visited only
		// if east changed.
		updated.add(center);

		for (Direction dir : PRIMARY_DIRECTIONS) {
			BlockPos neighborPos = center.m_121945_(dir);
			if (updated.contains(neighborPos)) continue;

			BlockState neighborState = level.m_8055_(neighborPos);
			if (neighborState.m_60734_() instanceof KaojiaZongBlock) {
				BlockState newState = selectBestShapeAndRotation(level, neighborPos, neighborState);
				if (newState != neighborState) {
					level.m_7731_(neighborPos, newState, 3);
					updated.add(neighborPos);
				}
			}
		}

		// second order: neighbours of the first-order blocks that changed
		List<BlockPos> firstPhaseUpdated = new ArrayList<>(updated);
		// Iterates a snapshot because the second phase keeps adding to updated.
		for (BlockPos firstPos : firstPhaseUpdated) {
			if (firstPos.equals(center)) continue;

			for (Direction dir : PRIMARY_DIRECTIONS) {
				BlockPos secondPos = firstPos.m_121945_(dir);
				if (updated.contains(secondPos)) continue;

				BlockState secondState = level.m_8055_(secondPos);
				if (secondState.m_60734_() instanceof KaojiaZongBlock) {
					BlockState newState = selectBestShapeAndRotation(level, secondPos, secondState);
					if (newState != secondState) {
						level.m_7731_(secondPos, newState, 3);
						updated.add(secondPos);
					}
				}
			}
		}
	}

	/**
	 * Picks the shape and rotation with the best match score for the neighbouring ports.
	 */
	private BlockState selectBestShapeAndRotation(Level level, BlockPos pos, BlockState currentState) {
		// Mode comes from the given state, so callers must write SPECIAL before calling, as
		// placement and the first area pass do.
		boolean isSpecialMode = currentState.m_61143_(SPECIAL);

		// 1. ports offered by the neighbours
		Map<Direction, PortType> availablePorts = new EnumMap<>(Direction.class);
		for (Direction dir : Direction.Plane.HORIZONTAL) {
			availablePorts.put(dir, getNeighborPortType(level, pos, dir, isSpecialMode));
		}

		// 2. count connections
		int connectionCount = 0;
		for (PortType pt : availablePorts.values()) {
			if (pt != PortType.NONE) connectionCount++;
		}

		// 3. no connections: plain ZONG, unrotated
		if (connectionCount == 0) {
			// Gives the same result the search would give, since ZONG fits at rotation 0 with
			// score 0 and every other shape needs at least one port.
			return currentState.m_61124_(SHAPE, ShapeType.ZONG).m_61124_(ROTATION, 0);
		}

		// 4. search shapes of the current mode
		ShapeType bestShape = ShapeType.ZONG;
		int bestRotation = 0;
		// Starting at -1 with a strict comparison keeps the first tie in enum and rotation order;
		// when nothing fits, such as a special grill with one SPECIAL neighbour, ZONG at rotation
		// 0 is returned. Example: a normal grill with only a west POTENTIAL_NORMAL neighbour
		// scores ZONG 0 and WAN_KUANG_2 at rotation 0 10, so it picks the latter.
		int bestScore = -1;

		for (ShapeType shape : ShapeType.values()) {
			// skip shapes of the other mode; ZONG is always considered
			if (shape != ShapeType.ZONG && shape.isSpecialShape() != isSpecialMode) continue;

			for (int rotation = 0; rotation < 4; rotation++) {
				int score = shape.getMatchScore(availablePorts, rotation, isSpecialMode);
				if (score > bestScore) {
					bestScore = score;
					bestShape = shape;
					bestRotation = rotation;
				}
			}
		}

		return currentState.m_61124_(SHAPE, bestShape).m_61124_(ROTATION, bestRotation);
	}

	/**
	 * Port the neighbour in the given direction offers towards this block.
	 */
	private PortType getNeighborPortType(Level level, BlockPos pos, Direction direction, boolean isSpecialMode) {
		BlockPos neighborPos = pos.m_121945_(direction);
		BlockState neighborState = level.m_8055_(neighborPos);

		// not a grill: no port
		if (!(neighborState.m_60734_() instanceof KaojiaZongBlock)) {
			return PortType.NONE;
		}

		ShapeType neighborShape = neighborState.m_61143_(SHAPE);
		int neighborRotation = neighborState.m_61143_(ROTATION);
		boolean neighborSpecial = neighborState.m_61143_(SPECIAL);
		Direction towardsMe = direction.m_122424_(); // side of the neighbour facing this block

		// neighbour is ZONG: potential connection when the modes match
		if (neighborShape == ShapeType.ZONG) {
			// A ZONG neighbour offers a potential port only when both share a mode, so the two
			// families never join.
			if (isSpecialMode && neighborSpecial) {
				return PortType.POTENTIAL_SPECIAL;
			} else if (!isSpecialMode && !neighborSpecial) {
				return PortType.POTENTIAL_NORMAL;
			}
			return PortType.NONE;
		}

		// neighbour has a concrete shape: take its port facing us
		PortType actualPort = neighborShape.getPort(towardsMe, neighborRotation);

		// special mode only connects SPECIAL, normal mode only NORMAL
		if (isSpecialMode && actualPort == PortType.NORMAL) {
			return PortType.NONE;
		} else if (!isSpecialMode && actualPort == PortType.SPECIAL) {
			return PortType.NONE;
		}

		return actualPort;
	}

	@Override
	@SuppressWarnings("deprecation")
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		ItemStack heldItem = player.m_21120_(hand);

		// author stick: selection or manual shape editing
		if (heldItem.m_41720_() == ModItems.AUTHOR_STICK.get()) {
			// Selection clicks take priority over manual shape editing while the author stick is
			// held.
			if (SelectionHandler.isInSelectionMode(player)) {
				if (!level.m_5776_()) {
					return handleSelectionClick(level, pos, player);
				}
				return InteractionResult.SUCCESS;
			}

			if (!level.m_5776_()) {
				// Flags 2 | 16 tell no neighbour, so no scheduled tick recomputes the edit; it
				// stays until the grills around it change.
				if (player.m_6144_()) { // sneaking: cycle shape
					// Cycling keeps the rotation and uses getNextValidShape to stay inside the
					// block's current family.
					ShapeType currentShape = state.m_61143_(SHAPE);
					boolean isSpecial = state.m_61143_(SPECIAL);
					ShapeType nextShape = getNextValidShape(currentShape, isSpecial);
					level.m_7731_(pos, state.m_61124_(SHAPE, nextShape), 2 | 16);
				} else { // otherwise: rotate
					int currentRotation = state.m_61143_(ROTATION);
					// Wraps 3 back to 0, so four clicks return to the starting rotation.
					int newRotation = (currentRotation + 1) % 4;
					level.m_7731_(pos, state.m_61124_(ROTATION, newRotation), 2 | 16);
				}
			}
			// m_19078_ gives SUCCESS on the client and CONSUME on the server.
			return InteractionResult.m_19078_(level.m_5776_());
		}

		// toggle special mode and reset to ZONG
		if (heldItem.m_41720_() == Items.f_42574_) {
			if (!level.m_5776_()) {
				boolean currentSpecial = state.m_61143_(SPECIAL);
				BlockState newState = state
						.m_61124_(SHAPE, ShapeType.ZONG)
						.m_61124_(SPECIAL, !currentSpecial);
				// Resetting to ZONG in the new mode makes neighbours of the old family see NONE
				// from it; flag 3 notifies them, and the scheduled tick reshapes this block.
				level.m_7731_(pos, newState, 3);
				if (level instanceof ServerLevel serverLevel) {
					serverLevel.m_186460_(pos, this, 1);
				}
			}
			return InteractionResult.m_19078_(level.m_5776_());
		}

		// The remaining interactions all work through the grill's block entity.
		BlockEntity blockEntity = level.m_7702_(pos);
		if (blockEntity instanceof KaojiaBlockEntity kaojia) {
			ItemStack displayItem = kaojia.getDisplayItem();
			Direction hitFace = hit.m_82434_();

			// seasoning takes priority when food is on the grill
			if (!displayItem.m_41619_() && !heldItem.m_41619_()) {
				// A held item that is not a seasoning falls through to the top-face handling
				// below.
				SeasoningType seasoning = SeasoningType.fromItem(heldItem.m_41720_());

				if (seasoning != SeasoningType.NONE) {
					if (!level.m_5776_()) {
						// A false result means the seasoning was refused, so nothing is consumed
						// and only the duplicate message is shown.
						if (kaojia.applySeasoning(seasoning)) {
							if (!player.m_7500_()) {
								heldItem.m_41774_(1);
								if (!seasoning.requiresAlexsCaves()) {
									ItemStack bottle = new ItemStack(Items.f_42590_);
									// When the inventory cannot take the returned stack, it is
									// passed to m_36176_ rather than lost.
									if (!player.m_150109_().m_36054_(bottle)) {
										player.m_36176_(bottle, false);
									}
								}
							}
							level.m_5594_(null, pos, SoundEvents.f_11769_, SoundSource.BLOCKS, 1.0F, 1.0F);
							player.m_5661_(Component.m_237110_("message.hqbdh_user_defined.seasoning_added_1", getSeasoningDisplayName(seasoning)).m_130940_(ChatFormatting.GREEN), true);
						} else {
							player.m_5661_(Component.m_237115_("message.hqbdh_user_defined.seasoning_duplicate_1").m_130940_(ChatFormatting.YELLOW), true);
						}
					}
					return InteractionResult.m_19078_(level.m_5776_());
				}
			}

			if (hitFace == Direction.UP) {
				// The client returns early, so every top-face change happens on the server.
				if (level.m_5776_()) return InteractionResult.SUCCESS;
				// Placement needs a non-empty held item that is not a block item and an empty
				// grill; a one-item copy goes on the grill while the held stack shrinks
				// separately, and the player's facing is passed along.
				if (!heldItem.m_41619_() && !(heldItem.m_41720_() instanceof BlockItem) && displayItem.m_41619_()) {
					ItemStack toPlace = heldItem.m_41777_();
					toPlace.m_41764_(1);
					kaojia.setDisplayItem(toPlace, player.m_6350_());
					if (!player.m_7500_()) {
						heldItem.m_41774_(1);
					}
					level.m_5594_(null, pos, SoundEvents.f_12013_, SoundSource.BLOCKS, 1.0F, 1.0F);
					return InteractionResult.CONSUME;
				} else if (heldItem.m_41619_() && !displayItem.m_41619_()) {
					ItemStack taken = kaojia.takeDisplayItem();
					if (!taken.m_41619_()) {
						if (!player.m_150109_().m_36054_(taken)) {
							// If the inventory is full, the item appears above the block's center.
							ItemEntity itemEntity = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, taken);
							level.m_7967_(itemEntity);
						}
						level.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.BLOCKS, 0.5F, 1.0F);
					}
					return InteractionResult.CONSUME;
				}
			}
		}
		// Other faces, and top-face clicks that meet neither condition, leave the interaction
		// unhandled.
		return InteractionResult.PASS;
	}

	private String getSeasoningDisplayName(SeasoningType type) {
		// Known seasonings map to fixed literal names; any other type falls back to getName().
		return switch (type) {
			case OIL -> "\u9999\u6cb9";
			case RED_OIL -> "\u7ea2\u6cb9";
			case CUMIN -> "\u5b5c\u7136";
			case SOY_SAUCE -> "\u9171\u6cb9";
			case CHILI_POWDER -> "\u8fa3\u6912\u7c89";
			case URANIUM -> "\u94c0";
			case URANIUM_SHARD -> "\u94c0\u788e\u7247";
			default -> type.getName();
		};
	}

	private InteractionResult handleSelectionClick(Level level, BlockPos clickedPos, Player player) {
		BlockPos firstPos = SelectionHandler.getFirstPos(player);

		// The first click stores a corner in SelectionHandler per player, and the second click
		// completes the selection.
		if (firstPos == null) {
			SelectionHandler.setFirstPos(player, clickedPos);
			player.m_5661_(Component.m_237113_("\u00a7a\u5df2\u9009\u62e9\u7b2c\u4e00\u4e2a\u70e4\u67b6\uff0c\u8bf7\u53f3\u51fb\u7b2c\u4e8c\u4e2a"), true);
		} else {
			// Both corners must share a height, and the selection is cleared either way, so a
			// mismatch means starting over.
			if (firstPos.m_123342_() == clickedPos.m_123342_()) {
				applySpecialModeToArea(level, firstPos, clickedPos);
				player.m_5661_(Component.m_237113_("\u00a7e\u5df2\u5c06\u533a\u57df\u8f6c\u4e3a\u7279\u6b8a\u8fde\u63a5\u6a21\u5f0f"), true);
			} else {
				player.m_5661_(Component.m_237113_("\u00a7c\u4e24\u4e2a\u70e4\u67b6\u5fc5\u987b\u5728\u540c\u4e00\u9ad8\u5ea6\uff01"), true);
			}
			SelectionHandler.clearSelection(player);
		}
		return InteractionResult.CONSUME;
	}

	private void applySpecialModeToArea(Level level, BlockPos pos1, BlockPos pos2) {
		// The area is an inclusive rectangle at pos1's height; for example corners (0,64,0) and
		// (2,64,1) cover 3 × 2 = 6 cells.
		int minX = Math.min(pos1.m_123341_(), pos2.m_123341_());
		int maxX = Math.max(pos1.m_123341_(), pos2.m_123341_());
		int minZ = Math.min(pos1.m_123343_(), pos2.m_123343_());
		int maxZ = Math.max(pos1.m_123343_(), pos2.m_123343_());
		int y = pos1.m_123342_();

		List<BlockPos> toUpdate = new ArrayList<>();

		// pass 1: mark every grill in the area as SPECIAL
		for (int x = minX; x <= maxX; x++) {
			for (int z = minZ; z <= maxZ; z++) {
				BlockPos checkPos = new BlockPos(x, y, z);
				BlockState state = level.m_8055_(checkPos);
				if (state.m_60734_() instanceof KaojiaZongBlock) {
					// Every grill is marked with flag 2 before any shape is computed, so each sees
					// its area neighbours as the same family; a single pass would have earlier
					// grills seeing unmarked neighbours as NONE.
					level.m_7731_(checkPos, state.m_61124_(SPECIAL, true), 2);
					toUpdate.add(checkPos);
				}
			}
		}

		// pass 2: recompute shapes
		for (BlockPos updatePos : toUpdate) {
			// Reads the state again because pass 1 replaced it, and earlier pass-2 writes give
			// later grills real ports to match.
			BlockState state = level.m_8055_(updatePos);
			BlockState newState = selectBestShapeAndRotation(level, updatePos, state);
			if (newState != state) {
				level.m_7731_(updatePos, newState, 3);
			}
		}

		// pass 3: propagate to neighbours
		for (BlockPos updatePos : toUpdate) {
			// Each marked grill propagates on its own, so overlapping areas around neighbours are
			// recomputed more than once.
			performSecondOrderUpdate(level, updatePos);
		}
	}

	private ShapeType getNextValidShape(ShapeType current, boolean isSpecial) {
		ShapeType[] shapes = ShapeType.values();
		int startIndex = current.ordinal();

		// Walks forward from the next ordinal and wraps. Normal order: ZONG, T_KUANG,
		// STRIGHT_KUANG_WANG, GUAI_KUANG_WANG, TEN_KUANG, WAN_KUANG_2, ZONG. Special order: ZONG,
		// STRIGHT_WANG, QUAN_WANG, GUAI_WANG, ZONG.
		for (int i = 1; i <= shapes.length; i++) {
			ShapeType next = shapes[(startIndex + i) % shapes.length];
			if (next == ShapeType.ZONG || next.isSpecialShape() == isSpecial) {
				return next;
			}
		}
		return ShapeType.ZONG;
	}

	@Override
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean pIsMoving) {
		// Only a change to a different block counts; shape and rotation writes keep the entity and
		// its item.
		if (!state.m_60713_(newState.m_60734_())) {
			BlockEntity blockEntity = level.m_7702_(pos);
			if (blockEntity instanceof KaojiaBlockEntity kaojia) {
				ItemStack displayItem = kaojia.getDisplayItem();
				if (!displayItem.m_41619_()) {
					// The item is read before the super call, which removes the block entity, and
					// is dropped at the block's center.
					level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, displayItem));
				}
			}

			// schedule delayed updates for neighbouring grills in the four horizontal directions
			if (level instanceof ServerLevel serverLevel) {
				// Neighbouring grills are rescheduled so that, a tick later, they reshape without
				// this position.
				for (Direction dir : PRIMARY_DIRECTIONS) {
					BlockPos neighborPos = pos.m_121945_(dir);
					if (level.m_8055_(neighborPos).m_60734_() instanceof KaojiaZongBlock) {
						serverLevel.m_186460_(neighborPos, this, 1);
					}
				}
			}
		}
		super.m_6810_(state, level, pos, newState, pIsMoving);
	}

	@Override
	@OnlyIn(Dist.CLIENT)
	public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
		BlockEntity blockEntity = level.m_7702_(pos);
		// Purely visual and client-side; an empty grill shows nothing.
		if (!(blockEntity instanceof KaojiaBlockEntity kaojia)) return;
		if (kaojia.getDisplayItem().m_41619_()) return;
		double x = pos.m_123341_() + 0.5;
		double y = pos.m_123342_() + 0.85;
		double z = pos.m_123343_() + 0.5;
		for (int i = 0; i < 2; i++) {
			// Offsets span 0.6 centred on zero, so particles land within 0.3 of the center on each
			// axis.
			double offsetX = (random.m_188500_() - 0.5) * 0.6;
			double offsetZ = (random.m_188500_() - 0.5) * 0.6;
			level.m_7106_(ModParticles.HOT_POT_STEAM.get(), x + offsetX, y + random.m_188500_() * 0.1, z + offsetZ, 0.0, 0.01, 0.0);
		}
		// Extra particle on roughly one call in three.
		if (random.m_188503_(3) == 0) {
			level.m_7106_(ParticleTypes.f_123762_, x + (random.m_188500_() - 0.5) * 0.4, y + 0.1, z + (random.m_188500_() - 0.5) * 0.4, 0.0, 0.02, 0.0);
		}
		if (kaojia.isCooking()) {
			for (int i = 0; i < 3; i++) {
				double offsetX = (random.m_188500_() - 0.5) * 0.5;
				double offsetZ = (random.m_188500_() - 0.5) * 0.5;
				// Cooking adds three more particles within 0.25 of center, rising at 0.015 to
				// 0.025 with slight horizontal drift.
				level.m_7106_(ModParticles.HOT_POT_STEAM.get(), x + offsetX, y + random.m_188500_() * 0.15, z + offsetZ, (random.m_188500_() - 0.5) * 0.002, 0.015 + random.m_188500_() * 0.01, (random.m_188500_() - 0.5) * 0.002);
			}
			// Extra particle on roughly one call in five while cooking.
			if (random.m_188503_(5) == 0) {
				level.m_7106_(ParticleTypes.f_123756_, x + (random.m_188500_() - 0.5) * 0.3, y, z + (random.m_188500_() - 0.5) * 0.3, 0.0, 0.0, 0.0);
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean m_7278_(BlockState state) {
		// Enables the signal level read by the method below for every state.
		return true;
	}

	@Override
	@SuppressWarnings("deprecation")
	public int m_6782_(BlockState state, Level level, BlockPos pos) {
		BlockEntity be = level.m_7702_(pos);
		if (be instanceof KaojiaBlockEntity kaojia) {
			if (kaojia.getDisplayItem().m_41619_()) return 0;
			// Order matters: cooking is checked before seasoning, so a seasoned item still cooking
			// reads 7, a seasoned resting item reads 12, and a plain resting item reads 15.
			if (kaojia.isCooking()) return 7;
			if (kaojia.hasAnySeasoning()) return 12;
			return 15;
		}
		return 0;
	}

	@SuppressWarnings("unused")
	private int directionToRotation(Direction dir) {
		return switch (dir) {
			case NORTH -> 0;
			case EAST -> 1;
			case SOUTH -> 2;
			case WEST -> 3;
			default -> 0;
		};
	}
}
