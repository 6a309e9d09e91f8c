/*
 * Holds five item slots and seven seasoning flags for a placed stick, and converts them to and
 * from a BbqStickItem stack. loadFromItemStack copies the slots and flags in from a stick stack.
 * createItemStack builds a new stick from the current state, and getCachedItemStack reuses that
 * result until something marks it dirty. The same slots and flags are written to NBT for saving
 * and for the client update tag. Each public mutator follows one order: mark the cache dirty, call
 * m_6596_, then syncToClient.
 */
package org.valnoria.hqbdh_user_defined.blockentity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.valnoria.hqbdh_user_defined.item.BbqStickItem;
import org.valnoria.hqbdh_user_defined.registry.ModItems;
import org.jetbrains.annotations.Nullable;

/**
 * BBQ烧烤棍的方块实体
 */
public class BbqStickBlockEntity extends BlockEntity {


    // ========== 常量 ==========
    public static final String SLOT_ITEMS_KEY = "BbqSlotItems";
    /**
     * The constructor, setSlotItems, loadFromItemStack and loadSlotItems each rebuild slotItems to
     * exactly this many entries.
     */
    public static final int MAX_SLOTS = 5;
    
    public static final String TAG_HAS_OIL = "HasOil";
    public static final String TAG_HAS_RED_OIL = "HasRedOil";
    public static final String TAG_HAS_CUMIN = "HasCumin";
    public static final String TAG_HAS_SOY_SAUCE = "HasSoySauce";
    public static final String TAG_HAS_CHILI_POWDER = "HasChiliPowder";
    public static final String TAG_HAS_URANIUM = "HasUranium";
    public static final String TAG_HAS_URANIUM_SHARD = "HasUraniumShard";
    
    // 兼容性标记
    public static final String TAG_OIL_SOAKED = "OilSoaked";
    /**
     * These keys are read as alternatives for five of the flags but are never written. The two
     * uranium flags have no such alternative.
     */
    public static final String TAG_RED_OIL_SOAKED = "RedOilSoaked";
    public static final String TAG_CUMIN_SOAKED = "CuminSoaked";
    public static final String TAG_SOY_SAUCE_SOAKED = "SoySauceSoaked";
    public static final String TAG_CHILI_POWDER_SOAKED = "ChiliPowderSoaked";

    // ========== 数据字段 ==========
    private List<ItemStack> slotItems = new ArrayList<>();
    
    /**
     * The flags have no setters; only loadFromItemStack and loadSeasonings assign them.
     */
    private boolean hasOil = false;
    private boolean hasRedOil = false;
    private boolean hasCumin = false;
    private boolean hasSoySauce = false;
    private boolean hasChiliPowder = false;
    private boolean hasUranium = false;
    private boolean hasUraniumShard = false;
    
    // ========== 缓存 ==========
    private ItemStack cachedItemStack = null;
    /**
     * This starts true, so the first getCachedItemStack call always builds a stack.
     */
    private boolean itemStackDirty = true;

    // ========== 构造函数 ==========
    public BbqStickBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BBQ_STICK_BLOCK.get(), pos, state);
        // 初始化5个空槽位
        for (int i = 0; i < MAX_SLOTS; i++) {
            // The list starts filled with f_41583_, so getSlotItem can index any of the five
            // slots.
            slotItems.add(ItemStack.f_41583_);
        }
    }

    // ========== 缓存管理 ==========
    public ItemStack getCachedItemStack() {
        // Later calls return the same ItemStack instance until markItemStackDirty runs.
        if (itemStackDirty || cachedItemStack == null) {
            cachedItemStack = createItemStack();
            itemStackDirty = false;
        }
        return cachedItemStack;
    }
    
    private void markItemStackDirty() {
        this.itemStackDirty = true;
    }

    // ========== 槽位物品管理 ==========
    public List<ItemStack> getSlotItems() { 
        // The list is a fresh ArrayList, so adding or removing entries does not touch slotItems,
        // but its elements are the same ItemStack objects.
        return new ArrayList<>(slotItems); 
    }
    
    public void setSlotItems(List<ItemStack> items) {
        slotItems.clear();
        // The input is padded or cut to five. Three items fill slots 0 to 2 and leave 3 and 4
        // empty; seven items keep only the first five.
        for (int i = 0; i < MAX_SLOTS; i++) {
            if (i < items.size()) {
                slotItems.add(items.get(i).m_41777_());
            } else {
                slotItems.add(ItemStack.f_41583_);
            }
        }
        markItemStackDirty();
        m_6596_();
        syncToClient();
    }
    
    public ItemStack getSlotItem(int slot) {
        // An index outside 0 to 4 returns f_41583_ instead of throwing.
        if (slot >= 0 && slot < MAX_SLOTS) return slotItems.get(slot);
        return ItemStack.f_41583_;
    }
    
    public void setSlotItem(int slot, ItemStack item) {
        // An out-of-range slot is ignored without marking the cache dirty or syncing.
        if (slot >= 0 && slot < MAX_SLOTS) {
            slotItems.set(slot, item.m_41777_());
            markItemStackDirty();
            m_6596_();
            syncToClient();
        }
    }
    
    public boolean hasAnyItem() {
        return slotItems.stream().anyMatch(stack -> !stack.m_41619_());
    }
    
    public int getItemCount() {
        // Counts the slots where m_41619_() is false, so the result is between 0 and 5.
        return (int) slotItems.stream().filter(stack -> !stack.m_41619_()).count();
    }

    // ========== 序列化方法 ==========
    public void loadFromItemStack(ItemStack stack) {
        // A stack that is not a BbqStickItem leaves slots, flags and cache untouched and sends no
        // update.
        if (stack.m_41720_() instanceof BbqStickItem) {
            List<ItemStack> items = BbqStickItem.getSlotItems(stack);
            
            // 同步槽位物品
            slotItems.clear();
            for (int i = 0; i < MAX_SLOTS; i++) {
                if (i < items.size()) {
                    slotItems.add(items.get(i).m_41777_());
                } else {
                    slotItems.add(ItemStack.f_41583_);
                }
            }
            
            // 同步调味品状态
            if (stack.m_41782_()) {
                CompoundTag tag = stack.m_41783_();
                // Each of the first five flags is true if either its Has key or its older Soaked
                // key is set.
                hasOil = tag.m_128471_(TAG_HAS_OIL) || tag.m_128471_(TAG_OIL_SOAKED);
                hasRedOil = tag.m_128471_(TAG_HAS_RED_OIL) || tag.m_128471_(TAG_RED_OIL_SOAKED);
                hasCumin = tag.m_128471_(TAG_HAS_CUMIN) || tag.m_128471_(TAG_CUMIN_SOAKED);
                hasSoySauce = tag.m_128471_(TAG_HAS_SOY_SAUCE) || tag.m_128471_(TAG_SOY_SAUCE_SOAKED);
                hasChiliPowder = tag.m_128471_(TAG_HAS_CHILI_POWDER) || tag.m_128471_(TAG_CHILI_POWDER_SOAKED);
                hasUranium = tag.m_128471_(TAG_HAS_URANIUM);
                hasUraniumShard = tag.m_128471_(TAG_HAS_URANIUM_SHARD);
            } else {
                // A stack without a tag clears every flag, including both uranium flags.
                hasOil = hasRedOil = hasCumin = hasSoySauce = hasChiliPowder = hasUranium = hasUraniumShard = false;
            }
            
            markItemStackDirty();
            m_6596_();
            syncToClient();
        }
    }
    
    public ItemStack createItemStack() {
        // Each call builds a new stack; getCachedItemStack is the path that avoids rebuilding.
        ItemStack stack = new ItemStack(ModItems.BBQ_STICK.get());
        
        BbqStickItem.setSlotItems(stack, slotItems);
        
        CompoundTag tag = stack.m_41784_();
        // Only true flags are written, so a false flag leaves no key on the stack.
        if (hasOil) tag.m_128379_(TAG_HAS_OIL, true);
        if (hasRedOil) tag.m_128379_(TAG_HAS_RED_OIL, true);
        if (hasCumin) tag.m_128379_(TAG_HAS_CUMIN, true);
        if (hasSoySauce) tag.m_128379_(TAG_HAS_SOY_SAUCE, true);
        if (hasChiliPowder) tag.m_128379_(TAG_HAS_CHILI_POWDER, true);
        if (hasUranium) tag.m_128379_(TAG_HAS_URANIUM, true);
        if (hasUraniumShard) tag.m_128379_(TAG_HAS_URANIUM_SHARD, true);
        
        return stack;
    }

    // ========== NBT 持久化 ==========
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        saveSlotItems(tag);
        saveSeasonings(tag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        loadSlotItems(tag);
        loadSeasonings(tag);
        // Loading marks the cache dirty but does not call m_6596_ or syncToClient.
        markItemStackDirty();
    }

    private void saveSlotItems(CompoundTag tag) {
        ListTag listTag = new ListTag();
        for (int i = 0; i < MAX_SLOTS; i++) {
            CompoundTag itemTag = new CompoundTag();
            // Every slot writes one entry, and an empty slot writes an empty CompoundTag, so the
            // list always has five entries in slot order.
            if (i < slotItems.size() && !slotItems.get(i).m_41619_()) {
                slotItems.get(i).m_41739_(itemTag);
            }
            listTag.add(itemTag);
        }
        tag.m_128365_(SLOT_ITEMS_KEY, listTag);
    }

    private void loadSlotItems(CompoundTag tag) {
        slotItems.clear();
        
        // When the m_128425_ check fails, the else branch fills five empty slots, so slotItems
        // always ends with MAX_SLOTS entries.
        if (tag.m_128425_(SLOT_ITEMS_KEY, 9)) {
            ListTag listTag = tag.m_128437_(SLOT_ITEMS_KEY, 10);
            
            for (int i = 0; i < MAX_SLOTS; i++) {
                // A list with fewer than five entries is padded with empty slots, and entries past
                // the fifth are ignored.
                if (i < listTag.size()) {
                    CompoundTag itemTag = listTag.m_128728_(i);
                    // An empty compound becomes an empty slot, matching how saveSlotItems writes
                    // empty slots.
                    if (!itemTag.m_128456_()) {
                        slotItems.add(ItemStack.m_41712_(itemTag));
                    } else {
                        slotItems.add(ItemStack.f_41583_);
                    }
                } else {
                    slotItems.add(ItemStack.f_41583_);
                }
            }
        } else {
            for (int i = 0; i < MAX_SLOTS; i++) {
                slotItems.add(ItemStack.f_41583_);
            }
        }
    }
    
    private void saveSeasonings(CompoundTag tag) {
        if (hasOil) tag.m_128379_(TAG_HAS_OIL, true);
        if (hasRedOil) tag.m_128379_(TAG_HAS_RED_OIL, true);
        if (hasCumin) tag.m_128379_(TAG_HAS_CUMIN, true);
        if (hasSoySauce) tag.m_128379_(TAG_HAS_SOY_SAUCE, true);
        if (hasChiliPowder) tag.m_128379_(TAG_HAS_CHILI_POWDER, true);
        if (hasUranium) tag.m_128379_(TAG_HAS_URANIUM, true);
        if (hasUraniumShard) tag.m_128379_(TAG_HAS_URANIUM_SHARD, true);
    }

    private void loadSeasonings(CompoundTag tag) {
        // This logic matches loadFromItemStack, so the NBT and item paths accept the same keys.
        hasOil = tag.m_128471_(TAG_HAS_OIL) || tag.m_128471_(TAG_OIL_SOAKED);
        hasRedOil = tag.m_128471_(TAG_HAS_RED_OIL) || tag.m_128471_(TAG_RED_OIL_SOAKED);
        hasCumin = tag.m_128471_(TAG_HAS_CUMIN) || tag.m_128471_(TAG_CUMIN_SOAKED);
        hasSoySauce = tag.m_128471_(TAG_HAS_SOY_SAUCE) || tag.m_128471_(TAG_SOY_SAUCE_SOAKED);
        hasChiliPowder = tag.m_128471_(TAG_HAS_CHILI_POWDER) || tag.m_128471_(TAG_CHILI_POWDER_SOAKED);
        hasUranium = tag.m_128471_(TAG_HAS_URANIUM);
        hasUraniumShard = tag.m_128471_(TAG_HAS_URANIUM_SHARD);
    }

    // ========== 网络同步 ==========
    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        // The update tag carries the slots and flags as well, so the client copy is built from the
        // same data as the save.
        saveSlotItems(tag);
        saveSeasonings(tag);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    private void syncToClient() {
        // The call runs only when f_58857_ is set and m_5776_() is false; it passes the current
        // m_58900_() as both the old and new state.
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }
}
