package org.valnoria.hqbdh_user_defined.grill;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;
import org.valnoria.hqbdh_user_defined.TestGame;
import org.valnoria.hqbdh_user_defined.block.KaojiaZongBlock;
import org.valnoria.hqbdh_user_defined.block.KaojiaZongBlock.ShapeType;
import org.valnoria.hqbdh_user_defined.client.ModKeyBindings;
import org.valnoria.hqbdh_user_defined.client.SelectionHandler;
import org.valnoria.hqbdh_user_defined.network.ApplySpecialModePacket;
import org.valnoria.hqbdh_user_defined.network.ModNetworking;
import org.valnoria.hqbdh_user_defined.registry.ModBlocks;
import org.valnoria.hqbdh_user_defined.registry.ModItems;

/** Grill shaping from its block hooks, the author stick and shears, and selection mode over the channel. */
public class GrillShapingTest {
    private final TestGame game = new TestGame();

    /** A player lays a grill from the item, then the world runs a few ticks as it would before the next one. */
    private void lay(int x, int z) {
        ItemStack stack = new ItemStack(ModItems.KAOJIA_ZONG.get());
        stack.m_41661_(new UseOnContext(game.level, game.player, InteractionHand.MAIN_HAND, stack, new BlockPos(x, 0, z), Direction.UP));
        ticks(5);
    }

    private void ticks(int n) {
        for (int i = 0; i < n; i++) game.level.tickWorld();
    }

    private BlockState at(int x, int z) {
        return game.level.m_8055_(new BlockPos(x, 0, z));
    }

    /** "shape/rotation", with "S" added for a special grill. */
    private String shape(int x, int z) {
        BlockState s = at(x, z);
        return s.m_61143_(KaojiaZongBlock.SHAPE).m_7912_() + "/" + s.m_61143_(KaojiaZongBlock.ROTATION) + (s.m_61143_(KaojiaZongBlock.SPECIAL) ? "S" : "");
    }

    private String row(int z, int... xs) {
        StringBuilder sb = new StringBuilder();
        for (int x : xs) sb.append(sb.length() == 0 ? "" : " ").append(shape(x, z));
        return sb.toString();
    }

    /** The player right-clicks the top of the block at x, z, through the game's right click. */
    private void use(int x, int z) {
        BlockPos pos = new BlockPos(x, 0, z);
        game.level.useItemOn(game.player, InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(x + 0.5, 1, z + 0.5), Direction.UP, pos, false));
    }

    /** The server's copy of the hand and the client's copy, as the game keeps them in step. */
    private void hold(ItemStack stack) {
        game.player.m_21008_(InteractionHand.MAIN_HAND, stack.m_41777_());
        game.clientPlayer.m_21008_(InteractionHand.MAIN_HAND, stack.m_41777_());
    }

    private String lastClientMessage() {
        return game.clientPlayer.messages.get(game.clientPlayer.messages.size() - 1).text().getString();
    }

    @Test
    void grillsShapeFromTheirNeighbours() {
        // a line along x, an L going north from its west end, and a cross away from both
        lay(0, 0); lay(1, 0); lay(2, 0);
        assertEquals("wan_kuang_2/2 stright_kuang_wang/1 wan_kuang_2/0", row(0, 0, 1, 2));
        lay(0, -1); lay(0, -2);
        assertEquals("guai_kuang_wang/1 stright_kuang_wang/0 wan_kuang_2/3", shape(0, 0) + " " + shape(0, -1) + " " + shape(0, -2));
        lay(11, 10); lay(10, 11); lay(12, 11); lay(11, 12); lay(11, 11);
        assertEquals("ten_kuang/0", shape(11, 11));

        // a full 3x3: the centre is surrounded and turns special; the ring closes around it
        for (int x = 20; x < 23; x++) for (int z = 0; z < 3; z++) lay(x, z);
        assertEquals("guai_kuang_wang/2 stright_kuang_wang/1 guai_kuang_wang/3", row(0, 20, 21, 22));
        assertEquals("stright_kuang_wang/0 zong/0S stright_kuang_wang/0", row(1, 20, 21, 22));
        assertEquals("guai_kuang_wang/1 stright_kuang_wang/1 guai_kuang_wang/0", row(2, 20, 21, 22));

        // breaking the line's east end: the middle grill becomes an end
        game.level.destroyBlock(new BlockPos(2, 0, 0), true);
        ticks(5);
        assertEquals("wan_kuang_2/0", shape(1, 0));
    }

    @Test
    void oneScheduledUpdateReachesTwoGrillsOut() {
        // four plain grills loaded as they were saved, with no updates yet
        BlockState zong = ModBlocks.KAOJIA_ZONG.get().m_49966_();
        for (int x = 0; x < 4; x++) game.level.m_7731_(new BlockPos(x, 0, 0), zong, 2 | 16);
        zong.m_60734_().m_213897_(zong, game.level, new BlockPos(0, 0, 0), game.level.m_213780_());
        assertEquals("wan_kuang_2/2 stright_kuang_wang/1 stright_kuang_wang/1 zong/0", row(0, 0, 1, 2, 3));
    }

    @Test
    void specialNeedsAllEightSameLayerNeighboursAndStaysOn() {
        // seven of the eight cells, and a grill above the eighth: not special
        for (int x = 0; x < 3; x++) for (int z = 0; z < 3; z++) if (x + z != 0 && !(x == 1 && z == 1)) lay(x, z);
        game.level.m_7731_(new BlockPos(0, 1, 0), ModBlocks.KAOJIA_ZONG.get().m_49966_(), 3);
        lay(1, 1);
        assertFalse(at(1, 1).m_61143_(KaojiaZongBlock.SPECIAL));
        lay(0, 0);
        assertTrue(at(1, 1).m_61143_(KaojiaZongBlock.SPECIAL), "the eighth neighbour switches it on");
        game.level.destroyBlock(new BlockPos(0, 0, 0), false);
        ticks(5);
        assertTrue(at(1, 1).m_61143_(KaojiaZongBlock.SPECIAL), "losing a neighbour does not switch it off");
    }

    @Test
    void authorStickRotatesOrCyclesTheModesShapesAndTheEditStays() {
        lay(0, 0);
        hold(new ItemStack(ModItems.AUTHOR_STICK.get()));
        use(0, 0);
        assertEquals("zong/1", shape(0, 0));
        ticks(2);
        assertEquals("zong/1", shape(0, 0), "no tick takes the edit back");
        use(0, 0); use(0, 0); use(0, 0);
        assertEquals("zong/0", shape(0, 0));

        game.player.shiftKeyDown = true;
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < 6; i++) { use(0, 0); seen.append(shape(0, 0)).append(' '); }
        assertEquals("t_kuang/0 stright_kuang_wang/0 guai_kuang_wang/0 ten_kuang/0 wan_kuang_2/0 zong/0 ", seen.toString());
        assertTrue(game.level.m_8055_(new BlockPos(0, 1, 0)).m_60795_(), "sneaking on a grill places no stick");
        assertEquals(1, game.player.m_21205_().m_41613_());

        game.level.m_7731_(new BlockPos(0, 0, 0), at(0, 0).m_61124_(KaojiaZongBlock.SPECIAL, true), 2);
        seen.setLength(0);
        for (int i = 0; i < 4; i++) { use(0, 0); seen.append(shape(0, 0)).append(' '); }
        assertEquals("stright_wang/0S quan_wang/0S guai_wang/0S zong/0S ", seen.toString());

        game.level.m_7731_(new BlockPos(5, 0, 0), ModBlocks.SOUL_BLOCK.get().m_49966_(), 3);
        use(5, 0);
        assertSame(ModBlocks.AUTHOR_STICK.get(), game.level.m_8055_(new BlockPos(5, 1, 0)).m_60734_(), "elsewhere sneaking places the stick");

        // beside another grill the edit stays too, until the grills around it change
        game.player.shiftKeyDown = false;
        lay(0, 10); lay(1, 10);
        hold(new ItemStack(ModItems.AUTHOR_STICK.get()));
        use(1, 10);
        ticks(5);
        assertEquals("wan_kuang_2/2 wan_kuang_2/1", row(10, 0, 1));
        lay(2, 10);
        assertEquals("wan_kuang_2/2 stright_kuang_wang/1 wan_kuang_2/0", row(10, 0, 1, 2));
    }

    @Test
    void theAreaPacketNeedsTheStickInHandAndThePlayerNearTheArea() {
        lay(0, 0); lay(1, 0);
        ApplySpecialModePacket area = new ApplySpecialModePacket(new BlockPos(0, 0, 0), new BlockPos(1, 0, 0));
        ModNetworking.sendToServer(area);
        assertFalse(at(0, 0).m_61143_(KaojiaZongBlock.SPECIAL), "no stick in hand");
        hold(new ItemStack(ModItems.AUTHOR_STICK.get()));
        game.player.setPos(200.5, 0, 0.5);
        ModNetworking.sendToServer(area);
        assertFalse(at(0, 0).m_61143_(KaojiaZongBlock.SPECIAL), "the player is far from the area");
        game.player.setPos(0.5, 1, 2.5);
        ModNetworking.sendToServer(area);
        assertTrue(at(0, 0).m_61143_(KaojiaZongBlock.SPECIAL) && at(1, 0).m_61143_(KaojiaZongBlock.SPECIAL));
    }

    @Test
    void shearsFlipSpecialAndResetTheShape() {
        lay(0, 0); lay(1, 0);
        hold(new ItemStack(Items.f_42574_));
        use(1, 0);
        assertEquals("zong/0S", shape(1, 0));
        ticks(5);
        assertEquals("zong/0", shape(0, 0), "a special neighbour offers no normal port");
        use(1, 0);
        ticks(5);
        assertEquals("wan_kuang_2/2 wan_kuang_2/0", row(0, 0, 1));
    }

    @Test
    void selectionModeEndToEnd() {
        Minecraft.m_91087_().f_91080_ = null;
        assertTrue(TestGame.LOADED.keyMappings().contains(ModKeyBindings.SELECTION_MODE_KEY));
        for (int x = 0; x < 4; x++) for (int z = 0; z < 2; z++) lay(x, z);

        // V without the stick: only a message on the client
        ModKeyBindings.SELECTION_MODE_KEY.press();
        assertFalse(SelectionHandler.isInSelectionMode(game.clientPlayer));
        assertEquals(1, game.clientPlayer.messages.size());
        game.clientPlayer.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.AUTHOR_STICK.get()));
        ModKeyBindings.SELECTION_MODE_KEY.press();
        assertFalse(SelectionHandler.isInSelectionMode(game.clientPlayer), "the server checks its own copy of the hand");

        // V with the stick (held since login): the server toggles and the client follows
        hold(new ItemStack(ModItems.AUTHOR_STICK.get()));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(game.player));
        ModKeyBindings.SELECTION_MODE_KEY.press();
        assertTrue(SelectionHandler.isInSelectionMode(game.clientPlayer));
        assertEquals("Selection mode on", lastClientMessage());

        // two corners at the same height: the 3x2 between them turns special and reshapes; x=3 is left out
        use(2, 1);
        use(0, 0);
        assertEquals("guai_wang/2S stright_wang/3S guai_wang/3S", row(0, 0, 1, 2));
        assertEquals("guai_wang/1S stright_wang/1S guai_wang/0S", row(1, 0, 1, 2));
        assertFalse(at(3, 0).m_61143_(KaojiaZongBlock.SPECIAL));
        assertNull(SelectionHandler.getFirstPos(game.player));

        // putting the stick away: the server's player tick leaves the mode
        hold(ItemStack.f_41583_);
        game.player.tick();
        assertFalse(SelectionHandler.isInSelectionMode(game.clientPlayer));

        // the client's tick leaves it too
        hold(new ItemStack(ModItems.AUTHOR_STICK.get()));
        Minecraft.m_91087_().tick();
        ModKeyBindings.SELECTION_MODE_KEY.press();
        assertTrue(SelectionHandler.isInSelectionMode(game.clientPlayer));
        game.clientPlayer.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        Minecraft.m_91087_().tick();
        assertFalse(SelectionHandler.isInSelectionMode(game.clientPlayer));

        // V twice turns it off again; logging out drops the player's state
        hold(new ItemStack(ModItems.AUTHOR_STICK.get()));
        ModKeyBindings.SELECTION_MODE_KEY.press();
        ModKeyBindings.SELECTION_MODE_KEY.press();
        assertEquals("Selection mode off", lastClientMessage());
        ModKeyBindings.SELECTION_MODE_KEY.press();
        SelectionHandler.setFirstPos(game.player, new BlockPos(0, 0, 0));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(game.player));
        assertFalse(SelectionHandler.isInSelectionMode(game.player));
        assertNull(SelectionHandler.getFirstPos(game.player));
    }

    @Test
    void selectionCornersMustShareAHeight() {
        lay(0, 0);
        game.level.m_7731_(new BlockPos(0, 1, 1), at(0, 0), 3);
        hold(new ItemStack(ModItems.AUTHOR_STICK.get()));
        SelectionHandler.setSelectionMode(game.player, true);
        use(0, 0);
        BlockPos high = new BlockPos(0, 1, 1);
        BlockState state = game.level.m_8055_(high);
        state.m_60734_().m_6227_(state, game.level, high, game.player, InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(0, 2, 1), Direction.UP, high, false));
        assertFalse(at(0, 0).m_61143_(KaojiaZongBlock.SPECIAL));
        assertFalse(game.level.m_8055_(high).m_61143_(KaojiaZongBlock.SPECIAL));
        assertNull(SelectionHandler.getFirstPos(game.player), "the selection starts over");
    }
}
