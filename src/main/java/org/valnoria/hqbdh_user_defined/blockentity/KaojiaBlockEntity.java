/*
 * A grill block that shows one item with a facing and, on the server, cooks it over time using
 * campfire recipes found through CampfireCookingHelper. Placing an item stores it, resets all
 * cooking state and seasonings, then sets up one timer per slot for a BBQ stick or a single timer
 * for any other item. Each server tick advances those timers, replaces finished items with their
 * recipe results while keeping seasoning flags, then marks the entity changed and syncs.
 * Seasonings are kept in a set and written onto the item; taking a stick names it from its
 * contents. All state is saved, loaded and sent to clients through NBT.
 */
package org.valnoria.hqbdh_user_defined.blockentity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.valnoria.hqbdh_user_defined.item.BbqStickItem;
import org.valnoria.hqbdh_user_defined.registry.ModItems;
import org.valnoria.hqbdh_user_defined.util.CampfireCookingHelper;
import org.valnoria.hqbdh_user_defined.util.SeasoningType;
import org.valnoria.hqbdh_user_defined.util.SkewerNamingUtil;
import org.jetbrains.annotations.Nullable;

public class KaojiaBlockEntity extends BlockEntity {
    /**
     * Cooking tracks at most this many stick slots; stick items past index 4 are never cooked.
     */
    public static final int MAX_SLOTS = 5;

    private ItemStack displayItem = ItemStack.f_41583_;
    private Direction itemDirection = Direction.NORTH;

    // 烧烤功能 NBT 字段
    private boolean isCooking = false;
    /**
     * Index i matches slot i of the stick's slot list. A total time of 0 means nothing to cook in
     * that slot, and slotCooked is set once the slot finishes or is found empty.
     */
    private int[] cookingProgress = new int[MAX_SLOTS];
    private int[] cookingTotalTime = new int[MAX_SLOTS];
    private boolean[] slotCooked = new boolean[MAX_SLOTS];

    // 普通物品烧烤的进度
    private int normalCookingProgress = 0;
    /**
     * Used only when the displayed item is not a BBQ stick.
     */
    private int normalCookingTotalTime = 0;

    // 记录已应用的调味料列表
    private Set<SeasoningType> appliedSeasonings = new HashSet<>();

    public KaojiaBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.KAOJIA_ZONG.get(), pos, state);
    }

    public ItemStack getDisplayItem() {
        return displayItem;
    }

    public Direction getItemDirection() {
        return itemDirection;
    }

    /**
     * 设置要显示的物品和朝向
     */
    public void setDisplayItem(ItemStack stack, Direction direction) {
        this.displayItem = stack.m_41777_();
        this.itemDirection = direction;
        // The reset runs before setup, so a new item never inherits progress or seasonings from
        // the one it replaces.
        resetCookingState();

        // 如果物品可以烧烤，初始化烧烤状态
        if (!stack.m_41619_() && this.f_58857_ != null && !this.f_58857_.m_5776_()) {
            initializeCooking();
        }

        this.m_6596_();
        this.syncToClient();
    }

    /**
     * 取出显示的物品
     */
    public ItemStack takeDisplayItem() {
        // An empty grill returns an empty stack and leaves all state as is.
        if (displayItem.m_41619_()) {
            return ItemStack.f_41583_;
        }
        ItemStack result = displayItem.m_41777_();

        // 如果是BBQ串，更新名称
        if (result.m_41720_() == ModItems.BBQ_STICK.get()) {
            // Only the returned stack is renamed; the stored item is cleared right after.
            updateSkewerName(result);
        }

        this.displayItem = ItemStack.f_41583_;
        resetCookingState();
        this.m_6596_();
        this.syncToClient();
        return result;
    }

    /**
     * 初始化烧烤状态
     */
    private void initializeCooking() {
        if (f_58857_ == null) return;

        if (displayItem.m_41720_() == ModItems.BBQ_STICK.get()) {
            // BBQ串需要为每个槽位初始化
            List<ItemStack> slotItems = BbqStickItem.getSlotItems(displayItem);
            boolean hasAnyCookable = false;

            // The loop covers at most MAX_SLOTS entries: a 7-item stick processes slots 0–4, while
            // a 3-item stick leaves slots 3 and 4 at their reset values (total 0, not cooked).
            for (int i = 0; i < Math.min(slotItems.size(), MAX_SLOTS); i++) {
                ItemStack slotItem = slotItems.get(i);
                if (!slotItem.m_41619_() && CampfireCookingHelper.hasCampfireRecipe(f_58857_, slotItem)) {
                    cookingTotalTime[i] = CampfireCookingHelper.getCookingTime(f_58857_, slotItem);
                    cookingProgress[i] = 0;
                    slotCooked[i] = false;
                    hasAnyCookable = true;
                } else {
                    cookingTotalTime[i] = 0;
                    cookingProgress[i] = 0;
                    // A non-empty slot without a recipe keeps total 0 and is not marked cooked;
                    // tickBbqStickCooking and the all-done check skip it because its total is 0.
                    slotCooked[i] = slotItem.m_41619_(); // 空槽标记为已完成
                }
            }

            // A stick holding only items without recipes never starts cooking.
            isCooking = hasAnyCookable;
        } else {
            // 普通物品烧烤
            if (CampfireCookingHelper.hasCampfireRecipe(f_58857_, displayItem)) {
                normalCookingTotalTime = CampfireCookingHelper.getCookingTime(f_58857_, displayItem);
                normalCookingProgress = 0;
                isCooking = true;
            }
        }
    }

    /**
     * 重置烧烤状态
     */
    private void resetCookingState() {
        isCooking = false;
        for (int i = 0; i < MAX_SLOTS; i++) {
            cookingProgress[i] = 0;
            cookingTotalTime[i] = 0;
            slotCooked[i] = false;
        }
        normalCookingProgress = 0;
        normalCookingTotalTime = 0;
        appliedSeasonings.clear();
    }

    /**
     * 服务器端Tick更新
     */
    public void serverTick() {
        if (f_58857_ == null || f_58857_.m_5776_() || displayItem.m_41619_()) {
            return;
        }

        if (!isCooking) {
            return;
        }

        boolean changed = false;

        if (displayItem.m_41720_() == ModItems.BBQ_STICK.get()) {
            // BBQ串烧烤
            changed = tickBbqStickCooking();
        } else {
            // 普通物品烧烤
            changed = tickNormalCooking();
        }

        // Both tick helpers return true on every tick that advances progress, so the entity is
        // marked changed and synced on each tick while cooking.
        if (changed) {
            this.m_6596_();
            this.syncToClient();
        }
    }

    /**
     * BBQ串烧烤更新
     */
    private boolean tickBbqStickCooking() {
        // The slot list is read fresh from the stick each tick; changes reach the stick only
        // through setSlotItems below.
        List<ItemStack> slotItems = BbqStickItem.getSlotItems(displayItem);
        boolean anyChanged = false;
        boolean stillCooking = false;

        for (int i = 0; i < Math.min(slotItems.size(), MAX_SLOTS); i++) {
            // Skips finished slots and those with nothing to cook.
            if (slotCooked[i] || cookingTotalTime[i] <= 0) {
                continue; // 跳过已完成或空槽
            }

            ItemStack slotItem = slotItems.get(i);
            // A slot that has become empty since setup is marked finished rather than cooked.
            if (slotItem.m_41619_()) {
                slotCooked[i] = true;
                continue;
            }

            cookingProgress[i]++;
            stillCooking = true;

            // Example: with a total time of 600 the slot is replaced on the 600th tick it is
            // advanced.
            if (cookingProgress[i] >= cookingTotalTime[i]) {
                // 烧烤完成，替换物品
                ItemStack result = CampfireCookingHelper.getCookingResult(f_58857_, slotItem);
                if (!result.m_41619_()) {
                    // 保留原物品的调味料标记
                    if (slotItem.m_41782_()) {
                        CompoundTag oldTag = slotItem.m_41783_();
                        CompoundTag newTag = result.m_41784_();
                        // 复制调味料标记
                        for (SeasoningType type : SeasoningType.values()) {
                            // Only seasoning flags whose tag name is non-null and set on the raw
                            // item are copied onto the cooked result.
                            if (type.getNbtTag() != null && oldTag.m_128471_(type.getNbtTag())) {
                                newTag.m_128379_(type.getNbtTag(), true);
                            }
                        }
                    }
                    slotItems.set(i, result);
                    anyChanged = true;
                }
                // The slot is marked finished even when the recipe result is empty, so it stops
                // cooking without being replaced.
                slotCooked[i] = true;
            }
        }

        if (anyChanged) {
            // Writes the cooked items back into the stick, then re-adds every recorded seasoning
            // to the stick itself.
            BbqStickItem.setSlotItems(displayItem, slotItems);
            // 重新应用调味料到BBQ串
            applySeasoningsToItem(displayItem);
        }

        // 检查是否全部完成
        boolean allDone = true;
        // Scans all MAX_SLOTS entries; slots the loop above never reached still have total 0 and
        // count as done.
        for (int i = 0; i < MAX_SLOTS; i++) {
            if (cookingTotalTime[i] > 0 && !slotCooked[i]) {
                allDone = false;
                break;
            }
        }

        if (allDone) {
            isCooking = false;
        }

        // Returning true while any slot advanced makes serverTick sync every cooking tick.
        return anyChanged || stillCooking;
    }

    /**
     * 普通物品烧烤更新
     */
    private boolean tickNormalCooking() {
        // Stops cooking when there is no timer or it has already run out.
        if (normalCookingTotalTime <= 0 || normalCookingProgress >= normalCookingTotalTime) {
            isCooking = false;
            return false;
        }

        normalCookingProgress++;

        if (normalCookingProgress >= normalCookingTotalTime) {
            // 烧烤完成
            ItemStack result = CampfireCookingHelper.getCookingResult(f_58857_, displayItem);
            // If the result is empty the item stays unchanged with isCooking still true; on the
            // next tick the check at the top sees progress at the total and stops cooking.
            if (!result.m_41619_()) {
                // 应用调味料到结果物品
                applySeasoningsToItem(result);
                displayItem = result;
                isCooking = false;
                return true;
            }
        }

        return true;
    }

    /**
     * 应用调味料
     *
     * @return true如果成功应用
     */
    public boolean applySeasoning(SeasoningType seasoning) {
        // SeasoningType.NONE and an empty grill are rejected before anything is recorded.
        if (seasoning == SeasoningType.NONE || displayItem.m_41619_()) {
            return false;
        }

        // 检查是否已经应用过
        if (appliedSeasonings.contains(seasoning)) {
            // A seasoning already applied returns false and changes nothing.
            return false;
        }

        // 应用到物品
        appliedSeasonings.add(seasoning);

        if (displayItem.m_41720_() == ModItems.BBQ_STICK.get()) {
            // BBQ串：同时给BBQ串和所有第二层物品附加调味料特质
            BbqStickItem.addSeasoning(displayItem, seasoning);
            
            // 给所有第二层物品也附加调味料特质
            List<ItemStack> slotItems = BbqStickItem.getSlotItems(displayItem);
            // Unlike cooking, this loop covers every slot item on the stick, including any past
            // MAX_SLOTS.
            for (ItemStack slotItem : slotItems) {
                if (!slotItem.m_41619_()) {
                    CompoundTag tag = slotItem.m_41784_();
                    if (seasoning.getNbtTag() != null) {
                        tag.m_128379_(seasoning.getNbtTag(), true);
                    }
                }
            }
            // 保存更新后的槽位物品
            BbqStickItem.setSlotItems(displayItem, slotItems);
        } else {
            // 普通物品：检查已应用的调味料并添加NBT
            applySeasoningsToItem(displayItem);
        }

        this.m_6596_();
        this.syncToClient();
        return true;
    }

    /**
     * 将已记录的调味料应用到物品
     */
    private void applySeasoningsToItem(ItemStack stack) {
        if (stack.m_41619_()) {
            return;
        }

        if (stack.m_41720_() == ModItems.BBQ_STICK.get()) {
            // BBQ串：添加所有调味料
            for (SeasoningType seasoning : appliedSeasonings) {
                // NONE is skipped for sticks; for other items any seasoning with a null tag name
                // is skipped.
                if (seasoning != SeasoningType.NONE) {
                    BbqStickItem.addSeasoning(stack, seasoning);
                }
            }
        } else {
            // 普通物品：直接添加NBT标记
            CompoundTag tag = stack.m_41784_();
            for (SeasoningType seasoning : appliedSeasonings) {
                if (seasoning.getNbtTag() != null) {
                    tag.m_128379_(seasoning.getNbtTag(), true);
                }
            }
        }
    }

    /**
     * 更新BBQ串名称
     */
    private void updateSkewerName(ItemStack stack) {
        if (stack.m_41720_() != ModItems.BBQ_STICK.get()) {
            return;
        }

        List<ItemStack> slotItems = BbqStickItem.getSlotItems(stack);
        // The name is built from the stick's current slot items, so it reflects whatever was
        // cooked.
        Component name = SkewerNamingUtil.generateSkewerName(slotItems);
        stack.m_41714_(name);
    }

    /**
     * 获取已应用的调味料列表
     */
    public Set<SeasoningType> getAppliedSeasonings() {
        // Returns a new set, so callers cannot change the recorded seasonings.
        return new HashSet<>(appliedSeasonings);
    }

    /**
     * 是否有任何调味料
     */
    public boolean hasAnySeasoning() {
        return !appliedSeasonings.isEmpty();
    }

    /**
     * 是否包含特定调味料
     */
    public boolean hasSeasoning(SeasoningType type) {
        return appliedSeasonings.contains(type);
    }

    // ========== 烧烤状态访问方法 ==========

    /**
     * 是否正在烧烤
     */
    public boolean isCooking() {
        return isCooking;
    }

    /**
     * 获取槽位烧烤进度
     */
    public int getSlotCookingProgress(int slot) {
        // Out-of-range slots read as 0 instead of throwing.
        if (slot < 0 || slot >= MAX_SLOTS) return 0;
        return cookingProgress[slot];
    }

    /**
     * 获取槽位烧烤总时间
     */
    public int getSlotCookingTotalTime(int slot) {
        if (slot < 0 || slot >= MAX_SLOTS) return 0;
        return cookingTotalTime[slot];
    }

    /**
     * 获取槽位烧烤进度百分比 (0.0 - 1.0)
     */
    public float getSlotCookingPercent(int slot) {
        int total = getSlotCookingTotalTime(slot);
        if (total <= 0) return 0;
        // Example: progress 300 of total 600 gives 0.5; a slot with total 0 gives 0.
        return (float) getSlotCookingProgress(slot) / total;
    }

    /**
     * 槽位是否已烧烤完成
     */
    public boolean isSlotCooked(int slot) {
        if (slot < 0 || slot >= MAX_SLOTS) return false;
        return slotCooked[slot];
    }

    /**
     * 获取普通物品烧烤进度
     */
    public int getNormalCookingProgress() {
        return normalCookingProgress;
    }

    /**
     * 获取普通物品烧烤总时间
     */
    public int getNormalCookingTotalTime() {
        return normalCookingTotalTime;
    }

    /**
     * 获取普通物品烧烤进度百分比
     */
    public float getNormalCookingPercent() {
        if (normalCookingTotalTime <= 0) return 0;
        // Example: progress 150 of total 600 gives 0.25; a total of 0 gives 0 rather than dividing
        // by zero.
        return (float) normalCookingProgress / normalCookingTotalTime;
    }

    /**
     * 同步数据到客户端
     */
    private void syncToClient() {
        // Same client update as the hot pot: only with a level present and m_5776_ false, passing
        // the current state as both old and new.
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    // ========== NBT 序列化 ==========

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("DisplayItem", displayItem.m_41739_(new CompoundTag()));
        // The facing is stored as an int and turned back into a Direction on load.
        tag.m_128405_("ItemDirection", itemDirection.m_122416_());

        // 烧烤状态
        tag.m_128379_("IsCooking", isCooking);
        tag.m_128385_("CookingProgress", cookingProgress);
        tag.m_128385_("CookingTotalTime", cookingTotalTime);

        // Each boolean slot flag is stored as one byte, 1 or 0.
        byte[] cookedBytes = new byte[MAX_SLOTS];
        for (int i = 0; i < MAX_SLOTS; i++) {
            cookedBytes[i] = (byte) (slotCooked[i] ? 1 : 0);
        }
        tag.m_128382_("SlotCooked", cookedBytes);

        tag.m_128405_("NormalCookingProgress", normalCookingProgress);
        tag.m_128405_("NormalCookingTotalTime", normalCookingTotalTime);

        // 保存已应用的调味料列表
        ListTag seasoningList = new ListTag();
        for (SeasoningType seasoning : appliedSeasonings) {
            CompoundTag seasoningTag = new CompoundTag();
            // Seasonings are stored by enum constant name and looked up again by name on load.
            seasoningTag.m_128359_("Type", seasoning.name());
            seasoningList.add(seasoningTag);
        }
        tag.m_128365_("AppliedSeasonings", seasoningList);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        displayItem = ItemStack.m_41712_(tag.m_128469_("DisplayItem"));

        // 默认朝向为北
        int dirValue = tag.m_128451_("ItemDirection");
        itemDirection = Direction.m_122407_(dirValue);
        // Falls back to north when the stored int gives no Direction.
        if (itemDirection == null) {
            itemDirection = Direction.NORTH;
        }

        // 烧烤状态
        isCooking = tag.m_128471_("IsCooking");

        int[] progress = tag.m_128465_("CookingProgress");
        int[] totalTime = tag.m_128465_("CookingTotalTime");
        byte[] cookedBytes = tag.m_128463_("SlotCooked");

        // Missing or shorter arrays fill the remaining slots with 0 and false, so loading never
        // reads past an array's end.
        for (int i = 0; i < MAX_SLOTS; i++) {
            cookingProgress[i] = i < progress.length ? progress[i] : 0;
            cookingTotalTime[i] = i < totalTime.length ? totalTime[i] : 0;
            slotCooked[i] = i < cookedBytes.length && cookedBytes[i] != 0;
        }

        normalCookingProgress = tag.m_128451_("NormalCookingProgress");
        normalCookingTotalTime = tag.m_128451_("NormalCookingTotalTime");

        // 加载已应用的调味料列表
        appliedSeasonings.clear();
        // The list is read only when the key holds the expected tag type; otherwise the set stays
        // empty.
        if (tag.m_128425_("AppliedSeasonings", 9)) {
            ListTag seasoningList = tag.m_128437_("AppliedSeasonings", 10);
            for (int i = 0; i < seasoningList.size(); i++) {
                CompoundTag seasoningTag = seasoningList.m_128728_(i);
                try {
                    // valueOf throws on a name that matches no constant, and such entries are
                    // dropped.
                    SeasoningType type = SeasoningType.valueOf(seasoningTag.m_128461_("Type"));
                    appliedSeasonings.add(type);
                } catch (Exception ignored) {
                    // 忽略无法识别的调味料类型
                }
            }
        }
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        // Clients get the full saved state, including cooking progress and seasonings, through the
        // update tag.
        m_183515_(tag);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    // ========== Tick 方法（供外部调用） ==========

    /**
     * 服务器端Tick
     */
    public static void tick(Level level, BlockPos pos, BlockState state, KaojiaBlockEntity blockEntity) {
        // Delegates only off the client side; serverTick repeats this check and also returns early
        // for an empty grill or when nothing is cooking.
        if (!level.m_5776_()) {
            blockEntity.serverTick();
        }
    }
}
