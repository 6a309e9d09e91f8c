/*
 * Checks the soup-base pot block HOT_POT_TRUE and its HotPotTrueBlockEntity: two ingredients in
 * its two slots turn it, after world ticks, into the pot block their pair names, while an empty
 * hand or breaking the block gives them back. The ingredient items are registered once in static
 * fields under ids the test data puts in the ingredient tags. click feeds a held stack to the
 * block at POS through its own use hook, and soupBase reads the block entity back.
 */
package org.valnoria.hqbdh_user_defined.hotpot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

import org.valnoria.hqbdh_user_defined.TestGame;
import org.valnoria.hqbdh_user_defined.blockentity.HotPotTrueBlockEntity;
import org.valnoria.hqbdh_user_defined.registry.ModBlocks;
import org.valnoria.hqbdh_user_defined.registry.ModItems;

/** The soup-base pot (hot_pot_true). Test data puts one hqbdh_test:hotpot_<tag> item in each ingredient tag. */
class SoupBasePotTest {
    /**
     * Each item is registered as hqbdh_test:hotpot_<tag>, the id the test data lists under the
     * matching ingredient tag.
     */
    static final Item SALT = item("salt"), MILK = item("milk"), TOMATO = item("tomato"), SPICY = item("spicy"),
            STRAWBERRIES = item("strawberries");
    static final BlockPos POS = new BlockPos(0, 64, 0);

    final TestGame game = new TestGame();

    static Item item(String tag) {
        Item item = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register(new ResourceLocation("hqbdh_test", "hotpot_" + tag), item);
        return item;
    }

    /**
     * Calls the block's own m_6227_ with an UP hit at POS instead of level.useItemOn, so only the
     * block's handling of the held stack runs.
     */
    void click(ItemStack held) {
        game.player.m_21008_(InteractionHand.MAIN_HAND, held);
        BlockState state = game.level.m_8055_(POS);
        state.m_60734_().m_6227_(state, game.level, POS, game.player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.f_82478_, Direction.UP, POS, false));
    }

    HotPotTrueBlockEntity soupBase() { return (HotPotTrueBlockEntity) game.level.m_7702_(POS); }

    @Test
    void waterAndSaltMakeAPlainPotAndAreUsedUp() {
        game.level.m_7731_(POS, ModBlocks.HOT_POT_TRUE.get().m_49966_(), 3);
        ItemStack water = new ItemStack(Items.f_42447_), salt = new ItemStack(SALT);
        // Each click moves one item out of the held stack into a free slot, so after water and
        // salt both held stacks are empty.
        click(water);
        click(salt);
        assertEquals(0, water.m_41613_() + salt.m_41613_());
        // One world tick turns the filled soup base into a plain pot, and its ingredients are used
        // up, not dropped.
        game.level.tickWorld();
        assertSame(ModBlocks.PLAIN_HOT_POT.get(), game.level.m_8055_(POS).m_60734_());
        assertTrue(game.level.entities.isEmpty(), "the ingredients do not drop");
    }

    @Test
    void eachPairInEitherOrderGivesItsPotAndOtherPairsWait() {
        Item water = Items.f_42447_;
        // Each row is first ingredient, second ingredient and a supplier of the expected block;
        // null means the soup base should stay as it is, as salt with tomato makes no pot.
        List<Object[]> pairs = List.of(
                new Object[]{water, SALT, ModBlocks.PLAIN_HOT_POT}, new Object[]{MILK, SALT, ModBlocks.MILK_HOT_POT},
                new Object[]{water, TOMATO, ModBlocks.TOMATO_HOT_POT}, new Object[]{SPICY, water, ModBlocks.SPICY_HOT_POT},
                new Object[]{STRAWBERRIES, MILK, ModBlocks.STRAWBERRY_MARSHMALLOW_POT}, new Object[]{SALT, TOMATO, null});
        for (Object[] pair : pairs) {
            for (int order = 0; order < 2; order++) {
                // A new TestGame for each case, so a block one conversion leaves at POS never
                // meets the next case.
                TestGame g = new TestGame();
                g.level.m_7731_(POS, ModBlocks.HOT_POT_TRUE.get().m_49966_(), 3);
                HotPotTrueBlockEntity be = (HotPotTrueBlockEntity) g.level.m_7702_(POS);
                // order 0 puts pair[0] in slot 1 and pair[1] in slot 2, and order 1 swaps them, so
                // every pair is tried both ways.
                be.setStack1(new ItemStack((Item) pair[order]));
                be.setStack2(new ItemStack((Item) pair[1 - order]));
                // Twelve ticks for the conversion; a pair still showing HOT_POT_TRUE after them
                // counts as waiting.
                for (int t = 0; t < 12; t++) g.level.tickWorld();
                @SuppressWarnings("unchecked")
                Block expected = pair[2] == null ? ModBlocks.HOT_POT_TRUE.get() : ((Supplier<Block>) pair[2]).get();
                assertSame(expected, g.level.m_8055_(POS).m_60734_(), pair[order] + " then " + pair[1 - order]);
            }
        }
    }

    @Test
    void anEmptyHandTakesSlotTwoThenSlotOneAndBreakingDropsTheRest() {
        game.level.m_7731_(POS, ModBlocks.HOT_POT_TRUE.get().m_49966_(), 3);
        click(new ItemStack(SALT));
        click(new ItemStack(TOMATO));
        // Salt is in slot 1 and tomato in slot 2, so the spicy click finds no free slot and the
        // spicy item stays in hand.
        click(new ItemStack(SPICY));
        assertSame(SPICY, game.player.m_21120_(InteractionHand.MAIN_HAND).m_41720_(), "both slots full: nothing taken");
        // An empty hand takes from slot 2 first (tomato), then from slot 1 (salt).
        click(ItemStack.f_41583_);
        assertSame(TOMATO, game.player.m_21120_(InteractionHand.MAIN_HAND).m_41720_());
        click(ItemStack.f_41583_);
        assertSame(SALT, game.player.m_21120_(InteractionHand.MAIN_HAND).m_41720_());
        assertTrue(soupBase().getStack1().m_41619_());

        click(new ItemStack(SALT));
        click(new ItemStack(TOMATO));
        // Breaking drops the block's own item first, then slot 1, then slot 2.
        game.level.destroyBlock(POS, true);
        assertEquals(List.of(ModItems.HOT_POT_TRUE.get(), SALT, TOMATO), game.level.entities.stream().map(e -> ((ItemEntity) e).getItem().m_41720_()).toList());
    }
}
