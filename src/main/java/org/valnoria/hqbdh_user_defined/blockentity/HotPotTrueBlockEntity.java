/*
 * Holds two ingredient stacks for an unfinished pot block and, on the server, replaces that block
 * with one of five finished pot blocks once the pair matches a recipe. Each setter stores its
 * stack, zeroes the countdown so the next server tick checks at once, and pushes an update to
 * clients. tick counts down and calls checkRecipeAndConvert, which asks findMatchingRecipe for a
 * target block; that method tests fixed item/tag pairs in either order through matchPair. On a
 * match convertToHotPot empties both stacks and places the target block. The stacks are saved
 * under Stack1 and Stack2 and are also sent in the client update tag.
 */
package org.valnoria.hqbdh_user_defined.blockentity;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.valnoria.hqbdh_user_defined.registry.ModBlocks;
import org.jetbrains.annotations.Nullable;

public class HotPotTrueBlockEntity extends BlockEntity {
    // 配方所需的 TAG
    public static final TagKey<Item> TAG_SALT = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("hqbdh_user_defined", "salt"));
    public static final TagKey<Item> TAG_TOMATO = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("hqbdh_user_defined", "tomato"));
    public static final TagKey<Item> TAG_SPICY = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("hqbdh_user_defined", "spicy"));
    public static final TagKey<Item> TAG_STRAWBERRIES = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("hqbdh_user_defined", "strawberries"));
    public static final TagKey<Item> TAG_MILK = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("hqbdh_user_defined", "milk"));

    /**
     * The setters store the passed stack reference as is; this class makes no copy.
     */
    private ItemStack stack1 = ItemStack.f_41583_;
    private ItemStack stack2 = ItemStack.f_41583_;
    /**
     * Ticks left before the next recipe check; zero or less means check on the next server tick.
     */
    private int recipeCheckCooldown = 0;
    private static final int RECIPE_CHECK_INTERVAL = 10; // 每10个游戏刻检查一次配方

    public HotPotTrueBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.HOT_POT_TRUE.get(), pos, state);
    }

    public ItemStack getStack1() {
        return stack1;
    }

    public ItemStack getStack2() {
        return stack2;
    }

    public void setStack1(ItemStack stack) {
        this.stack1 = stack;
        this.recipeCheckCooldown = 0; // 重置冷却时间，立即检查配方
        this.m_6596_();
        this.syncToClient();
    }

    public void setStack2(ItemStack stack) {
        this.stack2 = stack;
        this.recipeCheckCooldown = 0; // 重置冷却时间，立即检查配方
        this.m_6596_();
        this.syncToClient();
    }

    /**
     * Worked timing: with the cooldown at 0 a tick checks and sets it to 10, the next ten ticks
     * count it down to 0, and the eleventh tick checks again, so a check runs every 11 server
     * ticks unless a setter zeroes it early.
     */
    public void tick(Level level, BlockPos pos, BlockState state) {
        if (level.f_46443_) {
            return; // 只在服务端处理
        }

        // 定期检查配方（持续检查，静默替换）
        if (recipeCheckCooldown <= 0) {
            checkRecipeAndConvert(level, pos);
            recipeCheckCooldown = RECIPE_CHECK_INTERVAL;
        } else {
            recipeCheckCooldown--;
        }
    }

    /**
     * 检查配方并在满足条件时转换方块（静默进行，不显示动画）
     */
    private void checkRecipeAndConvert(Level level, BlockPos pos) {
        // 没有物品时不检查
        if (stack1.m_41619_() || stack2.m_41619_()) {
            return;
        }

        // 检查是否满足配方（两个物品都放入即可触发）
        Block targetBlock = findMatchingRecipe(stack1, stack2);
        if (targetBlock == null) {
            // 不满足配方，继续等待用户调整
            return;
        }

        // 满足配方，立即静默转换方块
        convertToHotPot(level, pos, targetBlock);
    }

    /**
     * 查找匹配的配方
     *
     * @return 目标方块，如果不匹配任何配方则返回 null
     */
    @Nullable
    private Block findMatchingRecipe(ItemStack firstStack, ItemStack secondStack) {
        // 配方1: water_bucket + salt = plain_hot_pot
        if (matchPair(firstStack, secondStack, this::isWaterBucket, this::isSalt)) {
            // Recipes are tried top to bottom and the first match wins, e.g. a water bucket paired
            // with an item tagged both salt and tomato yields the plain pot, not the tomato pot.
            return ModBlocks.PLAIN_HOT_POT.get();
        }

        // 配方2: milk + salt = milk_hot_pot
        if (matchPair(firstStack, secondStack, this::isMilk, this::isSalt)) {
            return ModBlocks.MILK_HOT_POT.get();
        }

        // 配方3: water_bucket + tomato = tomato_hot_pot
        if (matchPair(firstStack, secondStack, this::isWaterBucket, this::isTomato)) {
            return ModBlocks.TOMATO_HOT_POT.get();
        }

        // 配方4: spicy + water_bucket = spicy_hot_pot
        if (matchPair(firstStack, secondStack, this::isSpicy, this::isWaterBucket)) {
            return ModBlocks.SPICY_HOT_POT.get();
        }

        // 配方5: strawberries + milk = strawberry_marshmallow_pot
        if (matchPair(firstStack, secondStack, this::isStrawberries, this::isMilk)) {
            return ModBlocks.STRAWBERRY_MARSHMALLOW_POT.get();
        }

        // Reached for pairs such as two water buckets or salt plus tomato; the caller then leaves
        // both stacks untouched and checks again later.
        return null;
    }

    /**
     * 检查两个物品是否满足配方
     *
     * @param firstStack   第一个物品栏
     * @param secondStack  第二个物品栏
     * @param cond1        第一个物品的条件
     * @param cond2        第二个物品的条件
     * @return 如果两个物品分别满足条件返回 true
     */
    private boolean matchPair(ItemStack firstStack, ItemStack secondStack,
                              Predicate<ItemStack> cond1, Predicate<ItemStack> cond2) {
        // 物品可以任意顺序放置，需要检查两种组合
        return (cond1.test(firstStack) && cond2.test(secondStack)) ||
               (cond1.test(secondStack) && cond2.test(firstStack));
    }

    /**
     * 检查是否为水桶
     */
    private boolean isWaterBucket(ItemStack stack) {
        // Unlike the other ingredients this is an exact item comparison, not a tag lookup, so only
        // this one item counts as water.
        return stack.m_150930_(Items.f_42447_); // WATER_BUCKET
    }

    /**
     * 检查是否为盐
     */
    private boolean isSalt(ItemStack stack) {
        return stack.m_204117_(TAG_SALT);
    }

    /**
     * 检查是否为番茄
     */
    private boolean isTomato(ItemStack stack) {
        return stack.m_204117_(TAG_TOMATO);
    }

    /**
     * 检查是否为辣椒
     */
    private boolean isSpicy(ItemStack stack) {
        return stack.m_204117_(TAG_SPICY);
    }

    /**
     * 检查是否为草莓
     */
    private boolean isStrawberries(ItemStack stack) {
        return stack.m_204117_(TAG_STRAWBERRIES);
    }

    /**
     * 检查是否为牛奶
     */
    private boolean isMilk(ItemStack stack) {
        return stack.m_204117_(TAG_MILK);
    }

    /**
     * 将 HOT_POT_TRUE 转换为具体的火锅类型
     */
    private void convertToHotPot(Level level, BlockPos pos, Block targetBlock) {
        // 清空物品（火锅汤不返还物品）
        this.stack1 = ItemStack.f_41583_;
        this.stack2 = ItemStack.f_41583_;

        // 获取方块状态并替换
        BlockState newState = targetBlock.m_49966_();
        // The new block gets the state from the target block's m_49966_, so nothing from the
        // current block state is carried over.
        level.m_7731_(pos, newState, 3); // 使用标志 3 来确保正确的同步
    }

    // ========== NBT 序列化 ==========

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Each stack is written as its own nested compound, which the load method below reads back
        // under the same keys.
        tag.m_128365_("Stack1", stack1.m_41739_(new CompoundTag()));
        tag.m_128365_("Stack2", stack2.m_41739_(new CompoundTag()));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        stack1 = ItemStack.m_41712_(tag.m_128469_("Stack1"));
        stack2 = ItemStack.m_41712_(tag.m_128469_("Stack2"));
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        // The update tag is the base tag plus the same fields that saving writes, so clients
        // receive both stacks.
        m_183515_(tag);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    private void syncToClient() {
        // Runs only when a level is attached and the level.f_46443_ flag is false; the same state
        // is passed as old and new, so a block update is sent without changing the block.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }
}
