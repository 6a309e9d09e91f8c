/*
 * Runs a single-slot smelting process. An input stack is matched against the level's smelting
 * recipes, and a tick counter then advances on the server. When the counter reaches the recipe's
 * cooking time, the result goes to the output and the input is cleared. setInputItem resets
 * progress and decides whether smelting starts. serverTick has to be called repeatedly from
 * outside for progress to move, and it pauses while the output is occupied. Each state change
 * marks the entity changed and sends a block update from the server, and save, load, update tag
 * and packet all carry the same five fields.
 */
package org.valnoria.hqbdh_user_defined.blockentity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class SmeltingStationBlockEntity extends BlockEntity {

    // 输入物品
    private ItemStack inputItem = ItemStack.f_41583_;

    // 输出物品（可能是熔炼后的结果）
    private ItemStack outputItem = ItemStack.f_41583_;

    // 熔炼进度
    private int smeltingProgress = 0;
    /**
     * Only set from the recipe's m_43753_ when a recipe is found; otherwise it keeps its previous
     * value.
     */
    private int smeltingTotalTime = 0;
    private boolean isSmelting = false;

    public SmeltingStationBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SMELTING_STATION.get(), pos, state);
    }

    /**
     * 获取输入物品
     */
    public ItemStack getInputItem() {
        return inputItem;
    }

    /**
     * 设置输入物品
     */
    public void setInputItem(ItemStack stack) {
        // Stored as given, without m_41777_, so the caller's stack and this field are the same
        // object.
        this.inputItem = stack;
        // Any new input restarts from zero, even if it is the same item that was already smelting.
        this.smeltingProgress = 0;
        this.isSmelting = false;

        // 如果有物品，检查是否可以熔炼
        if (!stack.m_41619_() && this.f_58857_ != null) {
            Optional<SmeltingRecipe> recipe = getRecipe(stack);
            if (recipe.isPresent()) {
                this.smeltingTotalTime = recipe.get().m_43753_();
                this.isSmelting = true;
            }
        }

        m_6596_();
        syncToClient();
    }

    /**
     * 获取输出物品
     */
    public ItemStack getOutputItem() {
        return outputItem;
    }

    /**
     * 设置输出物品
     */
    public void setOutputItem(ItemStack stack) {
        // Also stored as given; serverTick only advances while this stays m_41619_, so the output
        // must be cleared from outside before the next item can finish.
        this.outputItem = stack;
        m_6596_();
        syncToClient();
    }

    /**
     * 获取熔炼进度（0-熔炼总时间）
     */
    public int getSmeltingProgress() {
        return smeltingProgress;
    }

    /**
     * 获取熔炼总时间（刻）
     */
    public int getSmeltingTotalTime() {
        return smeltingTotalTime;
    }

    /**
     * 是否正在熔炼
     */
    public boolean isSmelting() {
        return isSmelting;
    }

    /**
     * 服务端更新逻辑
     */
    public void serverTick() {
        // Progress is counted only on the server; clients receive the values through the sync.
        if (this.f_58857_ == null || this.f_58857_.m_5776_()) return;

        // All three conditions must hold. A full output pauses the count without resetting it, so
        // with a cooking time of 200 the 200th qualifying tick completes, however many paused
        // ticks fall in between.
        if (isSmelting && !inputItem.m_41619_() && outputItem.m_41619_()) {
            smeltingProgress++;

            // Using >= means a loaded total of 0 finishes on the first qualifying tick.
            if (smeltingProgress >= smeltingTotalTime) {
                // 熔炼完成
                Optional<SmeltingRecipe> recipe = getRecipe(inputItem);
                // The recipe is looked up again because the input may have changed since it was
                // checked. If nothing matches now, the input stays and only smelting stops.
                if (recipe.isPresent()) {
                    ItemStack result = recipe.get().m_8043_(this.f_58857_.m_9598_()).m_41777_();
                    // Output is set before the input is cleared. setInputItem then resets progress
                    // and isSmelting itself, and the two lines after it also cover the path where
                    // no recipe was found.
                    setOutputItem(result);
                    setInputItem(ItemStack.f_41583_); // 消耗输入物品
                }
                smeltingProgress = 0;
                isSmelting = false;
            }

            // Marking and syncing on every qualifying tick lets clients watch the progress count
            // up.
            m_6596_();
            syncToClient();
        }
    }

    /**
     * 尝试获取可熔炼的配方
     */
    private Optional<SmeltingRecipe> getRecipe(ItemStack input) {
        if (this.f_58857_ == null) return Optional.empty();

        // The recipe manager matches against a container, so the single stack is wrapped in one.
        Container container = new SimpleContainer(input);
        return this.f_58857_.m_7465_().m_44015_(RecipeType.f_44108_, container, this.f_58857_);
    }

    /**
     * 同步到客户端
     */
    private void syncToClient() {
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        CompoundTag inputTag = new CompoundTag();
        // The input is written even when empty, and loading reads both stacks unconditionally, so
        // the saved data always holds all five keys.
        inputItem.m_41739_(inputTag);
        tag.m_128365_("InputItem", inputTag);

        CompoundTag outputTag = new CompoundTag();
        outputItem.m_41739_(outputTag);
        tag.m_128365_("OutputItem", outputTag);

        tag.m_128405_("SmeltingProgress", smeltingProgress);
        tag.m_128405_("SmeltingTotalTime", smeltingTotalTime);
        tag.m_128379_("IsSmelting", isSmelting);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.inputItem = ItemStack.m_41712_(tag.m_128469_("InputItem"));
        this.outputItem = ItemStack.m_41712_(tag.m_128469_("OutputItem"));
        this.smeltingProgress = tag.m_128451_("SmeltingProgress");
        this.smeltingTotalTime = tag.m_128451_("SmeltingTotalTime");
        this.isSmelting = tag.m_128471_("IsSmelting");
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        // The update tag carries the same fields as the save, so clients get progress and the
        // total time as well as the stacks.
        m_183515_(tag);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
