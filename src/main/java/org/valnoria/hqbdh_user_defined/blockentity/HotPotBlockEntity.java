/*
 * Runs a stackable hot pot that holds two item slots. Each slot travels along an animated path and
 * is handed between pots in a column, and it cooks on the server while the column stands on a
 * heat-source block. Each tick refreshes the cached layer role and heat flag, advances both slots'
 * progress toward 1, and at 1 tries a transfer. Slot 1 climbs the column, switches to slot 2 in
 * the top pot, descends, and switches back in the bottom pot. Jiaozi items cook by JiaoziItem
 * timings and other items by campfire recipes, both at half time. Every visible change is saved,
 * marked changed and pushed to clients through syncToClient.
 */
package org.valnoria.hqbdh_user_defined.blockentity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.valnoria.hqbdh_user_defined.block.AbstractHotPotBlock;
import org.valnoria.hqbdh_user_defined.item.JiaoziItem;
import org.jetbrains.annotations.Nullable;

public class HotPotBlockEntity extends BlockEntity {
    /**
     * The block directly under the lowest pot of a column must carry this tag for hasHeatSource to
     * become true and cooking to run.
     */
    public static final TagKey<Block> HEAT_SOURCES = BlockTags.create(new ResourceLocation("farmersdelight", "heat_sources"));

    /**
     * Slot 1 is the rising slot and slot 2 the descending one; an empty stack means the slot is
     * free and its animation, transfer and cooking are skipped.
     */
    private ItemStack stack1 = ItemStack.f_41583_;
    private ItemStack stack2 = ItemStack.f_41583_;

    /**
     * Progress runs from 0 to 1 along the slot's path; the prev values hold the previous tick's
     * progress so clients can interpolate between ticks.
     */
    private float stack1Progress = 0.0f;
    private float stack2Progress = 0.0f;
    private float prevStack1Progress = 0.0f;
    private float prevStack2Progress = 0.0f;

    /**
     * Progress added per tick: at 0.008 a slot needs about 125 ticks to reach 1, at 0.005 about
     * 200 ticks.
     */
    public static final float ANIMATION_SPEED = 0.008f;
    public static final float ANIMATION_SPEED_SLOW = 0.005f;

    /**
     * CookTime counts ticks toward CookTimeTotal; a total of 0 means "not yet looked up" and -1
     * means nothing to cook, and both values travel with the item on transfers.
     */
    private int stack1CookTime = 0;
    private int stack2CookTime = 0;
    private int stack1CookTimeTotal = 0;
    private int stack2CookTimeTotal = 0;
    /**
     * Halves every cook time: a 600-tick recipe takes 300 ticks, and a 1-tick recipe gives
     * (int)0.5 = 0, which Math.max lifts to 1.
     */
    private static final float COOK_SPEED_MULTIPLIER = 0.5f;

    public HotPotBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.HOT_POT.get(), pos, state);
    }

    public ItemStack getStack1() { return stack1; }
    public ItemStack getStack2() { return stack2; }

    /**
     * Clears the cook timers so the next cooking tick looks up the new item's time; progress
     * resets only when the slot is emptied, so swapping an item keeps its place on the path.
     */
    public void setStack1(ItemStack stack) {
        this.stack1 = stack;
        this.stack1CookTime = 0;
        this.stack1CookTimeTotal = 0;
        if (stack.m_41619_()) {
            this.stack1Progress = 0.0f;
            this.prevStack1Progress = 0.0f;
        }
        m_6596_();
        syncToClient();
    }

    public void setStack2(ItemStack stack) {
        this.stack2 = stack;
        this.stack2CookTime = 0;
        this.stack2CookTimeTotal = 0;
        if (stack.m_41619_()) {
            this.stack2Progress = 0.0f;
            this.prevStack2Progress = 0.0f;
        }
        m_6596_();
        syncToClient();
    }

    /**
     * Replace the item only: timers and progress stay, and nothing is marked changed or synced, so
     * the caller must handle both.
     */
    public void setStack1NoSync(ItemStack stack) { this.stack1 = stack; }
    public void setStack2NoSync(ItemStack stack) { this.stack2 = stack; }

    public float getStack1Progress() { return stack1Progress; }
    public float getStack2Progress() { return stack2Progress; }
    public float getPrevStack1Progress() { return prevStack1Progress; }
    public float getPrevStack2Progress() { return prevStack2Progress; }

    /**
     * Setting prev to the same value stops the renderer from interpolating a jump from the old
     * position.
     */
    public void setStack1ProgressDirectly(float progress) { this.stack1Progress = this.prevStack1Progress = progress; }
    public void setStack2ProgressDirectly(float progress) { this.stack2Progress = this.prevStack2Progress = progress; }

    /**
     * Interpolates by partial tick, e.g. prev 0.400, current 0.408, partialTick 0.5 gives 0.404.
     */
    public float getSmoothedStack1Progress(float partialTick) {
        return lerp(prevStack1Progress, stack1Progress, partialTick);
    }

    public float getSmoothedStack2Progress(float partialTick) {
        return lerp(prevStack2Progress, stack2Progress, partialTick);
    }

    private float lerp(float prev, float curr, float partialTick) {
        return prev + (curr - prev) * partialTick;
    }

    /**
     * The pot's role in a vertical column; it picks both the animation speed and where a finished
     * slot goes.
     */
    public enum LayerType { TOP, MIDDLE, BOTTOM, SINGLE }

    private LayerType cachedLayerType = LayerType.SINGLE;
    private boolean layerTypeDirty = true;

    /**
     * Recomputes lazily from the current block state, and only once a level is attached; if the
     * role changed, progress is remapped before the cached value is returned.
     */
    public LayerType getLayerType() {
        if (layerTypeDirty && f_58857_ != null) {
            LayerType oldType = cachedLayerType;
            updateLayerType(m_58900_());
            layerTypeDirty = false;
            if (oldType != cachedLayerType) handleLayerTransition(oldType, cachedLayerType);
        }
        return cachedLayerType;
    }

    /**
     * Also flags the heat check, since a changed column can change which block lies under its
     * lowest pot.
     */
    public void markLayerTypeDirty() {
        layerTypeDirty = true;
        heatSourceDirty = true;
    }

    /**
     * The heat flag is refreshed when marked dirty or when the cooldown runs out, not on every
     * tick.
     */
    private boolean hasHeatSource = false;
    private boolean heatSourceDirty = true;
    private int heatSourceCheckCooldown = 0;
    private static final int HEAT_CHECK_INTERVAL = 20;

    public boolean hasHeatSource() { return hasHeatSource; }
    public void markHeatSourceDirty() { this.heatSourceDirty = true; }

    /**
     * The layer goes first because animation speed and transfer routing read cachedLayerType; heat
     * comes before cooking. Animation runs on both sides, while transfers and cooking run only
     * when the level is not client-side.
     */
    public void tick(Level level, BlockPos pos, BlockState state) {
        if (layerTypeDirty) {
            LayerType oldType = cachedLayerType;
            updateLayerType(state);
            layerTypeDirty = false;
            if (oldType != cachedLayerType) handleLayerTransition(oldType, cachedLayerType);
        }

        // After a check the counter falls from 20 to 0 over 20 ticks and the next tick checks
        // again, so an unmarked pot rechecks every 21 ticks.
        if (heatSourceDirty || heatSourceCheckCooldown <= 0) {
            updateHeatSource(level, pos, state);
            heatSourceDirty = false;
            heatSourceCheckCooldown = HEAT_CHECK_INTERVAL;
        } else {
            heatSourceCheckCooldown--;
        }

        tickStack1Animation(level, pos);
        tickStack2Animation(level, pos);

        if (!level.f_46443_ && hasHeatSource) tickCooking(level);
    }

    /**
     * Uses the entity's own level, position and state, and does nothing before a level is
     * attached.
     */
    public void tick() {
        if (f_58857_ != null) {
            tick(f_58857_, f_58858_, m_58900_());
        }
    }

    /**
     * prev is copied before advancing so interpolation spans exactly this tick. Slot 1 moves
     * slowly in TOP and SINGLE pots. At 1 the transfer is retried every tick until it succeeds,
     * with prev equal to current, so a blocked item stays still.
     */
    private void tickStack1Animation(Level level, BlockPos pos) {
        if (stack1.m_41619_()) return;

        prevStack1Progress = stack1Progress;

        if (stack1Progress < 1.0f) {
            float speed = (cachedLayerType == LayerType.TOP || cachedLayerType == LayerType.SINGLE)
                    ? ANIMATION_SPEED_SLOW : ANIMATION_SPEED;
            stack1Progress += speed;

            if (stack1Progress >= 1.0f) {
                stack1Progress = 1.0f;
                if (!level.f_46443_) tryStack1Transfer(level, pos);
            }
        } else {
            if (!level.f_46443_) tryStack1Transfer(level, pos);
        }
    }

    /**
     * Mirrors slot 1, but slot 2 moves slowly in BOTTOM and SINGLE pots, where it turns back into
     * slot 1.
     */
    private void tickStack2Animation(Level level, BlockPos pos) {
        if (stack2.m_41619_()) return;

        prevStack2Progress = stack2Progress;

        if (stack2Progress < 1.0f) {
            float speed = (cachedLayerType == LayerType.BOTTOM || cachedLayerType == LayerType.SINGLE)
                    ? ANIMATION_SPEED_SLOW : ANIMATION_SPEED;
            stack2Progress += speed;

            if (stack2Progress >= 1.0f) {
                stack2Progress = 1.0f;
                if (!level.f_46443_) tryStack2Transfer(level, pos);
            }
        } else {
            if (!level.f_46443_) tryStack2Transfer(level, pos);
        }
    }

    /**
     * SINGLE and TOP pots move slot 1 into their own slot 2, and only if that slot is empty;
     * MIDDLE and BOTTOM pots push it to the pot above. The boolean result is ignored by the
     * animation callers.
     */
    private boolean tryStack1Transfer(Level level, BlockPos pos) {
        if (stack1.m_41619_()) return false;
        return switch (cachedLayerType) {
            case SINGLE -> {
                if (stack2.m_41619_()) { internalMoveStack1ToStack2(); yield true; }
                yield false;
            }
            case MIDDLE, BOTTOM -> transferStack1Up(level, pos);
            case TOP -> {
                if (stack2.m_41619_()) { internalMoveStack1ToStack2(); yield true; }
                yield false;
            }
        };
    }

    /**
     * SINGLE and BOTTOM pots turn slot 2 into their own empty slot 1; MIDDLE and TOP pots push it
     * down.
     */
    private boolean tryStack2Transfer(Level level, BlockPos pos) {
        if (stack2.m_41619_()) return false;
        return switch (cachedLayerType) {
            case SINGLE -> {
                if (stack1.m_41619_()) { internalMoveStack2ToStack1(); yield true; }
                yield false;
            }
            case MIDDLE, TOP -> transferStack2Down(level, pos);
            case BOTTOM -> {
                if (stack1.m_41619_()) { internalMoveStack2ToStack1(); yield true; }
                yield false;
            }
        };
    }

    /**
     * Copies the item, carries its cook timers over so partial cooking continues, restarts the
     * path at 0 and clears slot 1.
     */
    private void internalMoveStack1ToStack2() {
        stack2 = stack1.m_41777_();
        stack2Progress = 0.0f;
        prevStack2Progress = 0.0f;
        stack2CookTime = stack1CookTime;
        stack2CookTimeTotal = stack1CookTimeTotal;

        stack1 = ItemStack.f_41583_;
        stack1Progress = 0.0f;
        prevStack1Progress = 0.0f;
        stack1CookTime = 0;
        stack1CookTimeTotal = 0;
        m_6596_();
        syncToClient();
    }

    private void internalMoveStack2ToStack1() {
        stack1 = stack2.m_41777_();
        stack1Progress = 0.0f;
        prevStack1Progress = 0.0f;
        stack1CookTime = stack2CookTime;
        stack1CookTimeTotal = stack2CookTimeTotal;

        stack2 = ItemStack.f_41583_;
        stack2Progress = 0.0f;
        prevStack2Progress = 0.0f;
        stack2CookTime = 0;
        stack2CookTimeTotal = 0;
        m_6596_();
        syncToClient();
    }

    /**
     * Fields of the pot above are written directly rather than through setStack1, which would
     * reset its cook timers. If that pot's slot 1 is busy nothing moves and the caller retries
     * next tick. If no pot is above, the item is dropped into the world at the position above and
     * the slot is cleared.
     */
    private boolean transferStack1Up(Level level, BlockPos pos) {
        if (stack1.m_41619_()) return false;
        BlockPos abovePos = pos.m_7494_();
        if (level.m_7702_(abovePos) instanceof HotPotBlockEntity aboveBE) {
            if (aboveBE.stack1.m_41619_()) {
                aboveBE.stack1 = stack1.m_41777_();
                aboveBE.stack1Progress = 0.0f;
                aboveBE.prevStack1Progress = 0.0f;
                aboveBE.stack1CookTime = stack1CookTime;
                aboveBE.stack1CookTimeTotal = stack1CookTimeTotal;
                aboveBE.m_6596_();
                aboveBE.syncToClient();

                stack1 = ItemStack.f_41583_;
                stack1Progress = 0.0f;
                prevStack1Progress = 0.0f;
                stack1CookTime = 0;
                stack1CookTimeTotal = 0;
                m_6596_();
                syncToClient();
                return true;
            }
            return false;
        } else {
            Block.m_49840_(level, abovePos, stack1.m_41777_());
            stack1 = ItemStack.f_41583_;
            stack1Progress = 0.0f;
            prevStack1Progress = 0.0f;
            stack1CookTime = 0;
            stack1CookTimeTotal = 0;
            m_6596_();
            syncToClient();
            return true;
        }
    }

    /**
     * Mirrors transferStack1Up for the pot below, except that without a pot below the item is
     * dropped at this pot's own position.
     */
    private boolean transferStack2Down(Level level, BlockPos pos) {
        if (stack2.m_41619_()) return false;
        BlockPos belowPos = pos.m_7495_();
        if (level.m_7702_(belowPos) instanceof HotPotBlockEntity belowBE) {
            if (belowBE.stack2.m_41619_()) {
                belowBE.stack2 = stack2.m_41777_();
                belowBE.stack2Progress = 0.0f;
                belowBE.prevStack2Progress = 0.0f;
                belowBE.stack2CookTime = stack2CookTime;
                belowBE.stack2CookTimeTotal = stack2CookTimeTotal;
                belowBE.m_6596_();
                belowBE.syncToClient();

                stack2 = ItemStack.f_41583_;
                stack2Progress = 0.0f;
                prevStack2Progress = 0.0f;
                stack2CookTime = 0;
                stack2CookTimeTotal = 0;
                m_6596_();
                syncToClient();
                return true;
            }
            return false;
        } else {
            Block.m_49840_(level, pos, stack2.m_41777_());
            stack2 = ItemStack.f_41583_;
            stack2Progress = 0.0f;
            prevStack2Progress = 0.0f;
            stack2CookTime = 0;
            stack2CookTimeTotal = 0;
            m_6596_();
            syncToClient();
            return true;
        }
    }

    /**
     * Zeroing the timers of an empty slot makes the next item there start with a fresh lookup.
     */
    private void tickCooking(Level level) {
        if (!stack1.m_41619_()) cookStack1(level);
        else { stack1CookTime = 0; stack1CookTimeTotal = 0; }

        if (!stack2.m_41619_()) cookStack2(level);
        else { stack2CookTime = 0; stack2CookTimeTotal = 0; }
    }

    /**
     * Jiaozi that are not yet cooked take their time from JiaoziItem, halved (a raw time of 200
     * gives 100 ticks). When done the total becomes -1, which the campfire branch leaves
     * untouched. The item is not looked up again until the slot is set or emptied.
     */
    private void cookStack1(Level level) {
        if (JiaoziItem.isJiaozi(stack1) && !JiaoziItem.isCooked(stack1)) {
            if (stack1CookTimeTotal == 0) {
                int rawTime = JiaoziItem.getCookTime(stack1, level);
                stack1CookTimeTotal = Math.max(1, (int)(rawTime * COOK_SPEED_MULTIPLIER));
                stack1CookTime = 0;
            }
            if (stack1CookTimeTotal > 0) {
                stack1CookTime++;
                if (stack1CookTime >= stack1CookTimeTotal) {
                    stack1 = JiaoziItem.cookJiaozi(stack1, level);
                    stack1CookTime = 0;
                    stack1CookTimeTotal = -1;
                    m_6596_();
                    syncToClient();
                }
            }
            return;
        }

        // A total of -1 marks a stack that has nothing left to cook
        if (stack1CookTimeTotal == 0) {
            // The recipe is looked up only while the total is 0; with no matching recipe the slot
            // is parked at -1 and skips lookups on later ticks.
            Optional<CampfireCookingRecipe> recipe = findCampfireRecipe(level, stack1);
            if (recipe.isPresent()) {
                stack1CookTimeTotal = Math.max(1, (int)(recipe.get().m_43753_() * COOK_SPEED_MULTIPLIER));
                stack1CookTime = 0;
            } else {
                stack1CookTimeTotal = -1;
            }
        }

        if (stack1CookTimeTotal > 0) {
            stack1CookTime++;
            if (stack1CookTime >= stack1CookTimeTotal) {
                // The recipe is looked up again at completion, and if it no longer matches, the
                // item is left as it is and parked at -1.
                Optional<CampfireCookingRecipe> recipe = findCampfireRecipe(level, stack1);
                if (recipe.isPresent()) {
                    ItemStack result = recipe.get().m_8043_(level.m_9598_()).m_41777_();
                    // Output count copies input count, so 5 raw items become 5 cooked ones.
                    // Resetting the total to 0 lets the output be checked for its own recipe next
                    // tick.
                    result.m_41764_(stack1.m_41613_());
                    stack1 = result;
                    stack1CookTime = 0;
                    stack1CookTimeTotal = 0;
                    m_6596_();
                    syncToClient();
                } else {
                    stack1CookTimeTotal = -1;
                }
            }
        }
    }

    /**
     * Same rules as cookStack1, applied to slot 2's stack and timers.
     */
    private void cookStack2(Level level) {
        if (JiaoziItem.isJiaozi(stack2) && !JiaoziItem.isCooked(stack2)) {
            if (stack2CookTimeTotal == 0) {
                int rawTime = JiaoziItem.getCookTime(stack2, level);
                stack2CookTimeTotal = Math.max(1, (int)(rawTime * COOK_SPEED_MULTIPLIER));
                stack2CookTime = 0;
            }
            if (stack2CookTimeTotal > 0) {
                stack2CookTime++;
                if (stack2CookTime >= stack2CookTimeTotal) {
                    stack2 = JiaoziItem.cookJiaozi(stack2, level);
                    stack2CookTime = 0;
                    stack2CookTimeTotal = -1;
                    m_6596_();
                    syncToClient();
                }
            }
            return;
        }

        if (stack2CookTimeTotal == 0) {
            Optional<CampfireCookingRecipe> recipe = findCampfireRecipe(level, stack2);
            if (recipe.isPresent()) {
                stack2CookTimeTotal = Math.max(1, (int)(recipe.get().m_43753_() * COOK_SPEED_MULTIPLIER));
                stack2CookTime = 0;
            } else {
                stack2CookTimeTotal = -1;
            }
        }

        if (stack2CookTimeTotal > 0) {
            stack2CookTime++;
            if (stack2CookTime >= stack2CookTimeTotal) {
                Optional<CampfireCookingRecipe> recipe = findCampfireRecipe(level, stack2);
                if (recipe.isPresent()) {
                    ItemStack result = recipe.get().m_8043_(level.m_9598_()).m_41777_();
                    result.m_41764_(stack2.m_41613_());
                    stack2 = result;
                    stack2CookTime = 0;
                    stack2CookTimeTotal = 0;
                    m_6596_();
                    syncToClient();
                } else {
                    stack2CookTimeTotal = -1;
                }
            }
        }
    }

    /**
     * Matches against a one-item copy so the stack size cannot affect matching and the stored
     * stack is left unchanged; an empty input returns no recipe.
     */
    private Optional<CampfireCookingRecipe> findCampfireRecipe(Level level, ItemStack input) {
        if (input.m_41619_()) return Optional.empty();
        ItemStack testStack = input.m_41777_();
        testStack.m_41764_(1);
        SimpleContainer container = new SimpleContainer(testStack);
        return level.m_7465_().m_44015_(RecipeType.f_44111_, container, level);
    }

    // Walks down to the lowest pot of the stack and checks the block beneath it
    private void updateHeatSource(Level level, BlockPos pos, BlockState state) {
        // The loop climbs down while the block below is a hot pot, e.g. pots at y=64, 65 and 66
        // checked from 66 end at 64, so the block at y=63 decides the flag.
        BlockPos bottomPos = pos;
        while (true) {
            BlockPos belowPos = bottomPos.m_7495_();
            BlockState belowState = level.m_8055_(belowPos);
            if (belowState.m_204336_(AbstractHotPotBlock.HOT_POT_BLOCKS)) {
                bottomPos = belowPos;
            } else {
                break;
            }
        }
        BlockPos heatCheckPos = bottomPos.m_7495_();
        BlockState heatCheckState = level.m_8055_(heatCheckPos);
        hasHeatSource = heatCheckState.m_204336_(HEAT_SOURCES);
    }

    // UP/DOWN are true when that side is exposed, i.e. no pot is stacked there
    private void updateLayerType(BlockState state) {
        // A state from another block counts as SINGLE, so both slots turn around inside this pot.
        if (!(state.m_60734_() instanceof AbstractHotPotBlock)) {
            cachedLayerType = LayerType.SINGLE;
            return;
        }
        boolean exposedAbove = state.m_61143_(AbstractHotPotBlock.UP);
        boolean exposedBelow = state.m_61143_(AbstractHotPotBlock.DOWN);
        boolean hasAbove = !exposedAbove;
        boolean hasBelow = !exposedBelow;

        // No pot on either side gives SINGLE, a pot only below gives TOP, a pot only above gives
        // BOTTOM, and pots on both sides give MIDDLE.
        if (!hasAbove && !hasBelow) {
            cachedLayerType = LayerType.SINGLE;
        } else if (!hasAbove && hasBelow) {
            cachedLayerType = LayerType.TOP;
        } else if (hasAbove && !hasBelow) {
            cachedLayerType = LayerType.BOTTOM;
        } else {
            cachedLayerType = LayerType.MIDDLE;
        }
    }

    /**
     * Each non-empty slot's position on the old role's path is converted by TrajectoryHelper into
     * progress on the new role's path, then clamped to 0..1. prev is set equal so the item does
     * not appear to jump.
     */
    private void handleLayerTransition(LayerType oldType, LayerType newType) {
        if (!stack1.m_41619_()) {
            float[] oldPos = TrajectoryHelper.getStack1Position(oldType, stack1Progress);
            float newProg = TrajectoryHelper.reverseStack1Progress(newType, oldPos);
            stack1Progress = clamp01(newProg);
            prevStack1Progress = stack1Progress;
        }
        if (!stack2.m_41619_()) {
            float[] oldPos = TrajectoryHelper.getStack2Position(oldType, stack2Progress);
            float newProg = TrajectoryHelper.reverseStack2Progress(newType, oldPos);
            stack2Progress = clamp01(newProg);
            prevStack2Progress = stack2Progress;
        }
    }

    private float clamp01(float v) { return Math.max(0.0f, Math.min(1.0f, v)); }

    /**
     * Saves the items, progress, heat flag and cook timers; prev progress and layer role are not
     * written, since loading rebuilds them.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Stack1", stack1.m_41739_(new CompoundTag()));
        tag.m_128365_("Stack2", stack2.m_41739_(new CompoundTag()));
        tag.m_128350_("Stack1Progress", stack1Progress);
        tag.m_128350_("Stack2Progress", stack2Progress);
        tag.m_128379_("HasHeatSource", hasHeatSource);
        tag.m_128405_("Stack1CookTime", stack1CookTime);
        tag.m_128405_("Stack2CookTime", stack2CookTime);
        tag.m_128405_("Stack1CookTimeTotal", stack1CookTimeTotal);
        tag.m_128405_("Stack2CookTimeTotal", stack2CookTimeTotal);
    }

    /**
     * Missing keys read as empty stacks and zeros. prev is set equal to current, and both dirty
     * flags are raised so role and heat are recomputed from the world at the next tick or
     * getLayerType call.
     */
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        stack1 = ItemStack.m_41712_(tag.m_128469_("Stack1"));
        stack2 = ItemStack.m_41712_(tag.m_128469_("Stack2"));
        stack1Progress = tag.m_128457_("Stack1Progress");
        stack2Progress = tag.m_128457_("Stack2Progress");
        prevStack1Progress = stack1Progress;
        prevStack2Progress = stack2Progress;
        hasHeatSource = tag.m_128471_("HasHeatSource");
        stack1CookTime = tag.m_128451_("Stack1CookTime");
        stack2CookTime = tag.m_128451_("Stack2CookTime");
        stack1CookTimeTotal = tag.m_128451_("Stack1CookTimeTotal");
        stack2CookTimeTotal = tag.m_128451_("Stack2CookTimeTotal");
        layerTypeDirty = true;
        heatSourceDirty = true;
    }

    /**
     * Reuses the full save data so clients get the items, progress and cook timers needed for
     * rendering.
     */
    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    /**
     * The packet is built from this entity, so it carries the update tag above.
     */
    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    /**
     * Only a server-side pot sends; it passes the unchanged state as both old and new so clients
     * refresh the block entity data.
     */
    private void syncToClient() {
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    /**
     * The new state is not read; the role and heat are rebuilt from the world on the next tick.
     */
    public void onBlockStateChange(BlockState newState) {
        layerTypeDirty = true;
        heatSourceDirty = true;
    }
}
