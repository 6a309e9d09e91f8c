/*
 * Checks the smelting station as a block and as an item, each test in a fresh TestGame. The
 * block's front face swaps three f_42416_ for one f_42446_. Its top face loads one input that
 * smelts without fuel and keeps the result until it is taken, giving items back or dropping them
 * when the inventory is full. The item goes on the head by sneaking or by eating, and when worn
 * gives armour and keeps columns of light blocks around the wearer; these refresh, follow a step
 * and clear on removal, dimension change, logout and death. The helpers place the block at AT,
 * click a face, and read back counts, drops and light positions.
 */
package org.valnoria.hqbdh_user_defined.smelting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

import org.valnoria.hqbdh_user_defined.TestGame;
import org.valnoria.hqbdh_user_defined.blockentity.SmeltingStationBlockEntity;
import org.valnoria.hqbdh_user_defined.item.SmeltingStationItem;
import org.valnoria.hqbdh_user_defined.registry.ModBlocks;
import org.valnoria.hqbdh_user_defined.registry.ModItems;

class SmeltingStationTest {
    // Items made for the check; data/hqbdh_test/recipes/smelting_ore.json smelts ORE into INGOT in 7 ticks.
    static final Item ORE = new Item(new Item.Properties());
    static final Item INGOT = new Item(new Item.Properties());
    /**
     * Unregistered block, used only as solid ground and walls in the light tests.
     */
    static final Block FLOOR = new Block(BlockBehaviour.Properties.m_284310_());
    /**
     * Every station is placed here, and click aims at (0.5, 64.5, 0.5), the centre of this block.
     */
    static final BlockPos AT = new BlockPos(0, 64, 0);

    static {
        // Runs once, when the class loads, before any test builds a TestGame.
        ForgeRegistries.ITEMS.register(new ResourceLocation("hqbdh_test", "smelting_ore"), ORE);
        ForgeRegistries.ITEMS.register(new ResourceLocation("hqbdh_test", "smelting_ingot"), INGOT);
    }

    private static ItemStack stack(Item item, int count) {
        ItemStack s = new ItemStack(item);
        s.m_41764_(count);
        return s;
    }

    private static void hold(Player player, ItemStack stack) { player.m_21008_(InteractionHand.MAIN_HAND, stack); }

    /**
     * Returns the state read back from AT, so tests get the state as the level holds it.
     */
    private static BlockState placeStation(Level level) {
        level.m_7731_(AT, ModBlocks.SMELTING_STATION.get().m_49966_(), 3);
        return level.m_8055_(AT);
    }

    /**
     * The face passed in picks the behaviour under test; the hit point is always the block centre
     * and the hand always the main hand, so off-hand clicks build their own hit.
     */
    private static InteractionResult click(Level level, Player player, Direction face) {
        BlockState state = level.m_8055_(AT);
        BlockHitResult hit = new BlockHitResult(new Vec3(0.5, 64.5, 0.5), face, AT, false);
        return state.m_60734_().m_6227_(state, level, AT, player, InteractionHand.MAIN_HAND, hit);
    }

    /** The station placed, one ore smelted into the output and a second ore put in the input. */
    private static void smeltOneAndLoadAnother(TestGame game) {
        placeStation(game.level);
        // The hand starts with two ores: the first click loads one, seven ticks smelt it into the
        // output, and the second click loads the last, leaving the hand empty.
        hold(game.player, stack(ORE, 2));
        click(game.level, game.player, Direction.UP);
        tick(game.level, 7);
        click(game.level, game.player, Direction.UP);
    }

    private static SmeltingStationBlockEntity station(TestGame game) { return (SmeltingStationBlockEntity) game.level.m_7702_(AT); }

    /**
     * Advances the level n ticks one at a time; n of 0 does nothing.
     */
    private static void tick(Level level, int n) { for (int i = 0; i < n; i++) level.tickWorld(); }

    private static int count(Player player, Item item) {
        // Adds up every matching stack in the inventory's items list, wherever it sits, so an item
        // merged into any slot is counted.
        return player.m_150109_().items.stream().filter(s -> s.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }

    private static List<ItemStack> dropped(Level level) {
        // Keeps the order of level.entities, which tests compare to see which drop came first.
        return level.entities.stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem()).toList();
    }

    private static Set<BlockPos> lights(Level level) {
        // Collects every position holding Blocks.f_152480_; the wearer tests treat these as the
        // station's lights.
        return level.blocks.entrySet().stream().filter(e -> e.getValue().m_60713_(Blocks.f_152480_))
                .map(Map.Entry::getKey).collect(Collectors.toSet());
    }

    // The player's column, 12 along each straight direction and 6 along each diagonal, at height y.
    private static Set<BlockPos> columns(int cx, int cz, int y) {
        Set<BlockPos> out = new HashSet<>(List.of(new BlockPos(cx, y, cz)));
        // Worked count: 1 centre, plus 4 straight directions times 12, plus 4 diagonals times 6,
        // gives 73. That is the size checked in the logout test, and no two offsets coincide.
        for (int d = 1; d <= 12; d++)
            for (int[] s : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}})
                if (d <= 6 || s[0] == 0 || s[1] == 0) out.add(new BlockPos(cx + s[0] * d, y, cz + s[1] * d));
        return out;
    }

    // A player in the level wearing the station; flying players stay where they are.
    private static ServerPlayer wearer(TestGame game, boolean flying) {
        // Puts a new station item on the head, sets f_35935_ from flying, stands the player in the
        // middle of block 0, 64, 0 and adds it to the level, so the next tick sees a wearer.
        game.player.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.SMELTING_STATION.get()));
        game.player.m_150110_().f_35935_ = flying;
        game.player.setPos(0.5, 64, 0.5);
        game.level.m_7967_(game.player);
        return game.player;
    }

    @Test
    void frontFaceTradesThreeIronIngotsForABucket() {
        TestGame game = new TestGame();
        placeStation(game.level);
        hold(game.player, stack(Items.f_42416_, 5));
        assertEquals(InteractionResult.CONSUME, click(game.level, game.player, Direction.NORTH));
        // Five held minus the three traded leaves two, and the one f_42446_ lands in the
        // inventory.
        assertEquals(2, count(game.player, Items.f_42416_));
        assertEquals(1, count(game.player, Items.f_42446_));
    }

    @Test
    void bucketRulesFewerIngotsSideFaceCreativeAndFullInventory() {
        TestGame game = new TestGame();
        placeStation(game.level);
        hold(game.player, stack(Items.f_42416_, 2));
        // Two is fewer than the three the trade needs, so the front face refuses with PASS.
        assertEquals(InteractionResult.PASS, click(game.level, game.player, Direction.NORTH));
        // hold replaces the two left in the hand, so exactly five are held.
        hold(game.player, stack(Items.f_42416_, 5));
        // Enough ingots but a side face: PASS, and nothing changes hands, as both counts show.
        assertEquals(InteractionResult.PASS, click(game.level, game.player, Direction.EAST));
        assertEquals(5, count(game.player, Items.f_42416_));
        assertEquals(0, count(game.player, Items.f_42446_));

        // With f_35937_ set, the click keeps all three held and still adds one f_42446_.
        game.player.m_150110_().f_35937_ = true;
        hold(game.player, stack(Items.f_42416_, 3));
        click(game.level, game.player, Direction.NORTH);
        assertEquals(3, count(game.player, Items.f_42416_));
        assertEquals(1, count(game.player, Items.f_42446_));

        // Full inventory: the bucket drops 0.7 out of the front (north) face.
        for (int i = 1; i < 36; i++) game.player.m_150109_().items.set(i, stack(Items.f_42398_, 64));
        // Slot 0 keeps the three held ingots and slots 1 to 35 are full, so the bucket has nowhere
        // to go.
        click(game.level, game.player, Direction.NORTH);
        // Index 0 works only because the bucket is the first entity in this level.
        ItemEntity bucket = (ItemEntity) game.level.entities.get(0);
        assertTrue(bucket.getItem().m_150930_(Items.f_42446_));
        assertEquals(0.5, bucket.m_20185_(), 1e-9);
        // Worked position: the block centre z of 0.5, moved 0.7 toward north (negative z), gives
        // -0.2, while x stays 0.5.
        assertEquals(-0.2, bucket.m_20189_(), 1e-9);
    }

    @Test
    void topFaceSmeltsWithoutFuelAndTheOutputIsTaken() {
        TestGame game = new TestGame();
        BlockState state = placeStation(game.level);
        // The placed default state emits full light, 15.
        assertEquals(15, state.m_60734_().getLightEmission(state, game.level, AT));
        hold(game.player, stack(ORE, 3));
        assertEquals(InteractionResult.CONSUME, click(game.level, game.player, Direction.UP));
        // Of three held ores, one goes into the input and two remain.
        assertEquals(2, game.player.m_21205_().m_41613_());
        // Six ticks leave the output empty; the seventh completes the 7-tick recipe and also
        // empties the input.
        tick(game.level, 6);
        assertTrue(station(game).getOutputItem().m_41619_());
        tick(game.level, 1);
        assertTrue(station(game).getOutputItem().m_150930_(INGOT));
        assertTrue(station(game).getInputItem().m_41619_());

        hold(game.player, ItemStack.f_41583_);
        // An empty hand on the top face takes the output, so one ingot reaches the inventory.
        assertEquals(InteractionResult.CONSUME, click(game.level, game.player, Direction.UP));
        assertEquals(1, count(game.player, INGOT));
        assertTrue(station(game).getOutputItem().m_41619_());
    }

    @Test
    void aWaitingOutputHoldsTheNextSmeltAndIsTakenBeforeTheInput() {
        TestGame game = new TestGame();
        smeltOneAndLoadAnother(game);
        // Thirty ticks are over four recipe lengths, yet the output still holds one ingot and the
        // ore stays in the input: no smelt runs while the output is occupied.
        tick(game.level, 30);
        assertEquals(1, station(game).getOutputItem().m_41613_());
        assertTrue(station(game).getInputItem().m_150930_(ORE));

        hold(game.player, ItemStack.f_41583_);
        // The output is taken first, so the hand gets the ingot and the ore stays; seven more
        // ticks then smelt it.
        click(game.level, game.player, Direction.UP);
        assertTrue(game.player.m_21205_().m_150930_(INGOT));
        assertTrue(station(game).getInputItem().m_150930_(ORE));
        tick(game.level, 7);
        assertTrue(station(game).getOutputItem().m_150930_(INGOT));
    }

    @Test
    void withAFullInventoryTheOutputThenTheInputAreDroppedNotLost() {
        TestGame game = new TestGame();
        smeltOneAndLoadAnother(game);
        BlockState state = game.level.m_8055_(AT);
        // All 36 slots are full here, the main hand included, so neither item can go into the
        // inventory.
        for (int i = 0; i < 36; i++) game.player.m_150109_().items.set(i, stack(Items.f_42398_, 64));
        BlockHitResult top = new BlockHitResult(new Vec3(0.5, 65, 0.5), Direction.UP, AT, false);
        for (int i = 0; i < 2; i++)
            assertEquals(InteractionResult.CONSUME, state.m_60734_().m_6227_(state, game.level, AT, game.player, InteractionHand.OFF_HAND, top));
        assertEquals(List.of(INGOT, ORE), dropped(game.level).stream().map(ItemStack::m_41720_).toList());
        assertTrue(station(game).getInputItem().m_41619_());
    }

    @Test
    void topFaceTakesOneNonBlockItemIntoAnEmptyInputOnTheServerOnly() {
        TestGame game = new TestGame();
        placeStation(game.level);
        // The client level is separate, so it needs its own station.
        game.clientLevel.m_7731_(AT, ModBlocks.SMELTING_STATION.get().m_49966_(), 3);
        hold(game.clientPlayer, stack(INGOT, 1));
        // The client still reports SUCCESS but takes nothing: the held count stays at one.
        assertEquals(InteractionResult.SUCCESS, click(game.clientLevel, game.clientPlayer, Direction.UP));
        assertEquals(1, game.clientPlayer.m_21205_().m_41613_());

        hold(game.player, new ItemStack(ModItems.SMELTING_STATION.get()));
        // The station's own item is refused with PASS and the input stays empty.
        assertEquals(InteractionResult.PASS, click(game.level, game.player, Direction.UP));
        assertTrue(station(game).getInputItem().m_41619_());

        // No recipe: the item stays in and never smelts; a second item is refused; an empty hand takes it back.
        hold(game.player, stack(INGOT, 1));
        click(game.level, game.player, Direction.UP);
        // INGOT has no recipe, so even 300 ticks leave the output empty.
        tick(game.level, 300);
        assertTrue(station(game).getOutputItem().m_41619_());
        hold(game.player, stack(ORE, 1));
        assertEquals(InteractionResult.PASS, click(game.level, game.player, Direction.UP));
        assertEquals(1, game.player.m_21205_().m_41613_());
        // Selecting slot 1, which is empty, makes the next click an empty-handed one while the
        // refused ore stays in slot 0.
        game.player.m_150109_().selected = 1;
        click(game.level, game.player, Direction.UP);
        assertEquals(1, count(game.player, INGOT));
        assertTrue(station(game).getInputItem().m_41619_());
    }

    @Test
    void breakingDropsTheStationInputAndOutput() {
        TestGame game = new TestGame();
        smeltOneAndLoadAnother(game);
        // Breaking with drops spills the station item, then the input ore, then the output ingot,
        // and removes the block entity.
        game.level.destroyBlock(AT, true);
        List<ItemStack> drops = dropped(game.level);
        assertEquals(List.of(ModItems.SMELTING_STATION.get(), ORE, INGOT), drops.stream().map(ItemStack::m_41720_).toList());
        assertEquals(null, game.level.m_7702_(AT));
    }

    @Test
    void sneakingPutsItOnTheHeadAndSwapsWithTheHelmet() {
        TestGame game = new TestGame();
        game.player.shiftKeyDown = true;
        hold(game.player, stack(ModItems.SMELTING_STATION.get(), 2));
        game.player.m_21205_().use(game.level, game.player, InteractionHand.MAIN_HAND);
        // Only one of the two held goes to the empty head slot; the other stays in the hand.
        assertEquals(1, game.player.m_6844_(EquipmentSlot.HEAD).m_41613_());
        assertEquals(1, game.player.m_21205_().m_41613_());

        // With something already on the head, using the last station swaps them, and the old
        // helmet moves to the hand.
        game.player.m_8061_(EquipmentSlot.HEAD, new ItemStack(INGOT));
        game.player.m_21205_().use(game.level, game.player, InteractionHand.MAIN_HAND);
        assertTrue(game.player.m_6844_(EquipmentSlot.HEAD).m_150930_(ModItems.SMELTING_STATION.get()));
        assertTrue(game.player.m_21205_().m_150930_(INGOT));
    }

    /**
     * Adds the player to the level so that ticks advance the use, then starts eating with the main
     * hand.
     */
    private static void eat(TestGame game) {
        game.level.m_7967_(game.player);
        game.player.m_21205_().use(game.level, game.player, InteractionHand.MAIN_HAND);
        // After 15 ticks the old helmet is still worn, so eating is not done; the sixteenth tick
        // finishes it.
        tick(game.level, 15);
        assertTrue(game.player.m_6844_(EquipmentSlot.HEAD).m_150930_(INGOT));
        tick(game.level, 1);
    }

    @Test
    void eatingItPutsAFreshMarkedStationOnTheHead() {
        TestGame game = new TestGame();
        ItemStack held = stack(ModItems.SMELTING_STATION.get(), 2);
        // The Carried flag lets the test show that the worn station does not keep the held stack's
        // tag.
        held.m_41784_().m_128379_("Carried", true);
        hold(game.player, held);
        game.player.m_8061_(EquipmentSlot.HEAD, new ItemStack(INGOT));
        eat(game);
        ItemStack head = game.player.m_6844_(EquipmentSlot.HEAD);
        assertTrue(head.m_150930_(ModItems.SMELTING_STATION.get()));
        // The worn station carries the food effect and no Carried flag, one of the two held is
        // used, and the old INGOT helmet goes back to the inventory.
        assertTrue(SmeltingStationItem.hasFoodEffect(head, "smelting_station_helmet"));
        assertFalse(head.m_41783_().m_128441_("Carried"));
        assertEquals(1, game.player.m_21205_().m_41613_());
        assertEquals(1, count(game.player, INGOT));
    }

    @Test
    void eatingInCreativeKeepsTheStackAndAFullInventoryDropsTheOldHelmet() {
        TestGame game = new TestGame();
        // With f_35937_ set and slots 1 to 35 full, eating takes nothing from the two held and the
        // old helmet has to drop.
        game.player.m_150110_().f_35937_ = true;
        hold(game.player, stack(ModItems.SMELTING_STATION.get(), 2));
        for (int i = 1; i < 36; i++) game.player.m_150109_().items.set(i, stack(Items.f_42398_, 64));
        game.player.m_8061_(EquipmentSlot.HEAD, new ItemStack(INGOT));
        eat(game);
        assertEquals(2, game.player.m_21205_().m_41613_());
        assertTrue(dropped(game.level).stream().anyMatch(s -> s.m_150930_(INGOT)));
    }

    @Test
    void tooltipShowsItsLangLinesAndTheFoodEffectLineWhenMarked() {
        new TestGame();
        Item item = ModItems.SMELTING_STATION.get();
        List<Component> plain = new ArrayList<>();
        // A null level and an empty TooltipFlag are enough here; the plain stack gives exactly
        // these four lines, in this order.
        item.m_7373_(new ItemStack(item), null, plain, new TooltipFlag() {});
        assertEquals(List.of("Can be worn on the head (sneak and use)", "Can be eaten", "+2 Armor when worn",
                "Lights up the area around the wearer"), plain.stream().map(Component::getString).toList());
        List<Component> marked = new ArrayList<>();
        item.m_7373_(SmeltingStationItem.addFoodEffect(new ItemStack(item), "smelting_station_helmet"), null, marked, new TooltipFlag() {});
        // Marking the stack adds a fifth line, at index 4, after the four plain ones.
        assertEquals("Has a food effect", marked.get(4).getString());
    }

    @Test
    void wornOnTheHeadItGivesTwoArmourAndNowhereElse() {
        TestGame game = new TestGame();
        ItemStack worn = new ItemStack(ModItems.SMELTING_STATION.get());
        game.player.m_8061_(EquipmentSlot.HEAD, worn);
        // The head slot alone gives 2.0 armour.
        assertEquals(2.0, game.player.attributes.getValue(Attributes.f_22284_));
        game.player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        // The same stack in the chest slot and in the main hand adds nothing, so armour falls to
        // 0.0.
        game.player.m_8061_(EquipmentSlot.CHEST, worn);
        hold(game.player, worn);
        assertEquals(0.0, game.player.attributes.getValue(Attributes.f_22284_));
    }

    @Test
    void lightsStayPutWhileStandingAndFollowAStep() {
        TestGame game = new TestGame();
        // Floor from -14 to 14 on x and z at y 61 to 63 covers every column out to 12 from either
        // standing position, x 0 or x 1.
        for (int x = -14; x <= 14; x++)
            for (int z = -14; z <= 14; z++)
                for (int y = 61; y <= 63; y++) game.level.m_7731_(new BlockPos(x, y, z), FLOOR.m_49966_(), 18);
        ServerPlayer player = wearer(game, false);
        tick(game.level, 1);
        Set<BlockPos> first = lights(game.level);
        // Searching up from 62, two below the feet, the floor at 62 and 63 leaves 64 as the first
        // air, and every light there is at level 15.
        assertEquals(columns(0, 0, 64), first);
        assertTrue(first.stream().allMatch(p -> game.level.m_8055_(p).m_61143_(LightBlock.f_153657_) == 15));
        for (int i = 0; i < 20; i++) {
            tick(game.level, 1);
            // Twenty more ticks leave the same set, so refreshes while standing still move
            // nothing; on failure the message gives the player's tick count.
            assertEquals(first, lights(game.level), "tick " + player.f_19797_);
        }
        // A one-block step east shifts the whole pattern by one on the next tick.
        player.setPos(1.5, 64, 0.5);
        tick(game.level, 1);
        assertEquals(columns(1, 0, 64), lights(game.level));
    }

    @Test
    void eachColumnTakesItsFirstAirFromTwoBelowAndRefreshesEveryFiveTicks() {
        TestGame game = new TestGame();
        // Floor only in column x 1 (y 62 to 63) and column x 2 (y 62 to 66); the flying wearer
        // stays at y 64.
        for (int y = 62; y <= 63; y++) game.level.m_7731_(new BlockPos(1, y, 0), FLOOR.m_49966_(), 18);
        for (int y = 62; y <= 66; y++) game.level.m_7731_(new BlockPos(2, y, 0), FLOOR.m_49966_(), 18);
        wearer(game, true);
        tick(game.level, 1);
        // Free columns light at 62, two below the feet; x 1 rises to its first air at 64, and x 2,
        // solid up to 66, gets no light at all.
        Set<BlockPos> expected = columns(0, 0, 62);
        expected.removeAll(List.of(new BlockPos(1, 62, 0), new BlockPos(2, 62, 0)));
        expected.add(new BlockPos(1, 64, 0));
        assertEquals(expected, lights(game.level));

        // A block built over a light: the next refresh moves that column's light up and leaves the block.
        BlockPos built = new BlockPos(1, 64, 0);
        // Four ticks after the build, the refresh has moved that column's light up to 65.
        game.level.m_7731_(built, FLOOR.m_49966_(), 18);
        tick(game.level, 4);
        assertTrue(lights(game.level).contains(new BlockPos(1, 65, 0)));
        // Taking the station off clears every light on the next tick, yet the built floor block is
        // left in place.
        game.player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        tick(game.level, 1);
        assertTrue(lights(game.level).isEmpty());
        assertSame(FLOOR, game.level.m_8055_(built).m_60734_());

        game.clientPlayer.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.SMELTING_STATION.get()));
        // A client-side wearer's tick places no lights in the client level.
        game.clientPlayer.tick();
        assertTrue(lights(game.clientLevel).isEmpty());
    }

    @Test
    void aChangeOfDimensionClearsTheLightsInTheLevelLeftAndLightsTheNewOne() {
        TestGame game = new TestGame();
        ServerPlayer player = wearer(game, true);
        tick(game.level, 1);
        // The player is moved by hand: out of the old level's entities, onto the new level, then
        // one tick there.
        ServerLevel nether = new ServerLevel();
        game.level.entities.remove(player);
        player.level = nether;
        nether.m_7967_(player);
        tick(nether, 1);
        // The old level is cleared, and the empty new level is lit at 62, two below the flying
        // wearer's feet.
        assertTrue(lights(game.level).isEmpty());
        assertEquals(columns(0, 0, 62), lights(nether));
    }

    @Test
    void logoutAndDeathClearTheLights() {
        TestGame game = new TestGame();
        ServerPlayer player = wearer(game, true);
        tick(game.level, 1);
        assertEquals(73, lights(game.level).size());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        assertTrue(lights(game.level).isEmpty());

        // One more tick relights the columns while the player is still in the level.
        tick(game.level, 1);
        ServerPlayer respawned = new ServerPlayer(game.level);
        respawned.uuid = player.uuid;
        // In Forge the third Clone argument is wasDeath; with false, all 73 lights are kept.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, player, false));
        assertEquals(73, lights(game.level).size());
        // A Clone after death clears them.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, player, true));
        assertTrue(lights(game.level).isEmpty());
    }
}
