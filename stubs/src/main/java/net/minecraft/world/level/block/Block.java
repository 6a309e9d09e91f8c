// Stand-in for Minecraft's net.minecraft.world.level.block.Block, written from this mod's calls.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    public final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;
    public boolean isAir;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>();
        m_7926_(builder);
        Map<Map<Property<?>, Comparable<?>>, BlockState> states = new LinkedHashMap<>();
        for (Map<Property<?>, Comparable<?>> values : builder.combinations()) states.put(values, new BlockState(this, values));
        f_49792_ = new StateDefinition<>(states);
        m_49959_(f_49792_.m_61090_());
    }

    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    // Drops the stack as an item entity at a random spot within the block, as mining does.
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        // Unlike the game, there is no check of the block-drop game rule, and the item gets no
        // pickup delay.
        if (level.f_46443_ || stack.m_41619_()) return;
        RandomSource r = level.m_213780_();
        ItemEntity item = new ItemEntity(level, pos.m_123341_() + 0.25 + r.m_188500_() * 0.5, pos.m_123342_() + 0.25 + r.m_188500_() * 0.5,
                pos.m_123343_() + 0.25 + r.m_188500_() * 0.5, stack);
        level.m_7967_(item);
    }

    // Whether the face of the block at pos holds something at its centre (a post or a full face).
    public static boolean m_49863_(LevelReader level, BlockPos pos, Direction face) {
        BlockState state = level.m_8055_(pos);
        return state.m_60734_().m_5940_(state, level, pos, CollisionContext.EMPTY).covers(face, 7 / 16.0, 9 / 16.0);
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { }

    public final BlockState m_49966_() { return defaultState; }
    protected final void m_49959_(BlockState state) { defaultState = state; }

    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }

    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) { }

    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) { }

    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) { return properties.lightEmission.applyAsInt(state); }

    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) { return new ItemStack(this); }

    // The block item that places this block, or null (the empty item) when there is none.
    public Item m_5456_() {
        // Scans every registered item on each call; the game returns the air item, not null, when
        // there is none.
        for (Item item : ForgeRegistries.ITEMS.getValues()) if (item instanceof BlockItem b && b.m_40614_() == this) return item;
        return null;
    }

    @Override public String toString() {
        Object id = ForgeRegistries.BLOCKS.getKey(this);
        return "Block{" + (id != null ? id : getClass().getSimpleName()) + "}";
    }
}
