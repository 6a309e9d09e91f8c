/*
 * Checks the client-side visuals by making the calls and posting the events the client would, then
 * inspecting what was recorded. It looks at the buffers a renderer drew, the uploads an overlay
 * made, fog values after handlers ran, and the particles live in the client level. Oil tests draw
 * an entity dry and then soaked, and expect one extra, slightly larger tinted pass. The hot pot
 * test moves the client player's eyes in and out of the pot block. The steam test follows one
 * particle tick by tick until it is removed. Every texture the visuals use is also checked to
 * exist as a resource.
 */
package org.valnoria.hqbdh_user_defined.render;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.valnoria.hqbdh_user_defined.TestGame;
import org.valnoria.hqbdh_user_defined.client.particle.ModParticles;
import org.valnoria.hqbdh_user_defined.effect.ModMobEffects;
import org.valnoria.hqbdh_user_defined.registry.ModBlocks;

/** Oil sheen layer, the view from inside a hot pot, and steam particles, through the events the client posts. */
class ClientEffectsTest {
    static final ResourceLocation OIL_TEXTURE = new ResourceLocation("hqbdh_user_defined", "textures/misc/oil_enchanted_glint_entity_wave.png");
    /**
     * A mob type of the test's own, registered in the static block below, so the layer can be
     * checked on a renderer that is not a player's.
     */
    static final EntityType<Critter> CRITTER = EntityType.Builder.<Critter>m_20704_(Critter::new, MobCategory.MISC).m_20712_("render_critter");

    static {
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("hqbdh_test", "render_critter"), CRITTER);
    }

    /** A mob made for the check, drawn by a plain living renderer. */
    static class Critter extends LivingEntity {
        Critter(EntityType<Critter> type, Level level) { super(type, level); }
    }

    static class CritterRenderer extends LivingEntityRenderer<Critter, EntityModel<Critter>> {
        CritterRenderer() { super(new EntityRendererProvider.Context(), new EntityModel<>(), 0.5f); }
        @Override public ResourceLocation m_5478_(Critter critter) { return new ResourceLocation("hqbdh_test", "textures/critter.png"); }
    }

    final TestGame game = new TestGame();

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<BufferBuilder> draw(EntityRenderer renderer, LivingEntity entity) {
        MultiBufferSource.BufferSource.DRAWN.clear();
        PoseStack pose = new PoseStack();
        renderer.m_7392_(entity, 0, 0.5f, pose, new MultiBufferSource.BufferSource(), 0xF000F0);
        assertEquals(1, pose.depth());
        return List.copyOf(MultiBufferSource.BufferSource.DRAWN);
    }

    private static float maxX(List<BufferBuilder.Vertex> vertices) {
        // Largest x over the vertices, used to compare the sizes of two passes; an empty list
        // makes orElseThrow fail.
        return (float) vertices.stream().mapToDouble(v -> v.x()).max().orElseThrow();
    }

    /** The texture ships with the mod (a placeholder where the art is missing). */
    static void ships(ResourceLocation texture) {
        // Looks the file up on the test classpath under assets/<namespace>/<path>.
        assertNotNull(ClientEffectsTest.class.getClassLoader().getResource("assets/" + texture.m_135827_() + "/" + texture.m_135815_()), texture + " ships");
    }

    private static void soak(LivingEntity entity) {
        entity.m_7292_(new MobEffectInstance(ModMobEffects.OIL_SOAKED.get(), 600, 0, false, true, true));
    }

    @Test
    void oilSoakedPlayerIsDrawnAgainSlightlyLargerWithTheOilSwirl() {
        EntityRenderer<? extends Player> renderer = Minecraft.m_91087_().m_91290_().playerRenderers.get("default");
        assertEquals(1, draw(renderer, game.clientPlayer).size(), "a dry player is only its model");

        soak(game.clientPlayer);
        // A fixed age makes the scrolling texture offset predictable.
        game.clientPlayer.f_19797_ = 150;
        List<BufferBuilder> out = draw(renderer, game.clientPlayer);
        // Model first, then the sheen pass.
        assertEquals(2, out.size());
        RenderType sheen = (RenderType) out.get(1).renderType;
        assertEquals("energy_swirl", sheen.toString());
        assertEquals(OIL_TEXTURE, sheen.texture);
        ships(sheen.texture);
        float u = (150 + 0.5f) * 0.01f; // scrolls with the entity's age, V at half the speed of U
        // With age 150 and 0.5 added, u = 150.5 × 0.01 = 1.505, so the U offset is about 0.505 and
        // the V offset is 0.7525.
        assertEquals("offset_texturing[" + u % 1f + "," + u * 0.5f % 1f + "]", sheen.shards.get(0).toString());
        // The sheen's widest vertex sits 1% further out than the model's, so it is drawn at scale
        // 1.01.
        assertEquals(maxX(out.get(0).vertices) * 1.01f, maxX(out.get(1).vertices), 1e-5);
        BufferBuilder.Vertex v = out.get(1).vertices.get(0);
        // The sheen vertices carry the colour (1, 0.85, 0.2) at alpha 0.4.
        assertArrayEquals(new float[]{1, 0.85f, 0.2f, 0.4f}, new float[]{v.r(), v.g(), v.b(), v.a()});
    }

    @Test
    void addLayersGivesEveryLivingRendererTheSheenNotOnlyPlayers() {
        CritterRenderer critters = new CritterRenderer();
        // Posts AddLayers on the mod bus with the critter renderer in the entity map and no skins,
        // so the mod's handler attaches its layer to that renderer.
        FMLJavaModLoadingContext.get().getModEventBus().post(new EntityRenderersEvent.AddLayers(Map.of(CRITTER, critters), Map.of()));

        Critter critter = CRITTER.create(game.clientLevel);
        assertEquals(1, draw(critters, critter).size());
        soak(critter);
        List<BufferBuilder> out = draw(critters, critter);
        // The sheen comes after the critter's own model pass.
        assertEquals(List.of("entity_cutout_no_cull", "energy_swirl"), out.stream().map(b -> b.renderType.toString()).toList());
    }

    // The overlay caches its block lookup per game tick, so each look happens at a game time not used before.
    private static long clock = 1000;

    /**
     * Moves the client level's game time at least five ticks past the previous look, so the
     * overlay's per-tick cache cannot return an earlier result. Because clock is static, it only
     * grows across tests.
     */
    private void lookFrom(double y) {
        clock += 5;
        while (game.clientLevel.m_46467_() < clock) game.clientLevel.tickWorld();
        game.clientPlayer.setPos(0.5, y, 0.5);
    }

    private static ViewportEvent.RenderFog fog() {
        // Posts fog with near 64 and far 192; handlers may change or cancel it.
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(64, 192);
        MinecraftForge.EVENT_BUS.post(fog);
        return fog;
    }

    private static float[] fogColour() {
        // Returns the colour as it stands after the handlers ran, so an untouched event gives back
        // (0.5, 0.7, 1).
        ViewportEvent.ComputeFogColor colour = new ViewportEvent.ComputeFogColor(0.5f, 0.7f, 1f);
        MinecraftForge.EVENT_BUS.post(colour);
        return new float[]{colour.getRed(), colour.getGreen(), colour.getBlue()};
    }

    private static void overlay(NamedGuiOverlay layer) {
        // Clears recorded uploads first, so DRAWN shows only what a handler drew after this one
        // overlay layer.
        BufferUploader.DRAWN.clear();
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(new GuiGraphics(), layer));
    }

    @Test
    void eyesInAHotPotCloseTheFogTintItAndCoverTheScreenOnlyInside() {
        BlockPos pot = new BlockPos(0, 64, 0);
        game.clientLevel.m_7731_(pot, ModBlocks.SPICY_HOT_POT.get().m_49966_(), 3);
        lookFrom(63.0); // eyes at 64.62, inside the pot

        ViewportEvent.RenderFog fog = fog();
        // Inside the pot the handler cancels the fog and pulls it in to between 0.25 and 3 blocks.
        assertTrue(fog.isCanceled());
        assertEquals(0.25f, fog.getNearPlaneDistance());
        assertEquals(3.0f, fog.getFarPlaneDistance());
        // 0xCC is 204, so red is 204/255 × 0.7 = 0.56; 0x22 is 34, so green is 34/255 × 0.7 ≈
        // 0.093; blue is 0.
        assertArrayEquals(new float[]{0xCC / 255f * 0.7f, 0x22 / 255f * 0.7f, 0}, fogColour(), 1e-6f);

        // The hotbar layer must not trigger the screen cover.
        overlay(new NamedGuiOverlay(new ResourceLocation("minecraft", "hotbar")));
        assertTrue(BufferUploader.DRAWN.isEmpty(), "only drawn after the helmet overlay");
        overlay(VanillaGuiOverlay.HELMET.type());
        assertEquals(1, BufferUploader.DRAWN.size());
        BufferUploader.Draw draw = BufferUploader.DRAWN.get(0);
        assertEquals(new ResourceLocation("hqbdh_user_defined", "textures/misc/underwater_spicy.png"), draw.texture());
        ships(draw.texture());
        assertEquals(0.7f, draw.color()[3]);
        // The quad spans the whole GUI, 854 wide and 480 high in this game.
        assertEquals(854, maxX(draw.vertices()));
        assertEquals(480, (float) draw.vertices().stream().mapToDouble(v -> v.y()).max().orElseThrow());
        assertTrue(RenderSystem.depthTest && RenderSystem.depthMask && !RenderSystem.blend && RenderSystem.shaderColor[3] == 1f, "GL state restored");

        lookFrom(64.5); // eyes at 66.12, above the pot
        fog = fog();
        // Above the pot the fog is left alone: not cancelled, near still 64, colour unchanged.
        assertFalse(fog.isCanceled());
        assertEquals(64f, fog.getNearPlaneDistance());
        assertArrayEquals(new float[]{0.5f, 0.7f, 1f}, fogColour());
        overlay(VanillaGuiOverlay.HELMET.type());
        assertTrue(BufferUploader.DRAWN.isEmpty());
    }

    @Test
    void steamRisesSlowsSidewaysGrowsFadesAndIsGoneAfterItsLifetime() {
        ClientLevel level = game.clientLevel;
        // One steam particle with a small sideways speed of 0.004 and an upward speed of 0.03.
        level.m_7106_(ModParticles.HOT_POT_STEAM.get(), 0.5, 65, 0.5, 0.004, 0.03, 0);
        assertEquals(1, level.liveParticles.size());
        TextureSheetParticle steam = (TextureSheetParticle) level.liveParticles.get(0);
        assertEquals(new ResourceLocation("hqbdh_user_defined", "hot_pot_steam"), steam.sprite.name());
        ships(new ResourceLocation("hqbdh_user_defined", "textures/particle/hot_pot_steam.png"));
        int lifetime = steam.f_107225_;
        // Lifetime is somewhere from 50 to 99 ticks, so the loop below checks each age up to it.
        assertTrue(lifetime >= 50 && lifetime < 100);
        float size = steam.f_107663_;
        double y = steam.f_107213_, vx = Math.abs(steam.f_107215_);

        for (int age = 1; age <= lifetime; age++) {
            level.tickWorld();
            assertTrue(steam.f_107213_ > y, "rises every tick");
            assertTrue(Math.abs(steam.f_107215_) < vx, "slows sideways");
            y = steam.f_107213_;
            vx = Math.abs(steam.f_107215_);
            float ratio = (float) age / lifetime;
            // Quad size grows linearly to 3.5 times its start; at half the lifetime it is 1 + 2.5
            // × 0.5 = 2.25 times.
            assertEquals(size * (1 + 2.5f * ratio), steam.f_107663_, 1e-5);
            // Alpha holds at 0.6 for the first 40% of the lifetime and then falls linearly to 0;
            // at ratio 0.7 it is 0.6 × (1 − 0.3/0.6) = 0.3.
            assertEquals(ratio > 0.4f ? 0.6f * (1 - (ratio - 0.4f) / 0.6f) : 0.6f, steam.f_107230_, 1e-5);
        }
        assertEquals(size * 3.5f, steam.f_107663_, 1e-5);
        assertEquals(0f, steam.f_107230_, 1e-5);
        // The particle still exists on the tick its age reaches the lifetime; only the next tick
        // removes it and empties the live list.
        assertFalse(steam.removed);
        level.tickWorld();
        assertTrue(steam.removed);
        assertTrue(level.liveParticles.isEmpty());
    }
}
