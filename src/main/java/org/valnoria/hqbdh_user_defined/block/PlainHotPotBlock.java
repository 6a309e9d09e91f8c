/*
 * Supplies the plain variant of AbstractHotPotBlock, with its top texture, underwater overlay,
 * surface colour, and permission to mix with a spicy base.
 */
package org.valnoria.hqbdh_user_defined.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * 原香锅底料方块
 */
public class PlainHotPotBlock extends AbstractHotPotBlock {

    public PlainHotPotBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public String getTopTexturePath() {
        return "hqbdh_user_defined:block/hot_pot_top_plain";
    }

    @Override
    public String getUnderwaterOverlayTexture() {
        return "hqbdh_user_defined:misc/underwater_plain";
    }

    @Override
    public int getSurfaceColor() {
        return 0xFFE6D9B8;
    }

    /**
     * Returning true lets this base combine with a spicy one, as the milk base does.
     */
    @Override
    public boolean canMixWithSpicy() {
        return true;
    }
}
