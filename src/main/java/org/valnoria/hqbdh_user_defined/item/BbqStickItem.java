/*
 * Keeps a skewer's contents in the stack's own tag: a list of up to MAX_SLOTS item tags under
 * SLOT_ITEMS_KEY, plus one boolean flag per seasoning. Static helpers read and write that tag on
 * any stack, and every behaviour reads back through getSlotItems and getAppliedSeasonings. The
 * item is placed as a block whose block entity is loaded from the stack, eaten to give nutrition
 * scaled by a seasoning bonus, and given a name and tooltip built from its contents. Per-stack
 * state lives only in the tag; the item instance holds nothing per stack.
 */
package org.valnoria.hqbdh_user_defined.item;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

import org.valnoria.hqbdh_user_defined.blockentity.BbqStickBlockEntity;
import org.valnoria.hqbdh_user_defined.client.renderer.BbqStickRenderer;
import org.valnoria.hqbdh_user_defined.registry.ModBlocks;
import org.valnoria.hqbdh_user_defined.util.SeasoningType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BbqStickItem extends Item {
    
    /**
     * The list stores one compound per slot, so positions survive a round trip. An empty compound
     * marks an empty slot.
     */
    public static final String SLOT_ITEMS_KEY = "BbqSlotItems";
    public static final String SEASONINGS_KEY = "BbqSeasonings";
    /**
     * Caps how many entries getSlotItems reads and fixes how many entries setSlotItems writes.
     */
    public static final int MAX_SLOTS = 5;
    
    /**
     * Seasoning flags are boolean keys at the root of the stack tag, beside the slot list rather
     * than inside it.
     */
    public static final String TAG_HAS_OIL = "HasOil";
    public static final String TAG_HAS_RED_OIL = "HasRedOil";
    public static final String TAG_HAS_CUMIN = "HasCumin";
    public static final String TAG_HAS_SOY_SAUCE = "HasSoySauce";
    public static final String TAG_HAS_CHILI_POWDER = "HasChiliPowder";
    public static final String TAG_HAS_URANIUM = "HasUranium";
    public static final String TAG_HAS_URANIUM_SHARD = "HasUraniumShard";
    private static final Logger LOGGER = LoggerFactory.getLogger(BbqStickItem.class);

    public BbqStickItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * The renderer is created lazily on the first getCustomRenderer call and then reused by this
     * extension instance.
     */
    @Override
    public void initializeClient(@NotNull Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private BbqStickRenderer renderer;
            
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new BbqStickRenderer();
                }
                return renderer;
            }
        });
    }

    /**
     * Returns PASS with no player or when player.m_6144_() holds, leaving that case to other
     * handlers. Returns FAIL if the place context, the block's state or its m_60710_ check rejects
     * the spot. Only the side where level.m_5776_() is false changes the world.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        Player player = context.m_43723_();
        ItemStack stack = context.m_43722_();
        
        if (player == null) {
            return InteractionResult.PASS;
        }
        
        if (player.m_6144_()) {
            return InteractionResult.PASS;
        }
        
        BlockPlaceContext placeContext = new BlockPlaceContext(context);
        BlockPos placePos = placeContext.m_8083_();
        
        if (!placeContext.m_7059_()) {
            return InteractionResult.FAIL;
        }
        
        BlockState stateToPlace = ModBlocks.BBQ_STICK_BLOCK.get().m_5573_(placeContext);
        
        if (stateToPlace == null) {
            return InteractionResult.FAIL;
        }
        
        if (!stateToPlace.m_60710_(level, placePos)) {
            return InteractionResult.FAIL;
        }
        
        if (!level.m_5776_()) {
            // The block must be set first; the block entity read on the next line exists only
            // after this call.
            level.m_7731_(placePos, stateToPlace, 3);
            
            BlockEntity be = level.m_7702_(placePos);
            // The instanceof check skips loading when some other block entity, or none, sits at
            // the position.
            if (be instanceof BbqStickBlockEntity bbqStickBE) {
                bbqStickBE.loadFromItemStack(stack);
            }
            
            level.m_5594_(null, placePos, SoundEvents.f_12635_, SoundSource.BLOCKS, 1.0f, 1.0f);
            
            // Shrinks the held stack by one unless the player's abilities flag f_35937_ is set.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }
        
        return InteractionResult.m_19078_(level.m_5776_());
    }

    /**
     * Always returns a mutable list of exactly MAX_SLOTS entries. Stored entries past the fifth
     * are ignored, and short or missing lists are padded with ItemStack.f_41583_. Example: a tag
     * holding 2 entries gives those 2 plus 3 fillers.
     */
    public static List<ItemStack> getSlotItems(ItemStack bbqStick) {
        List<ItemStack> items = new ArrayList<>();
        CompoundTag tag = bbqStick.m_41783_();
        
        // 9 = 列表标签类型，10 = 复合标签类型
        if (tag != null && tag.m_128425_(SLOT_ITEMS_KEY, 9)) {
            ListTag listTag = tag.m_128437_(SLOT_ITEMS_KEY, 10);
            for (int i = 0; i < listTag.size() && i < MAX_SLOTS; i++) {
                CompoundTag itemTag = listTag.m_128728_(i);
                // A compound for which m_128456_ holds is how setSlotItems encodes an unused slot,
                // so it maps back to the filler.
                if (!itemTag.m_128456_()) {
                    items.add(ItemStack.m_41712_(itemTag));
                } else {
                    items.add(ItemStack.f_41583_);
                }
            }
        }
        
        while (items.size() < MAX_SLOTS) {
            items.add(ItemStack.f_41583_);
        }
        
        return items;
    }

    /**
     * Always writes exactly MAX_SLOTS compounds, replacing the whole list. Items beyond the fifth
     * are dropped, and missing indices or ones where m_41619_ holds become empty compounds.
     */
    public static void setSlotItems(ItemStack bbqStick, List<ItemStack> items) {
        CompoundTag tag = bbqStick.m_41784_();
        ListTag listTag = new ListTag();
        
        for (int i = 0; i < MAX_SLOTS; i++) {
            CompoundTag itemTag = new CompoundTag();
            if (i < items.size() && !items.get(i).m_41619_()) {
                items.get(i).m_41739_(itemTag);
            }
            listTag.add(itemTag);
        }
        
        tag.m_128365_(SLOT_ITEMS_KEY, listTag);
    }

    /**
     * Out-of-range slots are ignored silently. Otherwise it reads all five slots, replaces one
     * with item.m_41777_() rather than the caller's stack, and writes all five back.
     */
    public static void setSlotItem(ItemStack bbqStick, int slot, ItemStack item) {
        if (slot < 0 || slot >= MAX_SLOTS) {
            return;
        }
        
        List<ItemStack> items = getSlotItems(bbqStick);
        items.set(slot, item.m_41777_());
        setSlotItems(bbqStick, items);
    }

    /**
     * Out-of-range indices return ItemStack.f_41583_ instead of throwing.
     */
    public static ItemStack getSlotItem(ItemStack bbqStick, int slot) {
        if (slot < 0 || slot >= MAX_SLOTS) {
            return ItemStack.f_41583_;
        }
        return getSlotItems(bbqStick).get(slot);
    }

    public static boolean hasAnyItem(ItemStack bbqStick) {
        for (ItemStack item : getSlotItems(bbqStick)) {
            if (!item.m_41619_()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the slots where m_41619_ is false, anywhere in the five; gaps between filled slots
     * are allowed.
     */
    public static int getItemCount(ItemStack bbqStick) {
        int count = 0;
        for (ItemStack item : getSlotItems(bbqStick)) {
            if (!item.m_41619_()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns -1 when all five slots are filled.
     */
    public static int getFirstEmptySlot(ItemStack bbqStick) {
        List<ItemStack> items = getSlotItems(bbqStick);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).m_41619_()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scans from the end and returns -1 when no slot is filled.
     */
    public static int getLastFilledSlot(ItemStack bbqStick) {
        List<ItemStack> items = getSlotItems(bbqStick);
        for (int i = items.size() - 1; i >= 0; i--) {
            if (!items.get(i).m_41619_()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Null stands for types with no flag, such as NONE; every caller treats null as "nothing to
     * read or write".
     */
    private static String getSeasoningNbtTag(SeasoningType type) {
        return switch (type) {
            case OIL -> TAG_HAS_OIL;
            case RED_OIL -> TAG_HAS_RED_OIL;
            case CUMIN -> TAG_HAS_CUMIN;
            case SOY_SAUCE -> TAG_HAS_SOY_SAUCE;
            case CHILI_POWDER -> TAG_HAS_CHILI_POWDER;
            case URANIUM -> TAG_HAS_URANIUM;
            case URANIUM_SHARD -> TAG_HAS_URANIUM_SHARD;
            default -> null;
        };
    }
    
    /**
     * Table order sets the order of getAppliedSeasonings, and so the order of the tooltip's
     * seasoning lines. The third value is a second key also accepted as proof the seasoning is
     * present; null means only the primary key counts.
     */
    private static final SeasoningNbtMapping[] ALL_SEASONING_MAPPINGS = {
        new SeasoningNbtMapping(SeasoningType.OIL, TAG_HAS_OIL, "OilSoaked"),
        new SeasoningNbtMapping(SeasoningType.RED_OIL, TAG_HAS_RED_OIL, "RedOilSoaked"),
        new SeasoningNbtMapping(SeasoningType.CUMIN, TAG_HAS_CUMIN, "CuminSoaked"),
        new SeasoningNbtMapping(SeasoningType.SOY_SAUCE, TAG_HAS_SOY_SAUCE, "SoySauceSoaked"),
        new SeasoningNbtMapping(SeasoningType.CHILI_POWDER, TAG_HAS_CHILI_POWDER, "ChiliPowderSoaked"),
        new SeasoningNbtMapping(SeasoningType.URANIUM, TAG_HAS_URANIUM, null),
        new SeasoningNbtMapping(SeasoningType.URANIUM_SHARD, TAG_HAS_URANIUM_SHARD, null),
    };

    private static class SeasoningNbtMapping {
        final SeasoningType type;
        final String primaryTag;
        @Nullable
        final String legacyTag;

        SeasoningNbtMapping(SeasoningType type, String primaryTag, @Nullable String legacyTag) {
            this.type = type;
            this.primaryTag = primaryTag;
            this.legacyTag = legacyTag;
        }

        /**
         * True if either key holds true. Note that hasSeasoning and removeSeasoning use only the
         * primary key, so a stack flagged only by the second key shows up here but not there.
         */
        boolean isPresent(CompoundTag tag) {
            if (tag.m_128471_(primaryTag)) {
                return true;
            }
            return legacyTag != null && tag.m_128471_(legacyTag);
        }

        @Nullable
        public String getLegacyTag() {
            return legacyTag;
        }

        public SeasoningType getType() {
            return type;
        }

        public String getPrimaryTag() {
            return primaryTag;
        }
    }

    /**
     * The m_41782_ check comes first because the read on the last line uses m_41783_, not the
     * writing accessor.
     */
    public static boolean hasSeasoning(ItemStack bbqStick, SeasoningType type) {
        if (type == SeasoningType.NONE || !bbqStick.m_41782_()) {
            return false;
        }
        String nbtTag = getSeasoningNbtTag(type);
        if (nbtTag == null) {
            return false;
        }
        return bbqStick.m_41783_().m_128471_(nbtTag);
    }

    /**
     * Returns false, changing nothing, for NONE, unmapped types, or a flag already set. A
     * duplicate add therefore reports false. The tag is fetched with m_41784_, the same accessor
     * setSlotItems writes through.
     */
    public static boolean addSeasoning(ItemStack bbqStick, SeasoningType type) {
        if (type == SeasoningType.NONE) {
            return false;
        }
        String nbtTag = getSeasoningNbtTag(type);
        if (nbtTag == null) {
            return false;
        }
        CompoundTag tag = bbqStick.m_41784_();
        if (tag.m_128471_(nbtTag)) {
            return false;
        }
        tag.m_128379_(nbtTag, true);
        return true;
    }

    /**
     * Removes only the primary key; a second "Soaked" key, if present, stays.
     */
    public static void removeSeasoning(ItemStack bbqStick, SeasoningType type) {
        if (type == SeasoningType.NONE || !bbqStick.m_41782_()) {
            return;
        }
        String nbtTag = getSeasoningNbtTag(type);
        if (nbtTag == null) {
            return;
        }
        bbqStick.m_41783_().m_128473_(nbtTag);
    }

    public static boolean hasAnySeasoning(ItemStack bbqStick) {
        if (!bbqStick.m_41782_()) {
            return false;
        }
        CompoundTag tag = bbqStick.m_41783_();
        for (SeasoningNbtMapping mapping : ALL_SEASONING_MAPPINGS) {
            if (mapping.isPresent(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an empty list, never null, when the stack has no tag.
     */
    public static List<SeasoningType> getAppliedSeasonings(ItemStack bbqStick) {
        List<SeasoningType> seasonings = new ArrayList<>();
        if (!bbqStick.m_41782_()) {
            return seasonings;
        }
        
        CompoundTag tag = bbqStick.m_41783_();
        
        for (SeasoningNbtMapping mapping : ALL_SEASONING_MAPPINGS) {
            if (mapping.isPresent(tag)) {
                seasonings.add(mapping.getType());
            }
        }
        
        return seasonings;
    }
    
    /**
     * Priority is URANIUM_SHARD, URANIUM, RED_OIL, OIL, SOY_SAUCE. CUMIN and CHILI_POWDER are
     * never returned, so a stick with only those gives NONE. Example: RED_OIL plus OIL gives
     * RED_OIL.
     */
    public static SeasoningType getPrimaryGlintType(ItemStack bbqStick) {
        if (!bbqStick.m_41782_()) {
            return SeasoningType.NONE;
        }
        
        CompoundTag tag = bbqStick.m_41783_();
        
        if (isSeasoningPresent(tag, SeasoningType.URANIUM_SHARD)) {
            return SeasoningType.URANIUM_SHARD;
        }
        if (isSeasoningPresent(tag, SeasoningType.URANIUM)) {
            return SeasoningType.URANIUM;
        }
        if (isSeasoningPresent(tag, SeasoningType.RED_OIL)) {
            return SeasoningType.RED_OIL;
        }
        if (isSeasoningPresent(tag, SeasoningType.OIL)) {
            return SeasoningType.OIL;
        }
        if (isSeasoningPresent(tag, SeasoningType.SOY_SAUCE)) {
            return SeasoningType.SOY_SAUCE;
        }
        
        return SeasoningType.NONE;
    }
    
    /**
     * Uses the mapping table so the second keys count too. Returns false for types absent from the
     * table, such as NONE.
     */
    private static boolean isSeasoningPresent(CompoundTag tag, SeasoningType type) {
        for (SeasoningNbtMapping mapping : ALL_SEASONING_MAPPINGS) {
            if (mapping.getType() == type) {
                return mapping.isPresent(tag);
            }
        }
        return false;
    }
    
    /**
     * Depends on SeasoningType.hasGlint for each applied seasoning, so any flag, primary or second
     * key, can trigger it.
     */
    public static boolean shouldRenderOilGlint(ItemStack bbqStick) {
        if (!bbqStick.m_41782_()) {
            return false;
        }
        
        List<SeasoningType> seasonings = getAppliedSeasonings(bbqStick);
        for (SeasoningType type : seasonings) {
            if (type.hasGlint()) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Logs presence per mapping under its primary key name, but the value shown comes from
     * isPresent and so also reflects the second key.
     */
    public static void debugPrintNBT(ItemStack bbqStick, String context) {
        if (bbqStick.m_41619_()) {
            LOGGER.info("  物品为空！");
            return;
        }
        
        if (!bbqStick.m_41782_()) {
            LOGGER.info("  没有NBT标签！");
            return;
        }
        
        CompoundTag tag = bbqStick.m_41783_();
        LOGGER.info("  完整NBT: {}", tag.toString());
        LOGGER.info("  调味料状态:");
        
        for (SeasoningNbtMapping mapping : ALL_SEASONING_MAPPINGS) {
            LOGGER.info("    {}: {}", mapping.getPrimaryTag(), mapping.isPresent(tag));
        }
        
        LOGGER.info("  槽位物品数量: {}", getItemCount(bbqStick));
        LOGGER.info("  shouldRenderOilGlint(): {}", shouldRenderOilGlint(bbqStick));
        LOGGER.info("  getPrimaryGlintType(): {}", getPrimaryGlintType(bbqStick));
        LOGGER.info("==========================================");
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        if (stack.m_41788_()) {
            return stack.m_41786_();
        }
        return generateDynamicName(stack);
    }
    
    /**
     * 临时类，用于统计物品数量
     * 使用Map的key来区分不同物品，value存储数量和显示名称
     */
    private static class ItemNameCount {
        final MutableComponent displayName;
        /**
         * Starts at 0 because computeIfAbsent is always followed by increment, so the first
         * sighting gives 1.
         */
        int count;
        
        ItemNameCount(MutableComponent displayName) {
            this.displayName = displayName;
            this.count = 0;
        }
        
        void increment() {
            this.count++;
        }
    }
    
    /**
     * 根据调味料和串上的物品动态生成名称
     */
    public static Component generateDynamicName(ItemStack bbqStick) {
        // Builds seasoning prefix, then one name per distinct item, then a suffix key. An empty
        // stick returns only the "empty" key.
        List<ItemStack> items = getSlotItems(bbqStick);
        List<SeasoningType> seasonings = getAppliedSeasonings(bbqStick);
        int itemCount = getItemCount(bbqStick);
        
        if (itemCount == 0) {
            return Component.m_237115_("item.hqbdh_user_defined.bbq_stick.empty");
        }
        
        MutableComponent name = Component.m_237119_();
        
        if (!seasonings.isEmpty()) {
            // Only one seasoning is named even when several are applied.
            SeasoningType primarySeasoning = getPrimarySeasoningForName(seasonings);
            if (primarySeasoning != SeasoningType.NONE) {
                name.m_7220_(Component.m_237115_("seasoning.hqbdh_user_defined." + primarySeasoning.getName()));
            }
        }
        
        Map<String, ItemNameCount> itemTypeMap = new LinkedHashMap<>();
        
        for (ItemStack slotItem : items) {
            if (slotItem.m_41619_()) continue;
            
            // Items are grouped by registry key, so stacks of the same item in different slots
            // merge. The display text comes from the first slot seen with that key.
            String registryKey = ForgeRegistries.ITEMS.getKey(slotItem.m_41720_()).toString();
            
            itemTypeMap.computeIfAbsent(
                registryKey,
                k -> new ItemNameCount(slotItem.m_41786_().m_6881_())
            ).increment();
        }
        
        // Sorts by count descending. Stream sorting is stable, so ties keep the LinkedHashMap's
        // first-seen order. Example: slots [chicken, beef, beef] give beef then chicken.
        List<ItemNameCount> sorted = itemTypeMap.values().stream()
                .sorted((a, b) -> Integer.compare(b.count, a.count))
                .toList();
        
        for (ItemNameCount entry : sorted) {
            // Names are appended with no separator and no counts; any spacing must come from the
            // translation texts.
            name.m_7220_(entry.displayName);
        }
        
        name.m_7220_(Component.m_237115_("item.hqbdh_user_defined.bbq_stick.suffix"));
        
        return name;
    }
    
    /**
     * 获取用于命名的主要调味料类型
     * 逻辑：优先级由高到低
     */
    private static SeasoningType getPrimarySeasoningForName(List<SeasoningType> seasonings) {
        if (seasonings.contains(SeasoningType.URANIUM)) {
            return SeasoningType.URANIUM;
        }
        
        if (seasonings.contains(SeasoningType.URANIUM_SHARD)) {
            return SeasoningType.URANIUM_SHARD;
        }
        
        if (seasonings.contains(SeasoningType.RED_OIL)) {
            return SeasoningType.RED_OIL;
        }
        
        if (seasonings.contains(SeasoningType.CUMIN)) {
            return SeasoningType.CUMIN;
        }
        
        if (seasonings.contains(SeasoningType.OIL)) {
            return SeasoningType.OIL;
        }
        
        if (seasonings.contains(SeasoningType.CHILI_POWDER)) {
            return SeasoningType.CHILI_POWDER;
        }
        
        if (seasonings.contains(SeasoningType.SOY_SAUCE)) {
            return SeasoningType.SOY_SAUCE;
        }
        
        return SeasoningType.NONE;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.EAT;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 32;
    }

    /**
     * Only a stick with at least one filled slot reaches player.m_6672_ and m_19096_; an empty
     * stick returns m_19098_.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        
        if (hasAnyItem(stack)) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }
        
        return InteractionResultHolder.m_19098_(stack);
    }

    /**
     * Effects and the shrink run only where level.m_5776_() is false and the user is a Player.
     * Other entities finish using it without losing the stack.
     */
    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.m_5776_() && entity instanceof Player player) {
            applyFoodEffects(stack, player);
            stack.m_41774_(1);
        }
        
        return stack;
    }

    /**
     * Each food slot adds its m_38744_ value, and each non-food slot adds 0.1. The saturation
     * modifier is the mean of the slots' m_38745_ values (0.1 for a non-food) weighted by that
     * nutrition, as if each were eaten alone. Both are then scaled by (1 + bonus). Example: foods
     * of 3 and 2 plus one non-food, with CUMIN and OIL: (3 + 2 + 0.1) * 1.3 = 6.63, sent as 7.
     */
    private void applyFoodEffects(ItemStack bbqStick, Player player) {
        List<ItemStack> slotItems = getSlotItems(bbqStick);
        List<SeasoningType> seasonings = getAppliedSeasonings(bbqStick);
        
        float totalNutrition = 0;
        float totalSaturation = 0;
        List<MobEffectInstance> allEffects = new ArrayList<>();
        
        boolean hasAnyFood = false;
        
        for (ItemStack slotItem : slotItems) {
            if (slotItem.m_41619_()) continue;
            
            FoodProperties food = slotItem.m_41720_().m_41473_();
            if (food != null) {
                hasAnyFood = true;
                totalNutrition += food.m_38744_();
                // Saturation is summed weighted by nutrition here and divided by total nutrition
                // below, giving the weighted mean.
                totalSaturation += food.m_38744_() * food.m_38745_();
                
                for (Pair<MobEffectInstance, Float> effectPair : food.m_38749_()) {
                    if (effectPair.getFirst() != null && 
                        player.m_9236_().m_213780_().m_188501_() < effectPair.getSecond()) {
                        allEffects.add(new MobEffectInstance(effectPair.getFirst()));
                    }
                }
            } else {
                totalNutrition += 0.1f;
                totalSaturation += 0.1f * 0.1f;
            }
        }
        // The guard avoids dividing by zero when no slot contributed anything.
        if (totalNutrition > 0) {
            totalSaturation /= totalNutrition;
        }
        
        float seasoningBonus = calculateSeasoningBonus(seasonings);
        
        totalNutrition *= (1.0f + seasoningBonus);
        totalSaturation *= (1.0f + seasoningBonus);
        
        // Applies only to a stick with no filled slot, where both totals would be 0. Nutrition 0.5
        // becomes 1 after the ceiling below.
        if (!hasAnyFood && getItemCount(bbqStick) == 0) {
            totalNutrition = 0.5f;
            totalSaturation = 0.1f;
        }
        
        // The ceiling means a lone non-food slot still gives 1: 0.1 rounds up. Its saturation is
        // 0.01 / 0.1 = 0.1, times (1 + bonus).
        player.m_36324_().m_38707_((int) Math.ceil(totalNutrition), totalSaturation);
        
        for (MobEffectInstance effect : allEffects) {
            // A fresh instance is built for each application so the rolled instance itself is not
            // handed to the player.
            player.m_7292_(new MobEffectInstance(effect));
        }
    }

    /**
     * Sums per-seasoning bonuses and caps them at 0.5. Example: URANIUM + URANIUM_SHARD + CUMIN =
     * 0.25 + 0.2 + 0.2 = 0.65, capped to 0.5, so at most a 1.5x multiplier.
     */
    private float calculateSeasoningBonus(List<SeasoningType> seasonings) {
        float bonus = 0;
        
        for (SeasoningType type : seasonings) {
            bonus += switch (type) {
                case OIL -> 0.1f;
                case RED_OIL -> 0.15f;
                case CUMIN -> 0.2f;
                case SOY_SAUCE -> 0.1f;
                case CHILI_POWDER -> 0.15f;
                case URANIUM -> 0.25f;
                case URANIUM_SHARD -> 0.2f;
                default -> 0;
            };
        }
        
        return Math.min(bonus, 0.5f);
    }

    /**
     * Slot numbers shown are 1-based and only filled slots are listed, so gaps show as skipped
     * numbers.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        
        List<ItemStack> items = getSlotItems(stack);
        int itemCount = 0;
        
        for (int i = 0; i < items.size(); i++) {
            ItemStack slotItem = items.get(i);
            if (!slotItem.m_41619_()) {
                itemCount++;
                tooltip.add(Component.m_237113_("  槽位" + (i + 1) + ": ")
                    .m_130940_(ChatFormatting.GRAY)
                    .m_7220_(slotItem.m_41786_().m_6881_().m_130940_(ChatFormatting.WHITE)));
            }
        }
        
        if (itemCount == 0) {
            tooltip.add(Component.m_237113_("  空烧烤签").m_130940_(ChatFormatting.DARK_GRAY));
        } else {
            tooltip.add(Component.m_237113_("  共 " + itemCount + " 个物品").m_130940_(ChatFormatting.YELLOW));
        }
        
        List<SeasoningType> seasonings = getAppliedSeasonings(stack);
        if (!seasonings.isEmpty()) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237113_("  调味料:").m_130940_(ChatFormatting.GOLD));
            
            for (SeasoningType type : seasonings) {
                String displayName = getSeasoningDisplayName(type);
                ChatFormatting color = getSeasoningColor(type);
                tooltip.add(Component.m_237113_("    ✦ " + displayName).m_130940_(color));
            }
        }
        
        // This is calculateNutrition's value with one decimal, not the rounded-up amount eating
        // grants. Example: 6.63 shows as 6.6 while eating gives 7.
        float nutrition = calculateNutrition(stack);
        float bonus = calculateSeasoningBonus(seasonings);
        
        if (bonus > 0) {
            // The bonus is shown as a whole percent: 0.3 appears as "+30%".
            tooltip.add(Component.m_237113_("  饱食度: " + String.format("%.1f", nutrition) + " (+" + String.format("%.0f", bonus * 100) + "%)")
                .m_130940_(ChatFormatting.GREEN));
        } else {
            tooltip.add(Component.m_237113_("  饱食度: " + String.format("%.1f", nutrition))
                .m_130940_(ChatFormatting.GREEN));
        }
    }
    
    private String getSeasoningDisplayName(SeasoningType type) {
        return switch (type) {
            case OIL -> "香油";
            case RED_OIL -> "红油";
            case CUMIN -> "孜然";
            case SOY_SAUCE -> "酱油";
            case CHILI_POWDER -> "辣椒粉";
            case URANIUM -> "铀";
            case URANIUM_SHARD -> "铀碎片";
            // Types without a label here, such as NONE, fall back to SeasoningType.getName().
            default -> type.getName();
        };
    }
    
    private ChatFormatting getSeasoningColor(SeasoningType type) {
        return switch (type) {
            case OIL -> ChatFormatting.YELLOW;
            case RED_OIL -> ChatFormatting.RED;
            case CUMIN -> ChatFormatting.GOLD;
            case SOY_SAUCE -> ChatFormatting.DARK_RED;
            case CHILI_POWDER -> ChatFormatting.DARK_RED;
            case URANIUM -> ChatFormatting.GREEN;
            case URANIUM_SHARD -> ChatFormatting.DARK_GREEN;
            default -> ChatFormatting.GRAY;
        };
    }
    
    /**
     * Repeats the nutrition part of applyFoodEffects without the ceiling. It returns 0.5 when the
     * total is 0, matching that method's empty-stick fallback before rounding.
     */
    private float calculateNutrition(ItemStack bbqStick) {
        float total = 0;
        
        for (ItemStack item : getSlotItems(bbqStick)) {
            if (item.m_41619_()) continue;
            
            FoodProperties food = item.m_41720_().m_41473_();
            if (food != null) {
                total += food.m_38744_();
            } else {
                total += 0.1f;
            }
        }
        
        List<SeasoningType> seasonings = getAppliedSeasonings(bbqStick);
        float bonus = calculateSeasoningBonus(seasonings);
        total *= (1.0f + bonus);
        
        return total > 0 ? total : 0.5f;
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return false;
    }
}
