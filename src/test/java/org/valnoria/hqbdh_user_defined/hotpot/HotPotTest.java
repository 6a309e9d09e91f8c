/*
 * Drives hot pots through the same hooks the game uses on a TestGame level, then checks block
 * states, the two slots of each HotPotBlockEntity, the items dropped into level.entities and the
 * particles on the client level. The blocks and items below are registered once, under the
 * hqbdh_test namespace, in static fields. Each test gets its own TestGame, because JUnit makes a
 * new instance per test method. Most tests first build a column with column, then load or empty
 * pots with put, then advance the world with tick so mixing, item movement and cooking can run.
 * pot(height) reads a block entity back for the assertions.
 */
package org.valnoria.hqbdh_user_defined.hotpot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.valnoria.hqbdh_user_defined.block.AbstractHotPotBlock.*;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.Test;

import org.valnoria.hqbdh_user_defined.TestGame;
import org.valnoria.hqbdh_user_defined.blockentity.HotPotBlockEntity;
import org.valnoria.hqbdh_user_defined.client.particle.ModParticles;
import org.valnoria.hqbdh_user_defined.item.JiaoziItem;
import org.valnoria.hqbdh_user_defined.registry.ModBlocks;
import org.valnoria.hqbdh_user_defined.registry.ModItems;

/**
 * Hot pots through the game's hooks. Test data puts hotpot_stove in farmersdelight:heat_sources, hotpot_pipe in
 * hot_pot_blocks, and a 40-tick campfire recipe from hotpot_raw_meatball to hotpot_meatball.
 */
class HotPotTest {
    /**
     * Registered as hqbdh_test:hotpot_stove, the id the test data lists in
     * farmersdelight:heat_sources; the tests put it under a column as its heat.
     */
    static final Block STOVE = register(ForgeRegistries.BLOCKS, "hotpot_stove", new Block(BlockBehaviour.Properties.m_284310_()));
    /** Another mod's six-way block that a pack adds to hot_pot_blocks: pots join it, but it holds no pot entity. */
    static final Block PIPE = register(ForgeRegistries.BLOCKS, "hotpot_pipe", new Block(BlockBehaviour.Properties.m_284310_()) {
        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            // Declaring the six wall properties from AbstractHotPotBlock gives the pipe the same
            // flags a pot has; with no pot entity of its own, an item a pot passes down into it
            // ends up dropped (anItemPassingOnWithNoPotThereDrops).
            builder.m_61104_(NORTH, SOUTH, EAST, WEST, DOWN, UP);
        }
    });
    /**
     * Input of the test data's 40-tick campfire recipe; COOKED is its output, so over heat one
     * turns into the other after half of that, 20 ticks.
     */
    static final Item RAW = register(ForgeRegistries.ITEMS, "hotpot_raw_meatball", new Item(new Item.Properties()));
    static final Item COOKED = register(ForgeRegistries.ITEMS, "hotpot_meatball", new Item(new Item.Properties()));
    /**
     * Where column puts the block under the first pot; pot(height) and the position arithmetic in
     * the tests are all offsets from here.
     */
    static final BlockPos BASE = new BlockPos(0, 64, 0);

    /**
     * A new game for each test, so no block, entity or particle carries over; level is the one the
     * non-client tests act on, and game.clientLevel the client one.
     */
    final TestGame game = new TestGame();
    final Level level = game.level;

    /**
     * Registers value as hqbdh_test:<name> and returns it, so a static field can be declared and
     * registered in one expression.
     */
    static <T> T register(IForgeRegistry<? super T> registry, String name, T value) {
        registry.register(new ResourceLocation("hqbdh_test", name), value);
        return value;
    }

    /** A right click on the face of the block at pos, as the game runs it. */
    InteractionResult click(Level level, Player player, BlockPos pos, Direction face) {
        // Goes through level.useItemOn rather than a block hook, so the held item's placement and
        // the clicked block's own use both run as in play; the hit vector is fixed, leaving pos
        // and face to decide the result.
        return level.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.f_82478_, face, pos, false));
    }

    /**
     * Builds a stack holding count items; column holds 64 of them, so placing three pots leaves 64
     * - 3 = 61.
     */
    static ItemStack stack(ItemLike item, int count) {
        ItemStack stack = new ItemStack(item);
        stack.m_41764_(count);
        return stack;
    }

    void hold(Player player, ItemStack stack) { player.m_21008_(InteractionHand.MAIN_HAND, stack); }

    /** Pots placed by their item: the first on the block below, each next one on the top face of the last. */
    void column(Level level, Player player, Block below, int pots) {
        // The lower block goes in before any pot, so the first pot placed on its top face already
        // has it as the neighbour below.
        level.m_7731_(BASE, below.m_49966_(), 3);
        hold(player, stack(ModBlocks.PLAIN_HOT_POT.get(), 64));
        // Each click hits the UP face of the block the previous step put down, so each new pot
        // lands on top of the one before.
        for (int i = 0; i < pots; i++) click(level, player, BASE.m_6630_(i), Direction.UP);
    }

    /**
     * The cast throws ClassCastException if the block entity at that height is of another type.
     */
    HotPotBlockEntity pot(int height) { return (HotPotBlockEntity) level.m_7702_(BASE.m_6630_(height)); }

    /**
     * The very stack passed in is held, so after the click the test can read its count to see how
     * many items the pot took.
     */
    void put(BlockPos pos, Direction face, ItemStack stack) {
        hold(game.player, stack);
        click(level, game.player, pos, face);
    }

    /**
     * Calls level.tickWorld times in a row; the cooking and movement tests count these calls as
     * game ticks.
     */
    void tick(Level level, int times) { for (int i = 0; i < times; i++) level.tickWorld(); }

    @Test
    void potItemsUsedOnPotsStackIntoAColumnWithTheTopLayerOpen() {
        // Three pot items go on the stove one by one, one item per pot: 64 - 3 = 61 remain in
        // hand.
        column(level, game.player, STOVE, 3);
        assertEquals(61, game.player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        // Expected {UP, DOWN} per pot from bottom to top: a flag is false toward another pot and
        // true otherwise, so the bottom pot is true only toward the stove, the middle false both
        // ways, and the top true only toward the empty space above.
        boolean[][] upDown = {{false, true}, {false, false}, {true, false}};
        for (int i = 0; i < 3; i++) {
            BlockState s = level.m_8055_(BASE.m_6630_(i + 1));
            assertSame(ModBlocks.PLAIN_HOT_POT.get(), s.m_60734_());
            assertEquals(upDown[i][0], s.m_61143_(UP), "up at " + i);
            assertEquals(upDown[i][1], s.m_61143_(DOWN), "down at " + i);
        }
    }

    @Test
    void wallFlagsOpenOnlyTowardsBlocksInTheHotPotTagAndCloseWhenTheyGo() {
        // One pot on the pipe; the stove then goes to its west and a tomato pot is placed by
        // clicking the pot's east face, which puts the new pot east of it.
        column(level, game.player, PIPE, 1);
        BlockPos pot = BASE.m_7494_(), east = pot.m_122029_(), west = pot.m_122024_();
        level.m_7731_(west, STOVE.m_49966_(), 3);
        hold(game.player, new ItemStack(ModBlocks.TOMATO_HOT_POT.get()));
        click(level, game.player, pot, Direction.EAST);
        BlockState s = level.m_8055_(pot);
        assertFalse(s.m_61143_(EAST));
        assertFalse(s.m_61143_(DOWN), "the pipe is in hot_pot_blocks");
        // The stove is a block but not in hot_pot_blocks, so the flag toward it stays true.
        assertTrue(s.m_61143_(WEST), "the stove is not");
        assertFalse(level.m_8055_(east).m_61143_(WEST));
        // Under the new pot there is neither a pot nor a hot_pot_blocks block, so its DOWN flag is
        // true.
        assertTrue(level.m_8055_(east).m_61143_(DOWN));

        // Removing the neighbour has to update the pot left behind, so its EAST flag goes back to
        // true.
        level.destroyBlock(east, true);
        assertTrue(level.m_8055_(pot).m_61143_(EAST));
    }

    @Test
    void aPlainPotBesideASpicyPotMixesBothKeepingWallsAndContents() {
        column(level, game.player, STOVE, 1);
        BlockPos plain = BASE.m_7494_(), spicy = plain.m_122029_();
        // NORTH fills slot 1 and SOUTH slot 2, so the plain pot holds one item in each before the
        // spicy pot is placed against its east face.
        put(plain, Direction.NORTH, new ItemStack(Items.f_42398_));
        put(plain, Direction.SOUTH, new ItemStack(RAW));
        hold(game.player, new ItemStack(ModBlocks.SPICY_HOT_POT.get()));
        click(level, game.player, plain, Direction.EAST);

        // Both positions now hold the mixed block, the wall between them stays joined, and pot(1)
        // still has its two stacks, so the swap kept the block entity's contents.
        for (BlockPos p : List.of(plain, spicy)) assertSame(ModBlocks.MIXPLAIN_SPICY_HOT_POT.get(), level.m_8055_(p).m_60734_());
        assertFalse(level.m_8055_(plain).m_61143_(EAST));
        assertFalse(level.m_8055_(spicy).m_61143_(WEST));
        assertSame(Items.f_42398_, pot(1).getStack1().m_41720_());
        assertSame(RAW, pot(1).getStack2().m_41720_());
        assertTrue(level.entities.isEmpty(), "nothing dropped while swapping blocks");
    }

    @Test
    void onlyPlainOrMilkMixWithSpicyAndOnlySideBySide() {
        // The pots are set as block states, not placed by item, so any mixing must come from a
        // scheduled tick; p is at x = 10, far from the milk and spicy pair at BASE, so the two
        // groups never touch.
        BlockPos p = new BlockPos(10, 64, 0);
        level.m_7731_(p, ModBlocks.TOMATO_HOT_POT.get().m_49966_(), 3);
        level.m_7731_(p.m_122029_(), ModBlocks.SPICY_HOT_POT.get().m_49966_(), 3);
        level.m_7731_(p.m_7494_(), ModBlocks.PLAIN_HOT_POT.get().m_49966_(), 3);
        level.m_7731_(BASE, ModBlocks.MILK_HOT_POT.get().m_49966_(), 3);
        level.m_7731_(BASE.m_122024_(), ModBlocks.SPICY_HOT_POT.get().m_49966_(), 3);
        // Two world ticks are enough for the scheduled mix of the side-by-side milk and spicy
        // pots.
        tick(level, 2);
        assertSame(ModBlocks.TOMATO_HOT_POT.get(), level.m_8055_(p).m_60734_());
        assertSame(ModBlocks.SPICY_HOT_POT.get(), level.m_8055_(p.m_122029_()).m_60734_());
        assertSame(ModBlocks.PLAIN_HOT_POT.get(), level.m_8055_(p.m_7494_()).m_60734_(), "a pot on top does not mix");
        assertSame(ModBlocks.MIXPLAIN_SPICY_HOT_POT.get(), level.m_8055_(BASE).m_60734_(), "the scheduled tick mixes");
        assertSame(ModBlocks.MIXPLAIN_SPICY_HOT_POT.get(), level.m_8055_(BASE.m_122024_()).m_60734_());
    }

    @Test
    void itemsGoInOneAtATimeByFaceAndComeOutByFaceThenSlotOneThenTwo() {
        column(level, game.player, STOVE, 1);
        BlockPos pos = BASE.m_7494_();
        // One five-item stack serves every click, so its count after each click shows how many
        // items that click took.
        ItemStack raw = stack(RAW, 5);
        put(pos, Direction.NORTH, raw);
        // Slot 1 already holds one item, so this second NORTH click takes none and the count stays
        // at 4.
        put(pos, Direction.NORTH, raw);
        assertEquals(4, raw.m_41613_(), "a full slot takes nothing");
        // EAST feeds slot 2, which is empty, so one more item goes in: 5 - 2 = 3 left, and slot 1
        // still holds only the first item.
        put(pos, Direction.EAST, raw);
        assertEquals(3, raw.m_41613_());
        assertEquals(1, pot(1).getStack1().m_41613_());

        // A click with ItemStack.f_41583_ on EAST takes from that face's slot, slot 2, so the RAW
        // goes to the hand and slot 2 empties.
        put(pos, Direction.EAST, ItemStack.f_41583_);
        assertSame(RAW, game.player.m_21120_(InteractionHand.MAIN_HAND).m_41720_());
        assertTrue(pot(1).getStack2().m_41619_());
        put(pos, Direction.EAST, ItemStack.f_41583_);
        assertTrue(pot(1).getStack1().m_41619_(), "the other slot is taken when the face's slot is empty");

        // With f_35937_ set the player counts as creative, and putting an item in no longer
        // shrinks the held stack.
        game.player.m_150110_().f_35937_ = true;
        ItemStack one = new ItemStack(RAW);
        put(pos, Direction.UP, one);
        assertEquals(1, one.m_41613_(), "creative keeps the item");
    }

    @Test
    void facesChooseTheSlot() {
        column(level, game.player, STOVE, 1);
        BlockPos pos = BASE.m_7494_();
        for (Direction face : Direction.values()) {
            put(pos, face, new ItemStack(RAW));
            // NORTH, WEST and UP feed slot 1; SOUTH, EAST and DOWN feed slot 2.
            boolean one = face == Direction.NORTH || face == Direction.WEST || face == Direction.UP;
            assertEquals(one, !pot(1).getStack1().m_41619_(), face.toString());
            assertEquals(!one, !pot(1).getStack2().m_41619_(), face.toString());
            // Taking the item back out empties the pot, so every face starts from two empty slots.
            put(pos, face, ItemStack.f_41583_);
        }
    }

    @Test
    void slotOneRisesAndSlotTwoFallsThroughTheColumn() {
        column(level, game.player, Blocks.f_50016_, 3);
        // Fills slot 1 of pot(0), the lowest of the three pots the loop watches.
        put(BASE, Direction.NORTH, new ItemStack(Items.f_42398_));
        // First tick, counted from 1, at which slot 1 (indexes 0 to 2) or slot 2 (indexes 3 to 5)
        // of pot(h) held an item; 0 means never seen.
        int[] seen = new int[6];
        // 1200 ticks give the single item time to climb the column and come back down; the first
        // move up alone takes more than 100.
        for (int t = 0; t < 1200; t++) {
            level.tickWorld();
            for (int h = 0; h < 3; h++) {
                // Only the first sighting is kept; storing t + 1 keeps a sighting on the first
                // tick apart from 0.
                if (!pot(h).getStack1().m_41619_()) seen[h] = seen[h] == 0 ? t + 1 : seen[h];
                if (!pot(h).getStack2().m_41619_()) seen[3 + h] = seen[3 + h] == 0 ? t + 1 : seen[3 + h];
            }
        }
        // up through slot 1 of the bottom, middle and top pots, over to slot 2 on top, then down through slot 2
        assertTrue(seen[1] > 100 && seen[1] < seen[2] && seen[2] < seen[5] && seen[5] < seen[4] && seen[4] < seen[3],
                Arrays.toString(seen));
        // The item stays inside the pots the whole way, so nothing is dropped.
        assertTrue(level.entities.isEmpty());
    }

    @Test
    void anItemPassingOnWithNoPotThereDrops() {
        // The pipe is in hot_pot_blocks, so the pot's floor joins it, but it holds no pot entity
        // to take the item falling from slot 2.
        column(level, game.player, PIPE, 1);
        put(BASE.m_7494_(), Direction.SOUTH, new ItemStack(Items.f_42398_));
        // After 200 ticks slot 2 is empty and the only entity is the item, dropped into the world.
        tick(level, 200);
        assertTrue(pot(1).getStack2().m_41619_());
        assertEquals(1, level.entities.size());
        assertSame(Items.f_42398_, ((ItemEntity) level.entities.get(0)).getItem().m_41720_());
    }

    @Test
    void overHeatItemsCookByTheirCampfireRecipeInHalfItsTime() {
        column(level, game.player, STOVE, 3);
        put(BASE.m_6630_(3), Direction.NORTH, new ItemStack(RAW));
        // A raw jiaozi filled with RAW; the filling's campfire recipe sets its cooking time.
        put(BASE.m_6630_(3), Direction.SOUTH, JiaoziItem.createRawJiaozi(new ItemStack(RAW)));
        put(BASE.m_6630_(2), Direction.NORTH, JiaoziItem.createRawJiaozi(new ItemStack(Items.f_42398_)));
        // The recipe's 40 ticks halved are 20, so after 19 ticks the meatball and the jiaozi in
        // pot(3) are still raw and the 20th tick cooks both.
        tick(level, 19);
        assertSame(RAW, pot(3).getStack1().m_41720_());
        assertFalse(JiaoziItem.isCooked(pot(3).getStack2()));
        tick(level, 1);
        assertSame(COOKED, pot(3).getStack1().m_41720_());
        ItemStack jiaozi = pot(3).getStack2();
        // A jiaozi cooked by its filling's campfire recipe is marked with HasCampfireRecipe in its
        // tag.
        assertTrue(JiaoziItem.isCooked(jiaozi) && jiaozi.m_41783_().m_128471_("HasCampfireRecipe"));
        // The jiaozi in pot(2) has a filling with no recipe: 20 + 29 = 49 ticks leave it raw and
        // the 50th, half of 100, cooks it.
        tick(level, 29);
        assertFalse(JiaoziItem.isCooked(pot(2).getStack1()), "no recipe inside: 100 ticks, halved");
        tick(level, 1);
        assertTrue(JiaoziItem.isCooked(pot(2).getStack1()));
    }

    @Test
    void heatCountsOnlyUnderTheLowestBlockOfTheColumn() {
        // Two pots on the pipe, then a stove set above the top pot; heat above the column does not
        // count, so 100 ticks leave the meatball raw.
        column(level, game.player, PIPE, 2);
        level.m_7731_(BASE.m_6630_(3), STOVE.m_49966_(), 3);
        put(BASE.m_6630_(2), Direction.NORTH, new ItemStack(RAW));
        tick(level, 100);
        assertSame(RAW, pot(2).getStack1().m_41720_());
        assertFalse(pot(2).hasHeatSource());

        // A stove under the column gives heat, and 21 ticks, one more than the halved recipe, cook
        // the meatball.
        level.m_7731_(BASE, STOVE.m_49966_(), 3);
        tick(level, 21);
        assertTrue(pot(2).hasHeatSource(), "the walk down passes the pipe, which is in hot_pot_blocks");
        assertSame(COOKED, pot(2).getStack1().m_41720_());
    }

    /** The hook the game calls for an entity inside the pot at BASE + 1. */
    void inside(Entity entity) {
        // Calls the block's m_7892_ directly with the state at BASE + 1, so one call's effect can
        // be checked without ticking the whole world.
        BlockState state = level.m_8055_(BASE.m_7494_());
        state.m_60734_().m_7892_(state, level, BASE.m_7494_(), entity);
    }

    @Test
    void anEntityInAPotIsSlowedFloatsLosesAirAndForgetsItsFall() {
        column(level, game.player, STOVE, 1);
        // Spawned at y 65.1, inside the pot above the stove, with f_19789_ set to 5 so the reset
        // to 0 is visible.
        LivingEntity mob = new LivingEntity(null, level);
        mob.setPos(0.5, 65.1, 0.5);
        mob.f_19789_ = 5;
        level.m_7967_(mob);
        level.tickWorld();
        assertEquals(0, mob.f_19789_);
        assertTrue(mob.m_20184_().f_82480_ > -0.08 * 0.98 * 0.8, "buoyancy pushed up");
        tick(level, 19);
        // 1 + 19 = 20 ticks so far, so the air is 300 - 4 - 20 = 276.
        assertEquals(300 - 4 - 20, mob.m_20146_(), "a point a tick, over the 4 the game gives back");

        // From here each effect comes from one direct hook call: an x speed of 1 leaves at 0.8,
        // and air set to -19 drops to -20, resets to 0 and the mob ends at 18 health.
        mob.m_20334_(1, 0, 0);
        mob.m_20301_(-19);
        inside(mob);
        assertEquals(0.8, mob.m_20184_().f_82479_, 1e-9);
        assertEquals(0, mob.m_20146_(), "air resets once it reaches -20");
        assertEquals(18, mob.health);

        // An item entity is slowed more than a mob, 1 to 0.48 along x, and gets an upward y speed
        // of 0.04 from 0.
        ItemEntity item = new ItemEntity(level, 0.5, 65.1, 0.5, new ItemStack(RAW));
        item.m_20334_(1, 0, 0);
        inside(item);
        assertEquals(0.48, item.m_20184_().f_82479_, 1e-9);
        assertEquals(0.04, item.m_20184_().f_82480_, 1e-9);

        // One hook call leaves a survival player's air at 295; after f_35937_ is set, a second
        // call leaves it unchanged.
        game.player.setPos(0.5, 65.1, 0.5);
        inside(game.player);
        assertEquals(295, game.player.m_20146_());
        game.player.m_150110_().f_35937_ = true;
        inside(game.player);
        assertEquals(295, game.player.m_20146_(), "creative players keep their air");
    }

    @Test
    void breakingAPotDropsItselfAndBothStacks() {
        column(level, game.player, STOVE, 1);
        put(BASE.m_7494_(), Direction.NORTH, new ItemStack(RAW));
        put(BASE.m_7494_(), Direction.SOUTH, new ItemStack(Items.f_42398_));
        level.destroyBlock(BASE.m_7494_(), true);
        assertTrue(level.m_8055_(BASE.m_7494_()).m_60795_());
        // The drops come in this order: the pot's own item, then slot 1 (RAW, put in through
        // NORTH), then slot 2 (put in through SOUTH).
        assertEquals(List.of(ModItems.PLAIN_HOT_POT.get(), RAW, Items.f_42398_), level.entities.stream().map(e -> ((ItemEntity) e).getItem().m_41720_()).toList());
    }

    @Test
    void onTheClientTopPotsOverHeatSteam() {
        // Two pots on the stove in the client level, and a lone pot at x = 5 with nothing under
        // it.
        column(game.clientLevel, game.clientPlayer, STOVE, 2);
        game.clientLevel.m_7731_(new BlockPos(5, 64, 0), ModBlocks.PLAIN_HOT_POT.get().m_49966_(), 3);
        // After 40 ticks every particle is steam at y 67.0, so neither the lower pot of the column
        // nor the lone unheated pot makes any.
        tick(game.clientLevel, 40);
        assertFalse(game.clientLevel.particles.isEmpty());
        for (Level.AddedParticle p : game.clientLevel.particles) {
            assertSame(ModParticles.HOT_POT_STEAM.get(), p.type());
            assertEquals(67.0, p.y(), 1e-9, "only the top pot over the stove steams");
        }
    }
}
