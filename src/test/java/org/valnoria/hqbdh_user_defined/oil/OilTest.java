/*
 * Exercises the oil-soaked effect in a simulated server and client world. It covers four
 * behaviours: thrown bottles spreading the effect by distance, doubled fire damage, extra lift in
 * water, and rain-driven flight for soaked players. Each test places entities with mob or add,
 * applies the effect either directly through soak or with a real bottle, and then advances the
 * world with tick. It checks server state and, where it matters, the client player and client
 * level that the game keeps in step. The flight grant reaches the client as the OilFlying flag in
 * persistent data, which oilFlying reads.
 */
package org.valnoria.hqbdh_user_defined.oil;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;
import org.junit.jupiter.api.Test;
import org.valnoria.hqbdh_user_defined.TestGame;
import org.valnoria.hqbdh_user_defined.effect.ModMobEffects;
import org.valnoria.hqbdh_user_defined.entity.ThrownOilBottleEntity;
import org.valnoria.hqbdh_user_defined.registry.ModItems;

class OilTest {
    /**
     * One plain block type shared by all tests, used both for the floor and for the roof that cuts
     * off open sky.
     */
    private static final Block STONE = new Block(BlockBehaviour.Properties.m_284310_());
    /**
     * JUnit builds a new test instance per test method by default, so each test gets its own game
     * and no world state carries over.
     */
    private final TestGame game = new TestGame();

    private static MobEffect oil() { return ModMobEffects.OIL_SOAKED.get(); }

    /** Stone at y 63 under x, z in 0..4, 0..5; everyone stands at y 64. */
    private void floor() {
        for (int x = 0; x <= 4; x++) for (int z = 0; z <= 5; z++) game.level.m_7731_(new BlockPos(x, 63, z), STONE.m_49966_(), 3);
    }

    /**
     * The mob has a null type and stands at y 64, right on top of the stone that floor() lays at y
     * 63 when a test calls it.
     */
    private LivingEntity mob(double x, double z) {
        LivingEntity mob = new LivingEntity(null, game.level);
        mob.setPos(x, 64, z);
        game.level.m_7967_(mob);
        return mob;
    }

    /**
     * Generic so callers keep the concrete player type, such as ServerPlayer, for the checks that
     * follow.
     */
    private <P extends Player> P add(P player, double x, double z) {
        player.setPos(x, 64, z);
        game.level.m_7967_(player);
        return player;
    }

    /**
     * Amplifier 0; tests pass 600 to match a bottle's soaking, or 3 so the effect runs out within
     * a few ticks.
     */
    private static void soak(LivingEntity entity, int ticks) {
        entity.m_7292_(new MobEffectInstance(oil(), ticks, 0, false, true, true));
    }

    private static boolean oilFlying(Player player) { return player.getPersistentData().m_128471_("OilFlying"); }

    private void tick(int n) { for (int i = 0; i < n; i++) game.level.tickWorld(); }

    /**
     * Throws from the thrower's fixed spot at (0.5, 64, 0.5) and ticks until no thrown bottle
     * remains, for at most 40 ticks. The assertion fails if one is still in flight after that.
     * Returns the held stack so callers can count what the throw used.
     */
    private ItemStack throwBottle(int count, float xRot) {
        ItemStack stack = new ItemStack(ModItems.OIL_GLASS_BOTTLE.get());
        stack.m_41764_(count);
        game.player.setPos(0.5, 64, 0.5);
        // Pitch as the tests use it: 0 throws level, 90 straight down at the thrower's feet.
        game.player.xRot = xRot;
        game.player.m_21008_(InteractionHand.MAIN_HAND, stack);
        stack.m_41720_().m_7203_(game.level, game.player, InteractionHand.MAIN_HAND);
        for (int i = 0; i < 40 && game.level.entities.stream().anyMatch(e -> e instanceof ThrownOilBottleEntity); i++) game.level.tickWorld();
        assertTrue(game.level.entities.stream().noneMatch(e -> e instanceof ThrownOilBottleEntity), "the bottle broke and was removed");
        return stack;
    }

    @Test
    void aThrownBottleSoaksTheMobItHitsAndOneABlockAwayButNotOneThreeAwayAndSplashesOnTheClient() {
        // Links the client level so the splash particles land in clientLevel.particles for the
        // last check.
        game.level.client = game.clientLevel;
        floor();
        // All three stand on row z 4.5: the target in line with the thrower at x 0.5, near one
        // block to the side, far three blocks off.
        LivingEntity target = mob(0.5, 4.5), near = mob(1.5, 4.5), far = mob(3.5, 4.5);
        // Starting with two bottles lets the final count show that a survival throw uses exactly
        // one.
        ItemStack stack = throwBottle(2, 0);

        assertEquals(1, stack.m_41613_());
        MobEffectInstance effect = target.m_21124_(oil());
        assertNotNull(effect);
        assertEquals(0, effect.amplifier);
        // A range rather than exactly 600, since the effect may tick down a few times between the
        // hit and the end of throwBottle's loop.
        assertTrue(effect.duration > 590 && effect.duration <= 600, "about 600 ticks: " + effect.duration);
        assertTrue(near.m_21023_(oil()));
        assertFalse(far.m_21023_(oil()));
        assertFalse(game.player.m_21023_(oil()), "the thrower stood far off");
        assertEquals(8, game.clientLevel.particles.stream().filter(p -> p.type() == ParticleTypes.f_123780_).count());
    }

    @Test
    void aBottleBreakingOnTheGroundReachesOneAndAHalfBlocksAndCreativeKeepsTheBottle() {
        floor();
        game.level.m_7967_(game.player);
        // Puts the thrower in creative, so the stack still holds its one bottle after the throw.
        game.player.m_150110_().f_35937_ = true;
        // Measured from the splash at x 0.5: inReach is 1.5 blocks off and outOfReach 2.5, on
        // either side of the reach named in the test.
        LivingEntity inReach = mob(2.0, 0.5), outOfReach = mob(3.0, 0.5);
        ItemStack stack = throwBottle(1, 90); // straight down at the thrower's feet

        assertEquals(1, stack.m_41613_());
        assertTrue(game.player.m_21023_(oil()), "the thrower is within reach of his own splash");
        assertTrue(inReach.m_21023_(oil()));
        assertFalse(outOfReach.m_21023_(oil()));
        assertTrue(game.level.entityEvents.stream().anyMatch(e -> e[0] instanceof ThrownOilBottleEntity && (byte) e[1] == 3));
    }

    @Test
    void fireDamageIsDoubledOnASoakedMobOnlyAndOtherDamageIsNot() {
        LivingEntity soaked = mob(0.5, 0.5), plain = mob(2.5, 0.5);
        soak(soaked, 600);
        for (LivingEntity mob : new LivingEntity[]{soaked, plain}) {
            mob.m_6469_(game.level.m_269111_().of("in_fire"), 3);
            mob.m_6469_(game.level.m_269111_().of("lava"), 1);
        }
        // Both start at 20 and take 3 in_fire plus 1 lava. The plain mob loses 4 and ends at 16;
        // the soaked one ends at 12, so all 4 points were doubled to 8.
        assertEquals(12, soaked.health, 1e-6);
        assertEquals(16, plain.health, 1e-6);

        soaked.health = plain.health = 20;
        for (LivingEntity mob : new LivingEntity[]{soaked, plain}) {
            mob.f_19789_ = 6; // falls the last bit onto the floor and takes 3 fall damage
            // Just above the floor and moving down, so the single tick lands each mob and cashes
            // in its fall distance.
            mob.setPos(mob.x, 64.05, mob.z);
            mob.m_20334_(0, -0.1, 0);
        }
        floor();
        tick(1);
        // Both lose the same 3 points, so the doubling applies to fire only and not to falling.
        assertEquals(17, soaked.health, 1e-6);
        assertEquals(17, plain.health, 1e-6);
    }

    @Test
    void aSoakedPlayerOrMobInWaterRisesATickUnlessThePlayerSneaks() {
        // Water at x 0, 2, 4, 6 and 8 on server and client alike, so each of the five entities
        // stands in its own water block.
        for (int x = 0; x <= 8; x += 2) {
            game.level.fluids.put(new BlockPos(x, 64, 0), Fluids.f_76193_.m_76068_(false));
            game.clientLevel.fluids.put(new BlockPos(x, 64, 0), Fluids.f_76193_.m_76068_(false));
        }
        ServerPlayer soaked = add(game.player, 0.5, 0.5);
        ServerPlayer sneaking = add(new ServerPlayer(game.level), 2.5, 0.5);
        ServerPlayer plain = add(new ServerPlayer(game.level), 4.5, 0.5);
        LivingEntity soakedMob = mob(6.5, 0.5), plainMob = mob(8.5, 0.5);
        soak(soaked, 600);
        soak(sneaking, 600);
        soak(soakedMob, 600);
        sneaking.shiftKeyDown = true;
        // The client player shares the soaked player's water block and gets its own tick
        // afterwards, so the client-side lift is computed separately and compared.
        game.clientPlayer.setPos(0.5, 64, 0.5);
        tick(1);
        game.clientPlayer.tick();

        // The unsoaked player gives the baseline vertical speed; a soaked one must be exactly 0.01
        // faster upward, while sneaking cancels the extra.
        double still = plain.m_20184_().f_82480_;
        assertEquals(still + 0.01, soaked.m_20184_().f_82480_, 1e-9);
        assertEquals(still + 0.01, game.clientPlayer.m_20184_().f_82480_, 1e-9, "the client's player floats the same");
        assertEquals(still, sneaking.m_20184_().f_82480_, 1e-9);
        // Mobs are compared by height instead of speed: within the tick the lift already moved the
        // soaked mob 0.01 higher than the plain one.
        assertEquals(plainMob.y + 0.01, soakedMob.y, 1e-9, "the mob's lift moved it this tick");
    }

    @Test
    void aSoakedPlayerMayFlyInTheRainAndLosesItWhenTheRainStops() {
        floor();
        add(game.player, 0.5, 0.5);
        soak(game.player, 600);
        game.level.rainLevel = 1;
        tick(1);
        for (Player p : new Player[]{game.player, game.clientPlayer}) {
            assertTrue(p.m_150110_().f_35936_);
            assertTrue(oilFlying(p), "the client was told");
        }

        // Sets a second ability flag before the rain stops, to show that ending the rain clears
        // both flags, not only the one the rain granted.
        game.player.m_150110_().f_35935_ = true;
        game.level.rainLevel = 0;
        tick(1);
        for (Player p : new Player[]{game.player, game.clientPlayer}) {
            assertFalse(p.m_150110_().f_35936_);
            assertFalse(p.m_150110_().f_35935_);
            assertFalse(oilFlying(p));
        }
    }

    @Test
    void rainFlightNeedsOpenSkyAndARainingBiomeAndARoofTakesItBack() {
        floor();
        add(game.player, 0.5, 0.5);
        soak(game.player, 600);
        game.level.rainLevel = 1;
        // Stone six blocks above the player's feet takes away open sky while the rain keeps
        // falling.
        BlockPos roof = new BlockPos(0, 70, 0);
        game.level.m_7731_(roof, STONE.m_49966_(), 3);
        tick(1);
        assertFalse(game.player.m_150110_().f_35936_, "under a roof");
        game.level.m_7731_(roof, Blocks.f_50016_.m_49966_(), 3);

        // The messages show the two Biome arguments: whether it rains, then temperature. At 0.0 it
        // snows, the second biome gets no rain, and only rain at 0.8 allows flight.
        game.level.biome = new Biome(true, 0.0f);
        tick(1);
        assertFalse(game.player.m_150110_().f_35936_, "snow, not rain");
        game.level.biome = new Biome(false, 2.0f);
        tick(1);
        assertFalse(game.player.m_150110_().f_35936_, "a biome with no rain");

        game.level.biome = new Biome(true, 0.8f);
        tick(1);
        assertTrue(game.player.m_150110_().f_35936_);
        // Putting the roof back while flying must take flight away again on the server and tell
        // the client.
        game.level.m_7731_(roof, STONE.m_49966_(), 3);
        tick(1);
        assertFalse(game.player.m_150110_().f_35936_);
        assertFalse(game.clientPlayer.m_150110_().f_35936_);
        assertFalse(oilFlying(game.clientPlayer));
    }

    @Test
    void whenTheEffectEndsFlightIsTakenBackButNotFromCreativeOrSpectatorPlayers() {
        floor();
        ServerPlayer survival = add(game.player, 0.5, 0.5);
        ServerPlayer creative = add(new ServerPlayer(game.level), 2.5, 0.5);
        ServerPlayer spectator = add(new ServerPlayer(game.level), 4.5, 0.5);
        creative.m_150110_().f_35937_ = true;
        spectator.spectator = true;
        // Creative and spectator players hold both flight flags before the oil, so the effect
        // ending must leave them untouched.
        for (ServerPlayer p : new ServerPlayer[]{creative, spectator}) p.m_150110_().f_35936_ = p.m_150110_().f_35935_ = true;
        // With a 3-tick duration, the first tick starts rain flight for the survival player and
        // the next three run the effect out.
        for (ServerPlayer p : new ServerPlayer[]{survival, creative, spectator}) soak(p, 3);
        game.level.rainLevel = 1;
        tick(1);
        assertTrue(survival.m_150110_().f_35936_);
        assertTrue(oilFlying(game.clientPlayer));

        // Four ticks in all pass the 3-tick duration, so the effect is gone while rain still
        // falls.
        tick(3);
        assertFalse(survival.m_21023_(oil()));
        assertFalse(survival.m_150110_().f_35936_, "rain still falls but the oil is gone");
        assertFalse(game.clientPlayer.m_150110_().f_35936_);
        assertFalse(oilFlying(game.clientPlayer));
        for (ServerPlayer p : new ServerPlayer[]{creative, spectator}) {
            assertFalse(p.m_21023_(oil()));
            assertTrue(p.m_150110_().f_35936_);
            assertTrue(p.m_150110_().f_35935_);
        }
    }

    @Test
    void theSoakingLasts600TicksAndThePlayersClientHasItToo() {
        floor();
        add(game.player, 0.5, 0.5);
        // Dropped from y 67, three blocks above the player, falling 0.5 per tick; the loop stops
        // on the tick the player becomes soaked, giving up after 10.
        Entity bottle = new ThrownOilBottleEntity(game.level, 0.5, 67, 0.5);
        bottle.m_20334_(0, -0.5, 0);
        game.level.m_7967_(bottle);
        for (int i = 0; i < 10 && !game.player.m_21023_(oil()); i++) game.level.tickWorld();
        assertTrue(bottle.m_213877_());
        // Exactly 600 here because the loop stops on the tick the effect lands, before it has
        // counted down.
        assertEquals(600, game.player.m_21124_(oil()).duration);
        assertTrue(game.clientPlayer.m_21023_(oil()));

        // After 599 more ticks the effect is still on both sides; the 600th tick removes it from
        // the server and the client alike.
        tick(599);
        assertTrue(game.player.m_21023_(oil()));
        assertTrue(game.clientPlayer.m_21023_(oil()));
        tick(1);
        assertFalse(game.player.m_21023_(oil()));
        assertFalse(game.clientPlayer.m_21023_(oil()));
    }
}
