/*
 * Holds five item stacks for a block and keeps them saved and mirrored to clients. Callers read
 * and write slots by index. Out-of-range indices are ignored on write and answer
 * ItemStack.f_41583_ on read. setSlotItem marks the entity changed and, on the server, sends a
 * block update; setSlotItemWithoutUpdate only replaces the array entry. Saving writes one compound
 * per slot into a list and loading reads them back by position. The update tag and packet reuse
 * that same save, so clients receive the same slot list.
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
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class LongAnShanWorkBlockEntity extends BlockEntity {

    /** Five item slots */
    private final ItemStack[] slotItems = new ItemStack[5];
    private static final String SLOT_ITEMS_KEY = "SlotItems";

    public LongAnShanWorkBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LONG_AN_SHAN_WORK.get(), pos, state);
        for (int i = 0; i < slotItems.length; i++) {
            // Without this fill the array would start as nulls and getFirstEmptySlot, getItemCount
            // and saving would fail on a fresh entity.
            slotItems[i] = ItemStack.f_41583_;
        }
    }

    // ========== Slot Management ==========

    /** Get the item in the specified slot */
    public ItemStack getSlotItem(int slot) {
        if (slot >= 0 && slot < slotItems.length) return slotItems[slot];
        return ItemStack.f_41583_;
    }

    /** Set the item in the specified slot and sync it to clients */
    public void setSlotItem(int slot, ItemStack item) {
        if (slot < 0 || slot >= slotItems.length) return;
        // Stores the same m_41777_ form that getAllItems hands out as copies, so a caller changing
        // its stack afterwards does not alter the slot.
        slotItems[slot] = item.m_41777_();
        m_6596_();
        // m_6596_ above runs on both sides, but the block update is only sent when a level is
        // attached and it is not the client side.
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    /** Set slot item without triggering client sync */
    public void setSlotItemWithoutUpdate(int slot, ItemStack item) {
        // Same bounds rule as setSlotItem, but on its own this neither marks the entity changed
        // nor sends an update.
        if (slot >= 0 && slot < slotItems.length) {
            slotItems[slot] = item.m_41777_();
        }
    }

    /** Get copies of all items in slot order */
    public List<ItemStack> getAllItems() {
        List<ItemStack> items = new ArrayList<>();
        for (ItemStack item : slotItems) {
            items.add(item.m_41777_());
        }
        return items;
    }

    /** Find the first empty slot */
    public int getFirstEmptySlot() {
        // Scans from slot 0 upward: with slots 0 and 1 filled and 2 empty it returns 2; with all
        // five filled it returns -1.
        for (int i = 0; i < slotItems.length; i++) {
            if (slotItems[i].m_41619_()) return i;
        }
        return -1;
    }

    /** Find the last non-empty slot */
    public int getLastFilledSlot() {
        // Scans from slot 4 downward, so gaps are skipped: with only slots 0 and 3 filled it
        // returns 3; with all empty it returns -1.
        for (int i = slotItems.length - 1; i >= 0; i--) {
            if (!slotItems[i].m_41619_()) return i;
        }
        return -1;
    }

    /** Count the non-empty slots */
    public int getItemCount() {
        // Counts by content, not position, so slots 0 and 3 filled gives 2 even though
        // getLastFilledSlot gives 3.
        int count = 0;
        for (ItemStack item : slotItems) {
            if (!item.m_41619_()) count++;
        }
        return count;
    }

    // ========== Persistence ==========

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ListTag listTag = new ListTag();
        for (ItemStack item : slotItems) {
            // Every slot writes an entry, an empty one as a compound with no keys, so the list
            // position always equals the slot index.
            CompoundTag itemTag = new CompoundTag();
            if (!item.m_41619_()) {
                item.m_41739_(itemTag);
            }
            listTag.add(itemTag);
        }
        tag.m_128365_(SLOT_ITEMS_KEY, listTag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Loading only happens when the key holds a list of the checked tag type; otherwise the
        // current slot contents are kept.
        if (tag.m_128425_(SLOT_ITEMS_KEY, 9)) {
            ListTag listTag = tag.m_128437_(SLOT_ITEMS_KEY, 10); // 10 = CompoundTag
            // Bounded by both lengths: a shorter list leaves the later slots unchanged, and a
            // longer one is cut to five.
            for (int i = 0; i < slotItems.length && i < listTag.size(); i++) {
                CompoundTag itemTag = listTag.m_128728_(i);
                // The keyless compound written for an empty slot maps back to ItemStack.f_41583_
                // instead of being parsed.
                slotItems[i] = itemTag.m_128456_() ? ItemStack.f_41583_ : ItemStack.m_41712_(itemTag);
            }
        }
    }

    @Override
    public CompoundTag m_5995_() {
        // Filling the update tag through the save method keeps the client copy in step with
        // exactly what is stored on disk.
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
