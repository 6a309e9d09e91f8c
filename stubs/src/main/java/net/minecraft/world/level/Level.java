// Stand-in for Minecraft's net.minecraft.world.level.Level, written from this mod's calls.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;

public abstract class Level implements LevelAccessor {
    public record AddedParticle(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {}
    private record ScheduledTick(BlockPos pos, Block block, long due) {}

    public final boolean f_46443_;
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final Map<BlockPos, FluidState> fluids = new HashMap<>();
    public final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    public final List<AddedParticle> particles = new ArrayList<>();
    public final List<Object[]> entityEvents = new ArrayList<>();
    public Biome biome = new Biome(true, 0.8f);
    public float rainLevel;
    private long gameTime;
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final Map<BlockEntity, BlockEntityTicker<BlockEntity>> tickers = new HashMap<>();
    private final RandomSource random = RandomSource.m_216327_();
    private final RecipeManager recipes = new RecipeManager();

    protected Level(boolean clientSide) { f_46443_ = clientSide; }

    public boolean m_5776_() { return f_46443_; }
    public long m_46467_() { return gameTime; }
    public RandomSource m_213780_() { return random; }
    public RecipeManager m_7465_() { return recipes; }
    public DamageSources m_269111_() { return new DamageSources(); }
    public RegistryAccess m_9598_() { return new RegistryAccess(); }
    /**
     * Only height is checked, against the overworld's fixed range; the game also bounds x and z
     * and takes height from the dimension.
     */
    public boolean m_46749_(BlockPos pos) { return pos.m_123342_() >= -64 && pos.m_123342_() < 320; }

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    public FluidState m_6425_(BlockPos pos) { return fluids.getOrDefault(pos, m_8055_(pos).m_60734_().m_5888_(m_8055_(pos))); }

    // flags: 1 neighbours get neighborChanged, 2 clients told, 16 no neighbour shape updates, 32 no drops, 64 moving.
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!m_46749_(pos)) return false;
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(pos); else blocks.put(pos, state);
        boolean moving = (flags & 64) != 0;
        if (!f_46443_) old.m_60734_().m_6810_(old, this, pos, state, moving);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && !state.m_60713_(old.m_60734_())) {
            blockEntities.remove(pos).removed = true;
        } else if (be != null) {
            be.state = state;
        }
        if (state.m_60734_() instanceof EntityBlock eb && !blockEntities.containsKey(pos)) {
            be = eb.m_142194_(pos, state);
            if (be != null) { be.setLevel(this); blockEntities.put(pos, be); }
        }
        if (!f_46443_) state.m_60734_().m_6807_(state, this, pos, old, moving);
        if ((flags & 1) != 0)
            for (Direction d : Direction.values()) m_213960_(m_8055_(pos.m_121945_(d)), pos.m_121945_(d), state.m_60734_(), pos, false);
        if ((flags & 16) == 0) {
            for (Direction d : Direction.values()) {
                BlockPos np = pos.m_121945_(d);
                BlockState ns = m_8055_(np);
                if (ns.m_60795_()) continue;
                BlockState updated = ns.m_60734_().m_7417_(ns, d.m_122424_(), state, this, np, pos);
                if (updated == ns) continue;
                if (updated.m_60795_()) destroyBlock(np, (flags & 32) == 0);
                else m_7731_(np, updated, flags & ~34);
            }
        }
        return true;
    }

    public boolean m_7471_(BlockPos pos, boolean moving) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | (moving ? 64 : 0));
    }

    public void m_213960_(BlockState state, BlockPos pos, Block from, BlockPos fromPos, boolean moving) {
        if (!f_46443_ && !state.m_60795_()) state.m_60734_().m_6861_(state, this, pos, from, fromPos, moving);
    }

    /**
     * Does nothing here; the game sends the change to watching clients on a server and marks it
     * for re-render on a client.
     */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void m_186460_(BlockPos pos, Block block, int delay) {
        if (!f_46443_ && scheduledTicks.stream().noneMatch(t -> t.pos.equals(pos) && t.block == block))
            scheduledTicks.add(new ScheduledTick(pos, block, gameTime + delay));
    }

    public void m_186469_(BlockPos pos, Fluid fluid, int delay) {
        // The stand-in does not simulate flowing fluids, so fluid ticks have nothing to run.
    }

    /**
     * Always adds and returns true; the game can refuse an entity, for example when Forge's join
     * event is cancelled.
     */
    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        return true;
    }

    /**
     * Spectators are included here; the game's two-argument lookup leaves them out.
     */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box)) out.add(type.cast(e));
        return out;
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { }

    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        if (f_46443_) particles.add(new AddedParticle(type, x, y, z, dx, dy, dz));
    }

    // Entity events go to the entity's copy on a client level when the host linked one, as the server's packet would.
    public void m_7605_(Entity entity, byte event) {
        entityEvents.add(new Object[]{entity, event});
        if (entity.clientCopy != null) entity.clientCopy.m_7822_(event);
    }

    public boolean m_46471_() { return rainLevel > 0.2f; }

    public Holder<Biome> m_204166_(BlockPos pos) { return new Holder<>(biome); }

    // Open sky: no block with a shape at or above pos in its column (air and light blocks have none).
    public boolean m_45527_(BlockPos pos) {
        // Judged by shapes here, so glass overhead hides the sky; the game judges by sky light,
        // which glass lets through.
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.m_123341_() == pos.m_123341_() && p.m_123343_() == pos.m_123343_() && p.m_123342_() >= pos.m_123342_()
                    && !e.getValue().m_60734_().m_5940_(e.getValue(), this, p, CollisionContext.EMPTY).m_83281_()) return false;
        }
        return true;
    }

    // Sky light: 15 under open sky, else 0. Block light: the brightest emitter less its block distance.
    public int m_45517_(LightLayer layer, BlockPos pos) {
        // Walls do not stop block light here and covered spots get no sky light, whereas the game
        // spreads both kinds of light around obstacles.
        if (layer == LightLayer.SKY) return m_45527_(pos) ? 15 : 0;
        int best = 0;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            int d = Math.abs(p.m_123341_() - pos.m_123341_()) + Math.abs(p.m_123342_() - pos.m_123342_()) + Math.abs(p.m_123343_() - pos.m_123343_());
            if (d < 15) best = Math.max(best, e.getValue().m_60734_().getLightEmission(e.getValue(), this, p) - d);
        }
        return best;
    }

    // Breaks a block as a player or explosion would: drops from getDrops (with the block entity), then air.
    public boolean destroyBlock(BlockPos pos, boolean drop) {
        // Always leaves air and plays no break effect; the game leaves the block's fluid, so a
        // waterlogged block becomes water.
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop && !f_46443_) {
            LootParams.Builder loot = new LootParams.Builder().with(LootContextParams.f_81462_, m_7702_(pos));
            for (ItemStack stack : state.m_60734_().m_49635_(state, loot)) Block.m_49840_(this, pos, stack);
        }
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    // Right-clicks a block as a player does: the block's use, then the held stack's useOn if the block passes.
    // Forge's sneak rule: a player who sneaks with an item in a hand skips the block's use unless both hands'
    // stacks bypass it (an empty hand does).
    public InteractionResult useItemOn(Player player, InteractionHand hand, BlockHitResult hit) {
        // Forge's right-click event and the item's onItemUseFirst, which the game runs before the
        // block's use, are absent here.
        BlockPos pos = hit.m_82425_();
        ItemStack stack = player.m_21120_(hand);
        boolean bypass = true;
        for (InteractionHand h : InteractionHand.values()) {
            ItemStack held = player.m_21120_(h);
            bypass &= held.m_41619_() || held.m_41720_().doesSneakBypassUse(held, this, pos, player);
        }
        if (!player.m_6144_() || bypass) {
            BlockState state = m_8055_(pos);
            InteractionResult result = state.m_60734_().m_6227_(state, this, pos, player, hand, hit);
            if (result != InteractionResult.PASS) return result;
        }
        return stack.m_41619_() ? InteractionResult.PASS : stack.m_41661_(new UseOnContext(this, player, hand, stack, pos, hit.m_82434_()));
    }

    // One game tick: due block ticks, block-entity tickers, entity ticks, then removed entities go.
    public void tickWorld() {
        // Block entities tick before entities here, whereas the game ticks them after; no random
        // ticks run on a server level.
        gameTime++;
        if (this instanceof ServerLevel server) {
            List<ScheduledTick> due = scheduledTicks.stream().filter(t -> t.due <= gameTime).toList();
            scheduledTicks.removeAll(due);
            for (ScheduledTick t : due) {
                BlockState state = m_8055_(t.pos);
                if (state.m_60713_(t.block)) state.m_60734_().m_213897_(state, server, t.pos, random);
            }
        }
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.removed) continue;
            BlockState state = be.state;
            if (!tickers.containsKey(be))
                tickers.put(be, state.m_60734_() instanceof EntityBlock eb ? eb.m_142354_(this, state, (BlockEntityType<BlockEntity>) be.type) : null);
            BlockEntityTicker<BlockEntity> ticker = tickers.get(be);
            if (ticker != null) ticker.tick(this, be.m_58899_(), state, be);
        }
        tickers.keySet().removeIf(be -> be.removed);
        if (f_46443_) for (Map.Entry<BlockPos, BlockState> e : new ArrayList<>(blocks.entrySet())) e.getValue().m_60734_().m_214162_(e.getValue(), this, e.getKey(), random);
        for (Entity e : new ArrayList<>(entities)) if (!e.m_213877_()) e.tick();
        entities.removeIf(Entity::m_213877_);
    }
}
