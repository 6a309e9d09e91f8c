/*
 * Drives a grill at POS through its block hooks, with a fresh TestGame for each test. use puts a
 * stack in the main hand and calls the block's interaction, ticks runs server world ticks, and
 * comparator reads the analog output. Test food items are registered once by name and then reused.
 * The tests cover placing and taking food, skewers cooking slot by slot and their names, seasoning
 * bottles and the mod-gated uranium, comparator levels, and steam particles and drops on breaking.
 */
package org.valnoria.hqbdh_user_defined.grill;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.valnoria.hqbdh_user_defined.TestGame;
import org.valnoria.hqbdh_user_defined.blockentity.KaojiaBlockEntity;
import org.valnoria.hqbdh_user_defined.client.particle.ModParticles;
import org.valnoria.hqbdh_user_defined.item.BbqStickItem;
import org.valnoria.hqbdh_user_defined.registry.ModItems;
import org.valnoria.hqbdh_user_defined.util.SeasoningType;

/**
 * Roasting, seasoning, comparator output, particles and drops of a grill, through its block hooks.
 * Food made for the check: raw meat (campfire 20 ticks) and raw fish (40 ticks), recipes in
 * data/hqbdh_test/recipes/grill_*.json, and a pepper with no recipe.
 */
public class GrillRoastingTest {
    /**
     * These static fields are set when the class loads, so the test items exist before any
     * constructor places a grill.
     */
    static final Item RAW_MEAT = item("hqbdh_test:grill_raw_meat"), COOKED_MEAT = item("hqbdh_test:grill_cooked_meat");
    static final Item RAW_FISH = item("hqbdh_test:grill_raw_fish"), COOKED_FISH = item("hqbdh_test:grill_cooked_fish");
    static final Item PEPPER = item("hqbdh_test:grill_pepper");
    static final BlockPos POS = new BlockPos(0, 0, 0);

    /**
     * JUnit builds a new instance for each test, so every test gets its own level and player.
     */
    private final TestGame game = new TestGame();

    private static Item item(String name) {
        ResourceLocation id = new ResourceLocation(name);
        // The lookup before registering stops repeat calls from registering the same id twice.
        // Every item made here is food with the same properties.
        if (ForgeRegistries.ITEMS.getValue(id) == null)
            ForgeRegistries.ITEMS.register(id, new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(0.3f).m_38767_())));
        return ForgeRegistries.ITEMS.getValue(id);
    }

    GrillRoastingTest() {
        ItemStack grill = new ItemStack(ModItems.KAOJIA_ZONG.get());
        // The grill is placed through the grill item's own use path. grill() then reads the block
        // entity at POS.
        grill.m_41661_(new UseOnContext(game.level, game.player, InteractionHand.MAIN_HAND, grill, POS, Direction.UP));
    }

    private KaojiaBlockEntity grill() {
        return (KaojiaBlockEntity) game.level.m_7702_(POS);
    }

    /** The player right-clicks the grill's face with the stack in the main hand; returns what is left in the hand. */
    private ItemStack use(ItemStack held, Direction face) {
        // The stack goes into the hand first so the block sees it as held. The hand is read again
        // afterwards, so a consumed stack shows a count of 0.
        game.player.m_21008_(InteractionHand.MAIN_HAND, held);
        BlockState state = game.level.m_8055_(POS);
        // The hit point is always the top centre; only the face argument changes between calls.
        state.m_60734_().m_6227_(state, game.level, POS, game.player, InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(0.5, 1, 0.5), face, POS, false));
        return game.player.m_21205_();
    }

    private void ticks(int n) {
        for (int i = 0; i < n; i++) game.level.tickWorld();
    }

    private int comparator() {
        BlockState state = game.level.m_8055_(POS);
        // The test fails here if the block stops reporting an analog output, before any value is
        // read.
        assertTrue(state.m_60734_().m_7278_(state));
        return state.m_60734_().m_6782_(state, game.level, POS);
    }

    private String lastMessage() {
        // This reads the newest chat message, and it throws if the player has received none.
        return game.player.messages.get(game.player.messages.size() - 1).text().getString();
    }

    @Test
    void foodIsPlacedFacingThePlayerRoastsAndIsTakenBack() {
        // A block item is refused, so the single stack of 1 stays in the hand.
        assertEquals(1, use(new ItemStack(ModItems.KAOJIA_ZONG.get()), Direction.UP).m_41613_(), "a block item does not go on");
        game.player.yRot = 90; // facing west
        ItemStack left = use(new ItemStack(RAW_MEAT), Direction.UP);
        assertEquals(0, left.m_41613_());
        assertSame(RAW_MEAT, grill().getDisplayItem().m_41720_());
        // The direction is asserted right after yRot is set, which ties the item's facing to the
        // player's rotation when it was placed.
        assertEquals(Direction.WEST, grill().getItemDirection());
        assertEquals(1, use(new ItemStack(RAW_FISH), Direction.UP).m_41613_(), "a second item does not go on");

        // The meat is still raw after 19 ticks and cooked on the 20th, which pins the roasting
        // time exactly. After that the grill reports no cooking.
        ticks(19);
        assertSame(RAW_MEAT, grill().getDisplayItem().m_41720_());
        ticks(1);
        assertSame(COOKED_MEAT, grill().getDisplayItem().m_41720_());
        assertFalse(grill().isCooking());

        // Using an empty hand takes the item off the grill and puts it in the hand.
        ItemStack taken = use(ItemStack.f_41583_, Direction.UP);
        assertSame(COOKED_MEAT, taken.m_41720_());
        assertTrue(grill().getDisplayItem().m_41619_());
    }

    @Test
    void aStickCooksEachSlotOnItsOwnAndIsNamedWhenTakenBack() {
        ItemStack stick = new ItemStack(ModItems.BBQ_STICK.get());
        // The three slots are meat, fish and meat. After 20 ticks slot 0 is cooked and slot 1 is
        // still raw, so cooking goes on. After 40 ticks slots 1 and 2 are cooked and cooking
        // stops.
        BbqStickItem.setSlotItems(stick, List.of(new ItemStack(RAW_MEAT), new ItemStack(RAW_FISH), new ItemStack(RAW_MEAT)));
        use(stick, Direction.UP);
        ticks(20);
        List<ItemStack> slots = BbqStickItem.getSlotItems(grill().getDisplayItem());
        assertSame(COOKED_MEAT, slots.get(0).m_41720_());
        assertSame(RAW_FISH, slots.get(1).m_41720_());
        assertTrue(grill().isCooking());
        ticks(20);
        slots = BbqStickItem.getSlotItems(grill().getDisplayItem());
        assertSame(COOKED_FISH, slots.get(1).m_41720_());
        assertSame(COOKED_MEAT, slots.get(2).m_41720_());
        assertFalse(grill().isCooking());

        ItemStack taken = use(ItemStack.f_41583_, Direction.UP);
        assertEquals("Grill Meat and Grill Fish and Air Skewer", taken.m_41786_().getString());

        // With zh_cn selected, the skewer is put back and taken again. Its name is expected as the
        // cooked names run together, followed by the escaped suffix. The finally block restores
        // en_us so later tests see English text.
        Minecraft.m_91087_().m_91102_().selected = "zh_cn";
        try {
            use(taken, Direction.UP);
            assertEquals("Cooked Grill MeatCooked Grill Fish\u7a7a\u6c14\u4e32", use(ItemStack.f_41583_, Direction.UP).m_41786_().getString());
        } finally {
            Minecraft.m_91087_().m_91102_().selected = "en_us";
        }
    }

    @Test
    void eachSeasoningAppliesOnceFromAnyFace() {
        // Pepper has no recipe, so it stays on the grill unchanged while each seasoning is
        // checked.
        use(new ItemStack(PEPPER), Direction.UP);
        Item[] bottles = { ModItems.OIL_GLASS_BOTTLE.get(), ModItems.RED_OIL_GLASS_BOTTLE.get(), ModItems.SUN_GLASS_BOTTLE.get(),
                ModItems.SOY_SAUCE_GLASS_BOTTLE.get(), ModItems.CHILI_POWDER_GLASS_BOTTLE.get() };
        // flags[i] is the NBT boolean that bottles[i] must set; the two arrays are matched by
        // index.
        String[] flags = { "HasOil", "HasRedOil", "HasCumin", "HasSoySauce", "HasChiliPowder" };
        for (int i = 0; i < bottles.length; i++) {
            // Slot 1 is cleared each round, which gives the returned glass bottle a known place to
            // land.
            game.player.inventory.items.set(1, ItemStack.f_41583_);
            ItemStack two = new ItemStack(bottles[i]);
            // A stack of 2 shows that exactly one is used: it drops to 1 on the first use and
            // stays at 1 on the repeat.
            two.m_41764_(2);
            ItemStack left = use(two, Direction.NORTH);
            assertEquals(1, left.m_41613_());
            assertSame(Items.f_42590_, game.player.inventory.items.get(1).m_41720_(), "a glass bottle comes back");
            assertTrue(grill().getDisplayItem().m_41783_().m_128471_(flags[i]));
            assertTrue(lastMessage().startsWith("Seasoning added: "));

            left = use(left, Direction.NORTH);
            assertEquals(1, left.m_41613_(), "a second time uses nothing");
            assertEquals("This seasoning has already been added", lastMessage());
        }
        assertEquals(5, grill().getAppliedSeasonings().size());
        // Once all five are applied, an oil bottle on the top face is still refused and its count
        // stays 1.
        assertEquals(1, use(new ItemStack(ModItems.OIL_GLASS_BOTTLE.get()), Direction.UP).m_41613_());
    }

    @Test
    void uraniumSeasonsOnlyWithAlexsCavesAndGivesNoBottle() throws Exception {
        Item uranium = item("alexscaves:uranium"), shard = item("alexscaves:uranium_shard");
        use(new ItemStack(PEPPER), Direction.UP);
        // With alexscaves removed and the lookup reset, uranium maps to NONE. The mod is then
        // added back and the lookup reset again before uranium is used.
        ModList.get().mods.remove("alexscaves");
        resetAlexsCavesLookup();
        assertEquals(SeasoningType.NONE, SeasoningType.fromItem(uranium));
        ModList.get().mods.add("alexscaves");
        resetAlexsCavesLookup();
        try {
            // The uranium and the shard each use up their single item and give no glass bottle
            // back. A second uranium is refused because that seasoning is already on.
            assertEquals(0, use(new ItemStack(uranium), Direction.EAST).m_41613_());
            assertEquals(0, use(new ItemStack(shard), Direction.EAST).m_41613_());
            assertTrue(grill().hasSeasoning(SeasoningType.URANIUM) && grill().hasSeasoning(SeasoningType.URANIUM_SHARD));
            assertTrue(game.player.inventory.items.stream().noneMatch(s -> s.m_41720_() == Items.f_42590_));
            assertEquals(1, use(new ItemStack(uranium), Direction.EAST).m_41613_());
        } finally {
            // The removal in finally keeps the changed mod list out of other tests.
            ModList.get().mods.remove("alexscaves");
            resetAlexsCavesLookup();
        }
    }

    /** The mod looks alexscaves up once per game; a new game is simulated by clearing that lookup. */
    private static void resetAlexsCavesLookup() throws Exception {
        // Reflection clears the static flag, so the next SeasoningType lookup resolves again
        // against the current mod list.
        Field resolved = SeasoningType.class.getDeclaredField("alexsCavesItemsResolved");
        resolved.setAccessible(true);
        resolved.setBoolean(null, false);
    }

    @Test
    void comparatorReadsEmptyCookingSeasonedAndPlainFood() {
        // The expected outputs are 0 for an empty grill and 7 while raw food cooks, even with
        // cumin on it. They are 12 once the food is cooked with cumin, and 15 for pepper with no
        // seasoning.
        assertEquals(0, comparator());
        use(new ItemStack(RAW_MEAT), Direction.UP);
        assertEquals(7, comparator());
        use(new ItemStack(ModItems.SUN_GLASS_BOTTLE.get()), Direction.UP);
        assertEquals(7, comparator(), "cooking comes before seasoning");
        ticks(20);
        assertEquals(12, comparator());
        assertTrue(grill().getDisplayItem().m_41783_().m_128471_("HasCumin"), "seasoning put on raw food stays on the result");
        // Taking the cooked meat off empties the grill before the pepper goes on.
        use(ItemStack.f_41583_, Direction.UP);
        use(new ItemStack(PEPPER), Direction.UP);
        assertEquals(15, comparator());
    }

    @Test
    void particlesWhileCookingAndBreakingDropsTheGrillAndTheItem() {
        use(new ItemStack(RAW_MEAT), Direction.UP);
        // The client tick is expected to give 5 steam particles while cooking and 2 once cooking
        // has stopped.
        assertEquals(5, steamAfterOneClientTick());
        ticks(20);
        assertEquals(2, steamAfterOneClientTick());

        // Breaking with drops must give two item entities in this order: the grill item first,
        // then the cooked meat.
        game.level.destroyBlock(POS, true);
        assertEquals(List.of(ModItems.KAOJIA_ZONG.get(), COOKED_MEAT), game.level.entities.stream()
                .filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem().m_41720_()).toList());
    }

    /** The server's block and update packet reach the client level, which runs one animate tick. */
    private long steamAfterOneClientTick() {
        Level client = game.clientLevel;
        // The client copy gets the server's block state, then loads the tag from the server block
        // entity's update packet, so its cooking state matches before the animate tick.
        client.m_7731_(POS, game.level.m_8055_(POS), 3);
        client.m_7702_(POS).m_142466_(((ClientboundBlockEntityDataPacket) grill().m_58483_()).tag());
        // Clearing first means the count covers only this one client tick.
        client.particles.clear();
        client.tickWorld();
        return client.particles.stream().filter(p -> p.type() == ModParticles.HOT_POT_STEAM.get()).count();
    }
}
