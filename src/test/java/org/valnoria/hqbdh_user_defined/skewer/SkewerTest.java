/*
 * Plays the dumpling tray, the skewer bench, the placed BBQ stick, skewer eating and jiaozi
 * cooking on TestGame's level, using the client level in one case. Results are checked through
 * block states, block entities, ItemEntity drops, the player's inventory and the player's food
 * data. MEAT, ROAST and PEBBLE are test items registered once in the static block, after the mod
 * is loaded. Block clicks go through click() and item uses through useOn(). Both first set the
 * main-hand stack and the sneak flag, so each outcome depends on those two inputs.
 */
package org.valnoria.hqbdh_user_defined.skewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

import org.valnoria.hqbdh_user_defined.TestGame;
import org.valnoria.hqbdh_user_defined.block.AnShanWorkBlock;
import org.valnoria.hqbdh_user_defined.block.BbqPose;
import org.valnoria.hqbdh_user_defined.block.BbqStickBlock;
import org.valnoria.hqbdh_user_defined.block.LongAnShanWorkBlock;
import org.valnoria.hqbdh_user_defined.blockentity.BbqStickBlockEntity;
import org.valnoria.hqbdh_user_defined.blockentity.LongAnShanWorkBlockEntity;
import org.valnoria.hqbdh_user_defined.item.BbqStickItem;
import org.valnoria.hqbdh_user_defined.item.JiaoziItem;
import org.valnoria.hqbdh_user_defined.registry.ModBlocks;
import org.valnoria.hqbdh_user_defined.registry.ModItems;
import org.valnoria.hqbdh_user_defined.util.SeasoningType;

class SkewerTest {
    /**
     * MEAT carries ALWAYS with chance 1.0 and NEVER with chance 0.0, so eating shows each effect
     * rolled on its own chance.
     */
    static final MobEffect ALWAYS = new MobEffect(MobEffectCategory.BENEFICIAL, 0) {};
    static final MobEffect NEVER = new MobEffect(MobEffectCategory.HARMFUL, 0) {};
    /**
     * The builders' figures, 3 and 0.1 for MEAT and 6 and 0.8 for ROAST, are the nutrition and
     * saturation values the eating tests compute with. PEBBLE has no food.
     */
    static final Item MEAT, ROAST, PEBBLE;

    static {
        assertNotNull(TestGame.LOADED); // the mod is started before the items made for the check join the registry
        MEAT = item("skewer_meat", new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(3).m_38758_(0.1f)
                .effect(new MobEffectInstance(ALWAYS, 100, 0, false, true, true), 1.0f)
                .effect(new MobEffectInstance(NEVER, 100, 0, false, true, true), 0.0f).m_38767_()));
        ROAST = item("skewer_cooked_meat", new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(6).m_38758_(0.8f).m_38767_()));
        PEBBLE = item("skewer_pebble", new Item.Properties());
    }

    /**
     * Registered in the hqbdh_test namespace under name. That path is what contents() prints for
     * the item.
     */
    private static Item item(String name, Item.Properties properties) {
        Item item = new Item(properties);
        ForgeRegistries.ITEMS.register(new ResourceLocation("hqbdh_test", name), item);
        return item;
    }

    private static final BlockPos POS = new BlockPos(0, 64, 0);
    /**
     * A block made for the test and used as the support the stick is placed against.
     */
    private static final Block STONE = new Block(BlockBehaviour.Properties.m_284310_());
    private final TestGame game = new TestGame();

    // ---- helpers ----

    private InteractionResult click(BlockPos pos, ItemStack held, boolean sneak) {
        game.player.m_21008_(InteractionHand.MAIN_HAND, held);
        game.player.shiftKeyDown = sneak;
        BlockState state = game.level.m_8055_(pos);
        return state.m_60734_().m_6227_(state, game.level, pos, game.player, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5), Direction.UP, pos, false));
    }

    /**
     * Unlike click(), this goes through the held stack, so the item's own handling of the clicked
     * face decides the outcome.
     */
    private InteractionResult useOn(ItemStack held, BlockPos clicked, Direction face, boolean sneak) {
        game.player.m_21008_(InteractionHand.MAIN_HAND, held);
        game.player.shiftKeyDown = sneak;
        return held.m_41661_(new UseOnContext(game.level, game.player, InteractionHand.MAIN_HAND, held, clicked, face));
    }

    private static ItemStack stack(Item item, int count) {
        ItemStack stack = new ItemStack(item);
        stack.m_41764_(count);
        return stack;
    }

    /**
     * A null entry leaves that slot empty, so stick(MEAT, null, PEBBLE) fills only slots 0 and 2,
     * and stick() is an empty skewer.
     */
    private static ItemStack stick(Item... items) {
        ItemStack stick = new ItemStack(ModItems.BBQ_STICK.get());
        for (int i = 0; i < items.length; i++) if (items[i] != null) BbqStickItem.setSlotItem(stick, i, new ItemStack(items[i]));
        return stick;
    }

    // Slot item paths and seasonings, e.g. "skewer_meat,skewer_pebble,,,|[CUMIN]".
    private static String contents(ItemStack stick) {
        return BbqStickItem.getSlotItems(stick).stream().map(s -> s.m_41619_() ? "" : ForgeRegistries.ITEMS.getKey(s.m_41720_()).m_135815_())
                .collect(Collectors.joining(",")) + "|" + BbqStickItem.getAppliedSeasonings(stick);
    }

    private static BlockState tray(int stage, Direction facing) {
        return ModBlocks.AN_SHAN_WORK_BLOCK.get().m_49966_().m_61124_(AnShanWorkBlock.JIAOZI_STAGE, stage).m_61124_(AnShanWorkBlock.FACING, facing);
    }

    /**
     * Sets a fresh bench at pos and clicks each item in as a new single stack, so the items land
     * in slot order.
     */
    private LongAnShanWorkBlockEntity bench(BlockPos pos, Item... items) {
        game.level.m_7731_(pos, ModBlocks.LONG_AN_SHAN_WORK_BLOCK.get().m_49966_(), 3);
        for (Item item : items) click(pos, new ItemStack(item), false);
        return (LongAnShanWorkBlockEntity) game.level.m_7702_(pos);
    }

    /**
     * Stacks of every ItemEntity in the level, in the level's entity order, which is the order the
     * drop checks compare.
     */
    private List<ItemStack> drops() {
        List<ItemStack> out = new ArrayList<>();
        game.level.entities.forEach(e -> { if (e instanceof ItemEntity i) out.add(i.getItem()); });
        return out;
    }

    /**
     * First inventory stack of the item, or the empty stack, so a missing item reads as count 0.
     */
    private ItemStack inInventory(Item item) {
        return game.player.inventory.items.stream().filter(s -> s.m_150930_(item)).findFirst().orElse(ItemStack.f_41583_);
    }

    /**
     * Requires CONSUME and a 32-tick use, then finishes the use at once instead of ticking through
     * it.
     */
    private void eat(ItemStack food) {
        game.player.m_21008_(InteractionHand.MAIN_HAND, food);
        assertEquals(InteractionResult.CONSUME, food.use(game.level, game.player, InteractionHand.MAIN_HAND).result());
        assertEquals(32, game.player.useItemRemaining);
        game.player.completeUsingItem();
    }

    /**
     * Saturation is zeroed so that any saturation after eating is exactly what the food gave.
     */
    private void hungry(int food) {
        game.player.foodData.foodLevel = food;
        game.player.foodData.saturationLevel = 0;
    }

    // ---- dumpling tray ----

    @Test
    void trayTakesWheatThenWaterThenAFillingAndPopsARawJiaozi() {
        game.level.m_7731_(POS, tray(0, Direction.NORTH), 3);
        // The first step takes one item from this stack of two and moves the tray to stage 1.
        ItemStack wheat = stack(Items.f_42405_, 2);
        assertEquals(InteractionResult.CONSUME, click(POS, wheat, false));
        assertEquals(1, game.level.m_8055_(POS).m_61143_(AnShanWorkBlock.JIAOZI_STAGE));
        assertEquals(1, wheat.m_41613_());

        // At this step the held item is swapped in the hand for Items.f_42446_ instead of simply
        // being used up.
        click(POS, new ItemStack(Items.f_42447_), false);
        assertEquals(2, game.level.m_8055_(POS).m_61143_(AnShanWorkBlock.JIAOZI_STAGE));
        assertSame(Items.f_42446_, game.player.m_21205_().m_41720_());

        ItemStack meat = stack(MEAT, 3);
        // At stage 2 one MEAT is taken as the filling and the tray returns to stage 0. A raw
        // jiaozi holding a single MEAT pops out at the top centre of the block.
        click(POS, meat, false);
        assertEquals(0, game.level.m_8055_(POS).m_61143_(AnShanWorkBlock.JIAOZI_STAGE));
        assertEquals(2, meat.m_41613_());
        ItemEntity popped = (ItemEntity) game.level.entities.get(0);
        assertEquals(List.of(0.5, 65.0, 0.5), List.of(popped.x, popped.y, popped.z));
        ItemStack inner = JiaoziItem.getInnerItem(popped.getItem());
        assertSame(MEAT, inner.m_41720_());
        assertEquals(1, inner.m_41613_());
        assertFalse(JiaoziItem.isCooked(popped.getItem()));
    }

    @Test
    void trayPassesOnWrongItemsAndCreativeKeepsWhatItUses() {
        game.level.m_7731_(POS, tray(0, Direction.NORTH), 3);
        // Each stage answers PASS to the items of other stages and to an empty hand, keeping its
        // stage and spawning nothing.
        assertEquals(InteractionResult.PASS, click(POS, new ItemStack(Items.f_42447_), false));
        game.level.m_7731_(POS, tray(1, Direction.NORTH), 3);
        assertEquals(InteractionResult.PASS, click(POS, new ItemStack(Items.f_42405_), false));
        assertEquals(InteractionResult.PASS, click(POS, new ItemStack(Items.f_42398_), false));
        game.level.m_7731_(POS, tray(2, Direction.NORTH), 3);
        assertEquals(InteractionResult.PASS, click(POS, ItemStack.f_41583_, false));
        assertEquals(2, game.level.m_8055_(POS).m_61143_(AnShanWorkBlock.JIAOZI_STAGE));
        assertTrue(game.level.entities.isEmpty());

        // At stage 2 a stick is a filling like any other item: the tray stays a tray.
        click(POS, new ItemStack(Items.f_42398_), false);
        assertSame(ModBlocks.AN_SHAN_WORK_BLOCK.get(), game.level.m_8055_(POS).m_60734_());
        assertSame(Items.f_42398_, JiaoziItem.getInnerItem(drops().get(0)).m_41720_());

        // With the f_35937_ ability set, the tray still advances to stage 2, but the count stays 1
        // and the held stack is the same object.
        game.player.abilities.f_35937_ = true;
        ItemStack wheat = new ItemStack(Items.f_42405_);
        click(POS, wheat, false);
        ItemStack water = new ItemStack(Items.f_42447_);
        click(POS, water, false);
        assertEquals(2, game.level.m_8055_(POS).m_61143_(AnShanWorkBlock.JIAOZI_STAGE));
        assertEquals(1, wheat.m_41613_());
        assertSame(water, game.player.m_21205_());
    }

    @Test
    void trayBecomesTheBenchWithAStickOrABbqStickAndKeepsItsFacing() {
        game.level.m_7731_(POS, tray(0, Direction.EAST), 3);
        ItemStack sticks = stack(Items.f_42398_, 2);
        // Items.f_42398_ at stage 0 turns the tray into an empty bench facing the same way, taking
        // one of the two.
        click(POS, sticks, false);
        BlockState bench = game.level.m_8055_(POS);
        assertSame(ModBlocks.LONG_AN_SHAN_WORK_BLOCK.get(), bench.m_60734_());
        assertEquals(Direction.EAST, bench.m_61143_(LongAnShanWorkBlock.FACING));
        assertEquals(1, sticks.m_41613_());
        assertEquals(0, ((LongAnShanWorkBlockEntity) game.level.m_7702_(POS)).getItemCount());

        BlockPos other = POS.m_121945_(Direction.SOUTH);
        game.level.m_7731_(other, tray(0, Direction.WEST), 3);
        // The BBQ stick's slots move onto the new bench in the same positions, with the empty slot
        // kept, and the whole stick is used up.
        ItemStack bbq = stick(MEAT, null, PEBBLE);
        click(other, bbq, false);
        LongAnShanWorkBlockEntity be = (LongAnShanWorkBlockEntity) game.level.m_7702_(other);
        assertEquals(List.of(MEAT, Items.f_41852_, PEBBLE, Items.f_41852_, Items.f_41852_),
                be.getAllItems().stream().map(ItemStack::m_41720_).toList());
        assertTrue(bbq.m_41619_());
    }

    @Test
    void onTheClientTheTrayBenchAndStickOnlyAnswerSuccessAndChangeNothing() {
        // On the client every handler answers SUCCESS without changing the world. The tray and
        // bench states stay the same objects, no stick appears above the stone, and neither held
        // stack loses an item.
        var client = game.clientLevel;
        BlockHitResult hit = new BlockHitResult(new Vec3(0.5, 65, 0.5), Direction.UP, POS, false);
        ItemStack wheat = new ItemStack(Items.f_42405_);
        game.clientPlayer.m_21008_(InteractionHand.MAIN_HAND, wheat);
        for (BlockState state : List.of(tray(0, Direction.NORTH), ModBlocks.LONG_AN_SHAN_WORK_BLOCK.get().m_49966_())) {
            client.m_7731_(POS, state, 3);
            assertEquals(InteractionResult.SUCCESS, state.m_60734_().m_6227_(state, client, POS, game.clientPlayer, InteractionHand.MAIN_HAND, hit));
            assertSame(state, client.m_8055_(POS));
        }
        client.m_7731_(POS, STONE.m_49966_(), 3);
        ItemStack skewer = stick(MEAT);
        assertEquals(InteractionResult.SUCCESS, skewer.m_41661_(new UseOnContext(client, game.clientPlayer, InteractionHand.MAIN_HAND, skewer, POS, Direction.UP)));
        assertTrue(client.m_8055_(POS.m_7494_()).m_60795_());
        skewer.finishUsingItem(client, game.clientPlayer);
        assertEquals(List.of(1, 1), List.of(wheat.m_41613_(), skewer.m_41613_()));
    }

    // ---- skewer bench ----

    @Test
    void fullBenchGivesAStickWithItsItemsInSlotOrderAndTurnsBackIntoTheTray() {
        // Five clicks fill every slot. The MEAT stack of three supplies slots 1, 3 and 4 and ends
        // empty.
        game.level.m_7731_(POS, ModBlocks.LONG_AN_SHAN_WORK_BLOCK.get().m_49966_().m_61124_(LongAnShanWorkBlock.FACING, Direction.WEST), 3);
        ItemStack meat = stack(MEAT, 3);
        for (ItemStack held : List.of(new ItemStack(PEBBLE), meat, new ItemStack(PEBBLE), meat, meat))
            assertEquals(InteractionResult.CONSUME, click(POS, held, false));
        // -1 marks a bench with no free slot.
        assertEquals(-1, ((LongAnShanWorkBlockEntity) game.level.m_7702_(POS)).getFirstEmptySlot());
        assertTrue(meat.m_41619_());

        // An empty hand on a full bench gives the player a stick with the items in slot order. It
        // restores a tray facing WEST with no block entity, and nothing is dropped.
        click(POS, ItemStack.f_41583_, false);
        assertEquals("skewer_pebble,skewer_meat,skewer_pebble,skewer_meat,skewer_meat|[]", contents(inInventory(ModItems.BBQ_STICK.get())));
        assertEquals(tray(0, Direction.WEST), game.level.m_8055_(POS));
        assertNull(game.level.m_7702_(POS));
        assertTrue(drops().isEmpty());
    }

    @Test
    void sneakingEmptyHandedTakesTheLastItemBackThenAnEmptyBenchGivesAnEmptyStick() {
        LongAnShanWorkBlockEntity be = bench(POS, MEAT, PEBBLE);
        assertEquals(InteractionResult.CONSUME, click(POS, ItemStack.f_41583_, false)); // only a hint
        ItemStack meat = new ItemStack(MEAT);
        click(POS, meat, true); // sneaking with an item still puts it in
        assertEquals(3, be.getItemCount());
        assertTrue(meat.m_41619_());

        // Four sneaking empty-hand clicks: the first three take items back last in, first out
        // (MEAT, PEBBLE, MEAT). The fourth finds the bench empty and returns an empty stick along
        // with the tray.
        for (int i = 1; i <= 4; i++) {
            click(POS, ItemStack.f_41583_, true); // what is taken lands in the empty hand,
            game.player.inventory.selected = i;    // so the player moves on to an empty slot
            if (i == 2) assertEquals(List.of(MEAT, Items.f_41852_), be.getAllItems().subList(0, 2).stream().map(ItemStack::m_41720_).toList());
        }
        assertEquals(List.of(2, 1), List.of(inInventory(MEAT).m_41613_(), inInventory(PEBBLE).m_41613_()));
        assertFalse(BbqStickItem.hasAnyItem(inInventory(ModItems.BBQ_STICK.get())));
        assertSame(ModBlocks.AN_SHAN_WORK_BLOCK.get(), game.level.m_8055_(POS).m_60734_());
    }

    @Test
    void breakingTheBenchDropsItsItemsAndOneStickOnlyWhenItHeldAny() {
        // Breaking an empty bench drops nothing. Breaking a filled one drops its items in slot
        // order, then one BBQ stick.
        bench(POS, MEAT, PEBBLE);
        BlockPos empty = POS.m_121945_(Direction.EAST);
        bench(empty);
        game.level.destroyBlock(empty, true);
        assertTrue(drops().isEmpty());
        game.level.destroyBlock(POS, true);
        assertEquals(List.of(MEAT, PEBBLE, ModItems.BBQ_STICK.get()), drops().stream().map(ItemStack::m_41720_).toList());
    }

    // ---- BBQ stick placed as a block ----

    @Test
    void stickStandsOnATopOrBottomFaceAndTiltsOnASideTakingItsContents() {
        // The held stick has two items and CUMIN. contents() is taken before use so the placed
        // block can be compared with it.
        game.level.m_7731_(POS, STONE.m_49966_(), 3);
        ItemStack held = stick(MEAT, PEBBLE);
        BbqStickItem.addSeasoning(held, SeasoningType.CUMIN);
        String expected = contents(held);
        assertEquals(InteractionResult.CONSUME, useOn(held, POS, Direction.UP, false));
        BlockState up = game.level.m_8055_(POS.m_7494_());
        assertEquals(BbqPose.VERTICAL, up.m_61143_(BbqStickBlock.POSE));
        assertEquals(Direction.NORTH, up.m_61143_(BbqStickBlock.FACING)); // the player faces south
        assertEquals(expected, contents(((BbqStickBlockEntity) game.level.m_7702_(POS.m_7494_())).createItemStack()));
        assertTrue(held.m_41619_());

        // A side face gives a TILTED stick in the block beside it, facing back towards the clicked
        // block: WEST for an EAST face.
        useOn(stick(MEAT), POS, Direction.EAST, false);
        BlockState side = game.level.m_8055_(POS.m_122029_());
        assertEquals(BbqPose.TILTED, side.m_61143_(BbqStickBlock.POSE));
        assertEquals(Direction.WEST, side.m_61143_(BbqStickBlock.FACING));

        // Hung from a ceiling's DOWN face, the stick stands VERTICAL as well. The second stone is
        // the support beneath it that placement needs, as the next test shows.
        BlockPos ceiling = POS.m_6630_(6);
        game.level.m_7731_(ceiling, STONE.m_49966_(), 3);
        game.level.m_7731_(ceiling.m_6630_(-2), STONE.m_49966_(), 3);
        useOn(stick(MEAT), ceiling, Direction.DOWN, false);
        assertEquals(BbqPose.VERTICAL, game.level.m_8055_(ceiling.m_7495_()).m_61143_(BbqStickBlock.POSE));
    }

    @Test
    void stickNeedsSupportAndBreaksIntoTheSameStickWithoutIt() {
        game.level.m_7731_(POS, tray(0, Direction.NORTH), 3); // 12 pixels high: no post on its top
        ItemStack held = stick(MEAT);
        assertEquals(InteractionResult.FAIL, useOn(held, POS, Direction.UP, false));
        game.level.m_7731_(POS, STONE.m_49966_(), 3);
        assertEquals(InteractionResult.FAIL, useOn(held, POS, Direction.DOWN, false)); // nothing below
        // Sneaking skips placement with PASS, keeping the stick whole and leaving the space above
        // empty.
        assertEquals(InteractionResult.PASS, useOn(held, POS, Direction.UP, true));
        assertEquals(1, held.m_41613_());
        assertTrue(game.level.m_8055_(POS.m_7494_()).m_60795_());

        // After seasoning, the stick placed on the SOUTH face loses its support when the stone
        // goes. It breaks into one drop with the same items and seasonings.
        BbqStickItem.addSeasoning(held, SeasoningType.RED_OIL);
        String expected = contents(held);
        useOn(held, POS, Direction.SOUTH, false);
        game.level.m_7731_(POS, Blocks.f_50016_.m_49966_(), 3);
        assertTrue(game.level.m_8055_(POS.m_122019_()).m_60795_());
        assertEquals(List.of(expected), drops().stream().map(SkewerTest::contents).toList());
    }

    @Test
    void sneakingEmptyHandedPicksTheStickUpAndPickBlockRebuildsIt() {
        game.level.m_7731_(POS, STONE.m_49966_(), 3);
        ItemStack held = stick(PEBBLE, MEAT, MEAT);
        BbqStickItem.addSeasoning(held, SeasoningType.OIL);
        String expected = contents(held);
        useOn(held, POS, Direction.UP, false);
        BlockPos at = POS.m_7494_();
        BlockState state = game.level.m_8055_(at);
        // The pick-block stack carries the same items and seasoning as the placed stick.
        assertEquals(expected, contents(state.m_60734_().getCloneItemStack(state, null, game.level, at, game.player)));

        // Only a sneaking empty hand picks the stick up; a plain empty hand and sneaking with an
        // item both answer PASS. The pickup goes to the inventory, not to the ground.
        assertEquals(InteractionResult.PASS, click(at, ItemStack.f_41583_, false));
        assertEquals(InteractionResult.PASS, click(at, new ItemStack(MEAT), true));
        assertEquals(InteractionResult.CONSUME, click(at, ItemStack.f_41583_, true));
        assertTrue(game.level.m_8055_(at).m_60795_());
        assertEquals(expected, contents(inInventory(ModItems.BBQ_STICK.get())));
        assertTrue(drops().isEmpty());
    }

    // ---- eating a skewer ----

    @Test
    void eatingASkewerGivesItsSummedFoodRaisedByTheSeasoningAndRollsEachEffect() {
        ItemStack skewer = stick(MEAT, MEAT, PEBBLE);
        BbqStickItem.addSeasoning(skewer, SeasoningType.CUMIN);
        BbqStickItem.addSeasoning(skewer, SeasoningType.OIL);
        hungry(0);
        eat(skewer);
        // (3 + 3 + 0.1) * 1.3 = 7.93 -> 8; the modifiers' mean by nutrition, 0.1, * 1.3 = 0.13 (not summed)
        assertEquals(8, game.player.foodData.foodLevel);
        // Saturation gained is nutrition times modifier times 2: 8 * 0.13 * 2 = 2.08.
        assertEquals(8 * 0.13f * 2, game.player.foodData.saturationLevel, 1e-3);
        // ALWAYS is applied and NEVER is not, each rolled on its own chance, and the eaten skewer
        // is used up.
        assertTrue(game.player.m_21023_(ALWAYS));
        assertFalse(game.player.m_21023_(NEVER));
        assertTrue(skewer.m_41619_());
    }

    @Test
    void anEmptyStickIsNotEatenAndTheSeasoningBonusStopsAtHalf() {
        ItemStack empty = stick();
        game.player.m_21008_(InteractionHand.MAIN_HAND, empty);
        // A stick with no items is not edible: use answers PASS and no use begins.
        assertEquals(InteractionResult.PASS, empty.use(game.level, game.player, InteractionHand.MAIN_HAND).result());
        assertTrue(game.player.useItem.m_41619_());

        ItemStack skewer = stick(MEAT);
        // All seasoning types together reach the cap of 1.5.
        for (SeasoningType type : SeasoningType.values()) BbqStickItem.addSeasoning(skewer, type);
        hungry(0);
        eat(skewer);
        assertEquals(5, game.player.foodData.foodLevel); // 3 * 1.5 = 4.5 -> 5 (uncapped 2.15 would give 7)
        // 5 * 0.15 * 2 = 1.5, where the 0.1 modifier is also raised by the capped 1.5.
        assertEquals(5 * 0.15f * 2, game.player.foodData.saturationLevel, 1e-3);
    }

    @Test
    void skewerNameAndTooltipComeFromSeasoningsAndItemsByCount() {
        ItemStack skewer = stick(PEBBLE, MEAT, null, MEAT);
        BbqStickItem.addSeasoning(skewer, SeasoningType.CUMIN);
        BbqStickItem.addSeasoning(skewer, SeasoningType.RED_OIL);
        // The items are named by count, most first, so two MEAT come before one PEBBLE. Only Red
        // Oil appears in the name, though CUMIN was also added.
        assertEquals("Red Oil MeatPebble Skewer", skewer.m_41786_().getString());

        List<Component> tooltip = new ArrayList<>();
        skewer.m_41720_().m_7373_(skewer, game.level, tooltip, null);
        // Slots are numbered from 1 and the empty slot 3 is skipped. The food line is (3 + 3 +
        // 0.1) * 1.35 = 8.235, shown to one decimal with the bonus as a percentage.
        assertEquals(List.of("  槽位1: Pebble", "  槽位2: Meat", "  槽位4: Meat", "  共 3 个物品", "", "  调味料:", "    ✦ 红油", "    ✦ 孜然",
                "  饱食度: 8.2 (+35%)"), tooltip.stream().map(Component::getString).toList());

        ItemStack seasonedEmpty = stick();
        BbqStickItem.addSeasoning(seasonedEmpty, SeasoningType.OIL);
        // With no items the name is Empty Skewer despite the seasoning, and a custom name replaces
        // the built name.
        assertEquals("Empty Skewer", seasonedEmpty.m_41786_().getString());
        skewer.m_41714_(Component.m_237113_("Dinner"));
        assertEquals("Dinner", skewer.m_41786_().getString());
    }

    // ---- jiaozi ----

    @Test
    void aCookedJiaoziIsEatenForItsFillingsCookedResult() {
        ItemStack jiaozi = JiaoziItem.createRawJiaozi(new ItemStack(MEAT));
        assertEquals("Raw Meat Jiaozi", jiaozi.m_41786_().getString());
        hungry(10);
        game.player.m_21008_(InteractionHand.MAIN_HAND, jiaozi);
        // A raw jiaozi is not edible: use answers PASS and the use duration is 0.
        assertEquals(InteractionResult.PASS, jiaozi.use(game.level, game.player, InteractionHand.MAIN_HAND).result());
        assertEquals(0, jiaozi.getUseDuration());

        // 600 is the cook time reported for a MEAT filling on this level.
        assertEquals(600, JiaoziItem.getCookTime(jiaozi, game.level));
        JiaoziItem.cookJiaozi(jiaozi, game.level); // what the hot pot does when the time is up
        assertEquals("Roast Meat Jiaozi", jiaozi.m_41786_().getString());
        List<Component> tooltip = new ArrayList<>();
        jiaozi.m_41720_().m_7373_(jiaozi, game.level, tooltip, null);
        assertEquals(List.of("Filling: Meat", "Cooked"), tooltip.stream().map(Component::getString).toList());

        eat(jiaozi);
        assertEquals(20, game.player.foodData.foodLevel); // 10 + round(6 + 3.5)
        // Saturation follows the nutrition actually gained, 10, with ROAST's modifier: 10 * 0.8 *
        // 2 = 16.
        assertEquals(10 * 0.8f * 2, game.player.foodData.saturationLevel, 1e-3);
        assertTrue(jiaozi.m_41619_());
    }

    @Test
    void jiaoziWithoutARecipeUsesItsFillingOrTheDefaultsAndNeedsHunger() {
        // PEBBLE has no cooked result, so the jiaozi is named Cooked and falls back to nutrition 4
        // and modifier 0.6.
        ItemStack pebble = JiaoziItem.cookJiaozi(JiaoziItem.createRawJiaozi(new ItemStack(PEBBLE)), game.level);
        assertEquals("Cooked Pebble Jiaozi", pebble.m_41786_().getString());
        assertEquals(4, JiaoziItem.calculateNutrition(pebble));
        assertEquals(0.6f, JiaoziItem.calculateSaturation(pebble));

        // With a null level, the cooked jiaozi takes its food from the raw filling itself.
        ItemStack meat = JiaoziItem.cookJiaozi(JiaoziItem.createRawJiaozi(new ItemStack(MEAT)), null);
        assertEquals(7, JiaoziItem.calculateNutrition(meat)); // round(3 + 3.5), the raw filling's food
        game.player.m_21008_(InteractionHand.MAIN_HAND, meat);
        assertEquals(InteractionResult.PASS, meat.use(game.level, game.player, InteractionHand.MAIN_HAND).result()); // not hungry
        hungry(0);
        eat(meat);
        assertEquals(7, game.player.foodData.foodLevel);
        // 7 * 0.1 * 2 = 1.4, from MEAT's own modifier.
        assertEquals(7 * 0.1f * 2, game.player.foodData.saturationLevel, 1e-3);
    }
}
