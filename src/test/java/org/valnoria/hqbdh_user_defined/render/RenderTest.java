/*
 * Places the mod's blocks on the test client level, fills their block entities and runs the
 * renderers the game provides for them, then reads the result from two static recorders.
 * ItemRenderer.DRAWN holds the stack, context, light and pose of each item draw, and
 * BufferSource.DRAWN holds each vertex buffer with its render type. Positions come back as a
 * recorded pose's translation or as a buffer's vertex mean, and are compared on each axis within
 * 2e-3. Both recorders are emptied before each test and at the start of every render() and
 * drawItem() call, so each read sees one draw. Each draw checks that the pose stack ends back at
 * depth 1.
 */
package org.valnoria.hqbdh_user_defined.render;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.valnoria.hqbdh_user_defined.TestGame;
import org.valnoria.hqbdh_user_defined.block.BbqPose;
import org.valnoria.hqbdh_user_defined.block.BbqStickBlock;
import org.valnoria.hqbdh_user_defined.block.LongAnShanWorkBlock;
import org.valnoria.hqbdh_user_defined.block.SmeltingStationBlock;
import org.valnoria.hqbdh_user_defined.blockentity.*;
import org.valnoria.hqbdh_user_defined.entity.ModEntityTypes;
import org.valnoria.hqbdh_user_defined.entity.ThrownOilBottleEntity;
import org.valnoria.hqbdh_user_defined.item.BbqStickItem;
import org.valnoria.hqbdh_user_defined.registry.ModBlocks;
import org.valnoria.hqbdh_user_defined.registry.ModItems;
import org.valnoria.hqbdh_user_defined.util.SeasoningType;

/** Block-entity, item and entity renderers as the game creates and calls them, read back from the recording renderer. */
class RenderTest {
    /**
     * Renders start from a new PoseStack, so the expected coordinates below are in the block's own
     * frame, where 0.5 is a block centre. They are not offset by AT.
     */
    static final BlockPos AT = new BlockPos(0, 64, 0);
    /**
     * Light handed to every block-entity and item draw. The seasoning test compares recorded
     * vertex light with it and with the same call made with 9 and with 4.
     */
    static final int FULL = LightTexture.m_109885_(15, 15);
    final TestGame game = new TestGame();

    /**
     * Both recording lists are static, so without this a draw from an earlier test would still sit
     * at index 0.
     */
    @BeforeEach
    void clear() {
        ItemRenderer.DRAWN.clear();
        MultiBufferSource.BufferSource.DRAWN.clear();
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> T place(BlockState state) {
        game.clientLevel.m_7731_(AT, state, 3);
        return (T) game.clientLevel.m_7702_(AT);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void render(BlockEntity be, float partialTick) {
        clear();
        BlockEntityRenderer renderer = BlockEntityRenderers.create(be.type);
        PoseStack pose = new PoseStack();
        renderer.m_6922_(be, partialTick, pose, new MultiBufferSource.BufferSource(), FULL, 0);
        assertEquals(1, pose.depth(), "pose stack left balanced");
    }

    private static ItemStack stack(ItemLike item) { return new ItemStack(item); }
    /**
     * The translation column of a recorded item pose, which is where the item's origin lands in
     * the block's frame.
     */
    private static Vector3f at(ItemRenderer.Drawn d) { return d.pose().getTranslation(new Vector3f()); }
    private static Vector3f itemAt(int i) { return at(ItemRenderer.DRAWN.get(i)); }
    private static Object item(int i) { return ItemRenderer.DRAWN.get(i).stack().m_41720_(); }
    /**
     * Copied so the list a test holds survives the next clear().
     */
    private static List<BufferBuilder> buffers() { return new ArrayList<>(MultiBufferSource.BufferSource.DRAWN); }

    /**
     * Mean of all vertex positions; for a cube item this is its middle. A buffer with no vertices
     * gives 0/0, which is NaN and fails any near() check.
     */
    private static Vector3f centre(BufferBuilder b) {
        Vector3f c = new Vector3f();
        b.vertices.forEach(v -> c.add(v.x(), v.y(), v.z()));
        return c.div(b.vertices.size());
    }

    /**
     * The tolerance is 2e-3 on each axis. The message carries the whole vector, so a miss shows
     * all three values.
     */
    private static void near(double x, double y, double z, Vector3f v) {
        assertEquals(x, v.x, 2e-3, "x of " + v);
        assertEquals(y, v.y, 2e-3, "y of " + v);
        assertEquals(z, v.z, 2e-3, "z of " + v);
    }

    /**
     * The render type's toString is compared with names such as entity_translucent_cull or glint.
     */
    private static String name(BufferBuilder b) { return b.renderType.toString(); }

    /**
     * Puts a BBQ stick block with the given pose and facing at AT, gives it the slot items and
     * renders one frame at partial tick 0. The buffers stay in DRAWN for the caller.
     */
    private BbqStickBlockEntity skewer(BbqPose pose, Direction facing, List<ItemStack> items) {
        BbqStickBlockEntity be = place(ModBlocks.BBQ_STICK_BLOCK.get().m_49966_().m_61124_(BbqStickBlock.POSE, pose).m_61124_(BbqStickBlock.FACING, facing));
        be.setSlotItems(items);
        render(be, 0);
        return be;
    }

    private static final List<ItemStack> FIVE = List.of(stack(Items.f_42398_), stack(Items.f_42405_), stack(Items.f_42398_), stack(Items.f_42405_), stack(Items.f_42398_));

    @Test
    void skewerBlockRendererDrawsTheStickAndFiveItemsSteppedUpIt() {
        skewer(BbqPose.VERTICAL, Direction.NORTH, List.of());
        // An empty skewer yields a single buffer, the stick, centred on the block's vertical axis.
        assertEquals(1, buffers().size(), "an empty skewer is only its stick");
        near(0.5, 1.1, 0.5, centre(buffers().get(0)));

        skewer(BbqPose.VERTICAL, Direction.NORTH, FIVE);
        List<BufferBuilder> out = buffers();
        assertEquals(6, out.size());
        // Buffer 0 is the stick, so item i is buffer i + 1. Items climb 0.33 per slot from 0.4
        // with a small alternating offset: slot 1 sits at 0.4 + 0.33 + 0.003 = 0.733 and slot 2 at
        // 0.4 + 0.66 - 0.003 = 1.057.
        float[] nudge = {0, 0.003f, -0.003f, 0.003f, 0};
        for (int i = 0; i < 5; i++) near(0.5, 0.4 + 0.33 * i + nudge[i], 0.5, centre(out.get(i + 1)));
        assertTrue(out.stream().allMatch(b -> name(b).equals("entity_translucent_cull")));
    }

    @Test
    void skewerBlockStandsStraightUpWhenVerticalAndLeans55DegreesTurnedByFacingWhenTilted() {
        // Only slots 0 and 4 are filled, so buffer 1 is the lowest item and buffer 2 the highest.
        List<ItemStack> ends = List.of(stack(Items.f_42398_), ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, stack(Items.f_42398_));
        // Facing EAST while vertical leaves both ends on the block's centre line, at 0.4 and at
        // 0.4 + 4 * 0.33 = 1.72. Facing only matters once the stick is tilted.
        skewer(BbqPose.VERTICAL, Direction.EAST, ends);
        near(0.5, 0.4, 0.5, centre(buffers().get(1)));
        near(0.5, 1.72, 0.5, centre(buffers().get(2)));

        double c = Math.cos(Math.toRadians(55)), s = Math.sin(Math.toRadians(55));
        skewer(BbqPose.TILTED, Direction.NORTH, ends);
        Vector3f low = centre(buffers().get(1)), high = centre(buffers().get(2));
        // The point (y 1.72, z 0.005) is rotated 55 degrees in the Y–Z plane, then moved by 0.5 -
        // 1.3 in z. This puts the slot-0 item near y 0.982 and z 0.612 for NORTH.
        near(0.5, 1.72 * c - 0.005 * s, 0.5 - 1.3 + 1.72 * s + 0.005 * c, low);
        // The line from the low item to the high one leans 55 degrees from vertical towards +z.
        // This is measured as atan2 of the z rise over the y rise.
        assertEquals(55, Math.toDegrees(Math.atan2(high.z - low.z, high.y - low.y)), 0.1);

        Direction[] turns = {Direction.EAST, Direction.SOUTH, Direction.WEST};
        // Other facings turn the low item's horizontal offset d = low.z - 0.5 (about 0.112) about
        // the block centre. EAST puts it at x 0.5 - d, SOUTH at z 0.5 - d and WEST at x 0.5 + d,
        // all at the same height.
        double[][] expect = {{0.5 - (low.z - 0.5), 0.5}, {0.5, 0.5 - (low.z - 0.5)}, {0.5 + (low.z - 0.5), 0.5}};
        for (int i = 0; i < 3; i++) {
            skewer(BbqPose.TILTED, turns[i], ends);
            near(expect[i][0], low.y, expect[i][1], centre(buffers().get(1)));
        }
    }

    @Test
    void blockEntityRenderersRegisteredAtStartDrawTheirItemsAndNothingWhenEmpty() {
        // grill: a plain item lies flat above the grill
        KaojiaBlockEntity grill = place(ModBlocks.KAOJIA_ZONG.get().m_49966_());
        render(grill, 0);
        // An empty grill records neither an item draw nor a buffer.
        assertTrue(ItemRenderer.DRAWN.isEmpty() && buffers().isEmpty());
        grill.setDisplayItem(stack(Items.f_42405_), Direction.NORTH);
        render(grill, 0);
        assertSame(Items.f_42405_, item(0));
        // FIXED is the display context the grill passes for a plain item.
        assertEquals(ItemDisplayContext.FIXED, ItemRenderer.DRAWN.get(0).context());
        near(0.5, 0.86, 0.5, itemAt(0));

        // skewer bench: items along the stick, the stick itself in the cutout buffer
        LongAnShanWorkBlockEntity bench = place(ModBlocks.LONG_AN_SHAN_WORK_BLOCK.get().m_49966_().m_61124_(LongAnShanWorkBlock.FACING, Direction.NORTH));
        render(bench, 0);
        assertTrue(ItemRenderer.DRAWN.isEmpty() && buffers().isEmpty());
        bench.setSlotItem(0, stack(Items.f_42398_));
        bench.setSlotItem(2, stack(Items.f_42405_));
        render(bench, 0);
        // With items present, the first recorded draw is the stick in the cutout type, so slot
        // items start at index 1. Slot 0 sits 0.36 nearer north than slot 2, which is at z 0.52.
        assertEquals("cutout", ItemRenderer.DRAWN.get(0).renderType().toString());
        assertSame(Items.f_42398_, item(1));
        near(0.5, 1.03, 0.52 - 0.36, itemAt(1));
        assertSame(Items.f_42405_, item(2));
        near(0.5, 1.03, 0.52, itemAt(2));

        // soup-base pot: its two bases at fixed spots
        HotPotTrueBlockEntity soup = place(ModBlocks.HOT_POT_TRUE.get().m_49966_());
        render(soup, 0);
        assertTrue(ItemRenderer.DRAWN.isEmpty());
        soup.setStack1(stack(Items.f_42398_));
        soup.setStack2(stack(Items.f_42405_));
        render(soup, 0);
        near(0.35, 0.2, 0.35, itemAt(0));
        near(0.65, 0.2, 0.65, itemAt(1));
        assertSame(Items.f_42405_, item(1));

        // hot pot: both stacks half way along their paths in a lone pot, a third of full size, turned about Y only
        HotPotBlockEntity pot = place(ModBlocks.SPICY_HOT_POT.get().m_49966_());
        render(pot, 0);
        assertTrue(ItemRenderer.DRAWN.isEmpty());
        pot.setStack1NoSync(stack(Items.f_42398_));
        pot.setStack2NoSync(stack(Items.f_42405_));
        // At progress 0.5 each stack is expected half way along its path, the two placed
        // mirror-wise about the pot centre.
        pot.setStack1ProgressDirectly(0.5f);
        pot.setStack2ProgressDirectly(0.5f);
        render(pot, 0);
        near(0.4, 0.8, 0.4, itemAt(0));
        near(0.6, 0.8, 0.6, itemAt(1));
        Matrix4f m = ItemRenderer.DRAWN.get(0).pose();
        // A turn about Y alone leaves m11 equal to the scale, 0.35, and m01 at 0. A tilt about X
        // or a roll about Z would change one of them.
        assertEquals(0.35f, m.m11(), 1e-5);
        assertEquals(0f, m.m01(), 1e-5);

        // smelting station: empty draws nothing (filled in the bob test below)
        render(place(ModBlocks.SMELTING_STATION.get().m_49966_()), 0);
        assertTrue(ItemRenderer.DRAWN.isEmpty());
    }

    /**
     * The station's state arrives only through the loaded tag. The test therefore sets input,
     * output and the smelting flag without any smelting having run.
     */
    private SmeltingStationBlockEntity station(Direction facing, ItemStack input, ItemStack output, boolean smelting) {
        SmeltingStationBlockEntity be = place(ModBlocks.SMELTING_STATION.get().m_49966_().m_61124_(SmeltingStationBlock.FACING, facing));
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("InputItem", input.m_41739_(new CompoundTag()));
        tag.m_128365_("OutputItem", output.m_41739_(new CompoundTag()));
        tag.m_128379_("IsSmelting", smelting);
        be.m_142466_(tag); // as the client loads the station's update tag
        return be;
    }

    @Test
    void smeltingStationShowsOutputOverInputAndBobsStraightUpAndDownWhileSmelting() {
        SmeltingStationBlockEntity be = station(Direction.EAST, stack(Items.f_42398_), stack(Items.f_42416_), false);
        render(be, 15.70796f); // not smelting: no bob
        // With both stacks present only the output is drawn, at 1.05 above the block. At this
        // partial tick a smelting station would be at the top of its bob.
        assertEquals(1, ItemRenderer.DRAWN.size());
        assertSame(Items.f_42416_, item(0));
        near(0.5, 1.05, 0.5, itemAt(0));

        // Both facings give the same positions, because the bob moves straight up and down by
        // 0.025 whichever way the station faces.
        for (Direction facing : new Direction[]{Direction.EAST, Direction.NORTH}) {
            be = station(facing, stack(Items.f_42398_), ItemStack.f_41583_, true);
            render(be, 0);
            assertSame(Items.f_42398_, item(0));
            near(0.5, 1.05, 0.5, itemAt(0)); // sin(0) = 0 at game time 0
            render(be, 15.70796f);            // (0 + 15.708) * 0.1 = pi/2: the top of the bob
            near(0.5, 1.05 + 0.025, 0.5, itemAt(0));
            render(be, 47.12389f);            // 3pi/2: the bottom
            near(0.5, 1.05 - 0.025, 0.5, itemAt(0));
        }
    }

    @Test
    void grillLaysASkewerAlongItsFacingWithItsItemsAlongTheStick() {
        KaojiaBlockEntity grill = place(ModBlocks.KAOJIA_ZONG.get().m_49966_());
        ItemStack skewer = stack(ModItems.BBQ_STICK.get());
        BbqStickItem.setSlotItems(skewer, List.of(stack(Items.f_42398_), ItemStack.f_41583_, stack(ModItems.KAOJIA_ZONG.get())));
        grill.setDisplayItem(skewer, Direction.NORTH);
        render(grill, 0);
        List<BufferBuilder> out = buffers();
        // Buffer 0 is the stick, and the empty slot 1 adds no buffer.
        assertEquals(3, out.size(), "stick, then slot 0 and slot 2");
        // Facing NORTH, the items run along z, 0.02 below the grill's plain-item height. Slot 0 is
        // at z 0.5 - 0.3 and slot 2 at 0.5 + 0.1, which is 0.2 per slot.
        near(0.5, 0.86 - 0.02, 0.5 - 0.3, centre(out.get(1)));
        near(0.5, 0.86 - 0.02, 0.5 + 0.1, centre(out.get(2)));
        // Six faces of four vertices each.
        assertEquals(24, out.get(2).vertices.size(), "a block item is drawn as a cube");

        grill.setDisplayItem(skewer, Direction.EAST);
        render(grill, 0);
        // Facing EAST moves the same slot 0 onto the x axis, at x 0.2.
        near(0.5 - 0.3, 0.84, 0.5, centre(buffers().get(1)));
    }

    /**
     * Draws a stack through the game's item rendering call with FULL light, a new pose, a new
     * buffer source and the client level, then returns the recorded buffers.
     */
    private List<BufferBuilder> drawItem(ItemStack stack, ItemDisplayContext context) {
        clear();
        PoseStack pose = new PoseStack();
        Minecraft.m_91087_().m_91291_().m_269128_(stack, context, FULL, 0, pose, new MultiBufferSource.BufferSource(), game.clientLevel, 0);
        assertEquals(1, pose.depth());
        return buffers();
    }

    @Test
    void skewerItemIsDrawnByItsCustomRendererInEachDisplayContext() {
        ItemStack skewer = stack(ModItems.BBQ_STICK.get());
        BbqStickItem.setSlotItems(skewer, List.of(stack(Items.f_42398_), stack(Items.f_42405_)));
        // {context, x, y, z} of slot 0 in the item's frame
        Object[][] cases = {
            {ItemDisplayContext.FIXED, 0.0, -0.4 + 0.88, 0.22 + 0.521},
            {ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, -0.05, 0.11 + 1.21, 0.03 + 0.018},
            {ItemDisplayContext.GUI, 0.68 * Math.sin(Math.toRadians(45)), 0.68 * Math.cos(Math.toRadians(45)), 0.12 + 0.521}};
        // In every context, buffer 0 is the stick and slots 0 and 1 follow. In the GUI case slot 0
        // sits at about 0.481 in x and in y, which is 0.68 along a stick turned 45 degrees.
        for (Object[] c : cases) {
            List<BufferBuilder> out = drawItem(skewer, (ItemDisplayContext) c[0]);
            assertEquals(3, out.size(), "stick and two items in " + c[0]);
            near((double) c[1], (double) c[2], (double) c[3], centre(out.get(1)));
            assertTrue(centre(out.get(2)).y < centre(out.get(1)).y, "slots step down the stick in " + c[0]);
        }
        // The GUI pass is the last drawItem call, so its draw is the one DRAWN still holds.
        assertEquals(ItemDisplayContext.GUI, ItemRenderer.DRAWN.get(0).context());
    }

    /**
     * The 40 ms wait lets the clock-driven UV offsets change between two draws.
     */
    private static void sleep() {
        try { Thread.sleep(40); } catch (InterruptedException e) { throw new AssertionError(e); }
    }

    /** The U and V shift of the moving layer from the still one; the same for every vertex and in [0, 1). */
    private static float[] uvShift(List<BufferBuilder> out) {
        BufferBuilder still = out.get(1), moving = out.get(2);
        // du is 0.8 times the still u minus the moving u, and dv is the moving v minus 0.8 times
        // the still v. For example, a still u of 0.5 and a moving u of 0.3 give du 0.1. The -1e-5
        // bound lets a zero shift pass despite float rounding.
        float du = still.vertices.get(0).u() * 0.8f - moving.vertices.get(0).u(), dv = moving.vertices.get(0).v() - still.vertices.get(0).v() * 0.8f;
        assertTrue(du > -1e-5 && du < 1 && dv > -1e-5 && dv < 1, du + " " + dv);
        // Every vertex must share the first vertex's shift within 1e-4, so the moving layer is one
        // uniform scale and offset of the still one.
        for (int i = 0; i < still.vertices.size(); i++) {
            assertEquals(du, still.vertices.get(i).u() * 0.8f - moving.vertices.get(i).u(), 1e-4);
            assertEquals(dv, moving.vertices.get(i).v() - still.vertices.get(i).v() * 0.8f, 1e-4);
        }
        return new float[]{du, dv};
    }

    @Test
    void seasonedSkewerDrawsBaseThenStaticThenMovingLayersAndAPlainOneOnlyItsBase() {
        ItemStack skewer = stack(ModItems.BBQ_STICK.get());
        BbqStickItem.addSeasoning(skewer, SeasoningType.URANIUM);
        BbqStickItem.addSeasoning(skewer, SeasoningType.CUMIN);
        BbqStickItem.addSeasoning(skewer, SeasoningType.OIL);
        List<BufferBuilder> out = drawItem(skewer, ItemDisplayContext.FIXED);
        // Trailing digits, with an optional minus sign, are stripped from each name. This leaves
        // the base, a static layer, a glint layer and an inverse glint layer, each with its own
        // index.
        assertEquals(List.of("entity_translucent_cull", "seasoning_static_1_", "seasoning_glint_0_", "seasoning_glint_inverse_2_"),
            out.stream().map(b -> name(b).replaceAll("-?\\d+$", "")).toList());
        // The layers come out as CUMIN, OIL, URANIUM, which is not the order in which the
        // seasonings were added.
        assertEquals(List.of(SeasoningType.CUMIN.getTextureLocation(), SeasoningType.OIL.getTextureLocation(), SeasoningType.URANIUM.getTextureLocation()),
            out.subList(1, 4).stream().map(b -> ((RenderType) b.renderType).texture).toList());
        out.subList(1, 4).forEach(b -> ClientEffectsTest.ships(((RenderType) b.renderType).texture));
        // full light: the glint brightens to level 9, the inverse glint dims to level 4
        assertEquals(List.of(FULL, LightTexture.m_109885_(9, 9), LightTexture.m_109885_(9, 9), LightTexture.m_109885_(4, 4)),
            out.stream().map(b -> b.vertices.get(0).light()).toList());
        // Each layer repeats the base buffer's x positions, so the overlays lie on the skewer
        // geometry.
        for (int i = 1; i < 4; i++) assertEquals(out.get(0).vertices.stream().map(v -> v.x()).toList(), out.get(i).vertices.stream().map(v -> v.x()).toList());
        // the moving layer is the still layer's UV scaled by 0.8 and shifted by offsets that run with the clock
        float[] first = uvShift(out);
        sleep();
        float[] later = uvShift(drawItem(skewer, ItemDisplayContext.FIXED));
        assertTrue(first[0] != later[0] && first[1] != later[1], "both offsets move");
        // The still layer's first u differs from the base's, so the overlay UV is not a copy of
        // the skewer's.
        assertNotEquals(out.get(1).vertices.get(0).u(), out.get(0).vertices.get(0).u());

        ItemStack plain = stack(ModItems.BBQ_STICK.get());
        BbqStickItem.setSlotItems(plain, List.of(stack(ModItems.AUTHOR_STICK.get())));
        out = drawItem(plain, ItemDisplayContext.FIXED);
        // An unseasoned skewer gets no seasoning layers: only the stick, the foiled slot item and
        // its glint.
        assertEquals(List.of("entity_translucent_cull", "entity_translucent_cull", "glint"), out.stream().map(RenderTest::name).toList());
        assertSame(out.get(2), out.get(1).twin, "the foiled item's vertices go on to the glint buffer");
        assertEquals(out.get(1).vertices, out.get(2).vertices);
    }

    @Test
    void thrownOilBottleIsDrawnAsTheOilBottleAtFullBrightness() {
        @SuppressWarnings("unchecked")
        EntityRenderer<ThrownOilBottleEntity> renderer = (EntityRenderer<ThrownOilBottleEntity>)
            Minecraft.m_91087_().m_91290_().f_114362_.get(ModEntityTypes.THROWN_OIL_BOTTLE.get());
        PoseStack pose = new PoseStack();
        // Light 0 is passed in, yet the recorded draw carries FULL, so the renderer sets its own
        // brightness.
        renderer.m_7392_(new ThrownOilBottleEntity(game.clientLevel, 0.5, 65, 0.5), 0, 0, pose, new MultiBufferSource.BufferSource(), 0);
        ItemRenderer.Drawn d = ItemRenderer.DRAWN.get(0);
        assertSame(ModItems.OIL_GLASS_BOTTLE.get(), d.stack().m_41720_());
        assertEquals(ItemDisplayContext.GROUND, d.context());
        assertEquals(FULL, d.light());
        assertEquals(1, pose.depth());
    }
}
