// Stand-in for Minecraft's net.minecraft.client.resources.model.BakedModel, written from this mod's calls.
package net.minecraft.client.resources.model;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.*;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Quaternionf;

/** A baked model: quads by cull face (null key: no cull face), display transforms by context, and its flags. */
public class BakedModel {
    // Corners of each face (DOWN, UP, NORTH, SOUTH, WEST, EAST), one digit per axis: 0 = from, 1 = to.
    private static final String[] FACES = {"001 000 100 101", "010 011 111 110", "110 100 000 010", "011 001 101 111", "010 000 001 011", "111 101 100 110"};

    public final boolean customRenderer;
    private final boolean gui3d;
    private final Map<Direction, List<BakedQuad>> quads;
    private final Map<String, float[][]> display;

    public BakedModel(boolean gui3d, boolean customRenderer, Map<Direction, List<BakedQuad>> quads, Map<String, float[][]> display) {
        this.gui3d = gui3d; this.customRenderer = customRenderer; this.quads = quads; this.display = display;
    }

    public boolean m_7539_() { return gui3d; }

    public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource random) { return quads.getOrDefault(side, List.of()); }

    /** Forge: applies this model's display transform for the context (translation in 1/16, XYZ rotation in degrees, scale). */
    public BakedModel applyTransform(ItemDisplayContext context, PoseStack pose, boolean leftHand) {
        float[][] t = display.get(context.name().toLowerCase().replace("_person_", "person_").replace("_hand", "hand"));
        if (t != null) {
            pose.m_252880_(t[1][0] / 16, t[1][1] / 16, t[1][2] / 16);
            pose.m_252781_(new Quaternionf().rotationXYZ((float) Math.toRadians(t[0][0]), (float) Math.toRadians(t[0][1]), (float) Math.toRadians(t[0][2])));
            pose.m_85841_(t[2][0], t[2][1], t[2][2]);
        }
        return this;
    }

    /** Host: the quad of one face of a box from..to (in 1/16 block), uv in 1/16 (null: the full square). */
    public static BakedQuad face(float[] from, float[] to, Direction face, float[] uv, TextureAtlasSprite sprite, int tint) {
        float[] box = {from[0] / 16, from[1] / 16, from[2] / 16, to[0] / 16, to[1] / 16, to[2] / 16};
        float[] u = uv == null ? new float[]{0, 0, 1, 1} : new float[]{uv[0] / 16, uv[1] / 16, uv[2] / 16, uv[3] / 16};
        String[] corners = FACES[face.ordinal()].split(" ");
        int[] data = new int[32];
        for (int v = 0; v < 4; v++) {
            for (int axis = 0; axis < 3; axis++) data[v * 8 + axis] = Float.floatToRawIntBits(box[axis + (corners[v].charAt(axis) - '0') * 3]);
            data[v * 8 + 3] = -1;
            data[v * 8 + 4] = Float.floatToRawIntBits(v < 2 ? u[0] : u[2]);
            data[v * 8 + 5] = Float.floatToRawIntBits(v == 0 || v == 3 ? u[1] : u[3]);
        }
        return new BakedQuad(data, tint, face, sprite, true);
    }
}
