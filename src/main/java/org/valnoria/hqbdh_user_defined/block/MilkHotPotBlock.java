/*
 * Supplies the milk variant of AbstractHotPotBlock: its top texture, underwater overlay, surface
 * colour, and permission to mix with a spicy base.
 */
package org.valnoria.hqbdh_user_defined.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * 牛奶火锅底料方块
 */
public class MilkHotPotBlock extends AbstractHotPotBlock {

    public MilkHotPotBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public String getTopTexturePath() {
        // Resource location in namespace:path form under this mod's namespace.
        return "hqbdh_user_defined:block/hot_pot_top_milk";
    }

    @Override
    public String getUnderwaterOverlayTexture() {
        return "hqbdh_user_defined:misc/underwater_milk";
    }

    @Override
    public int getSurfaceColor() {
        return 0xFFF5F0E8;
    }

    /**
     * Returning true allows this base to combine with a spicy one.
     */
    @Override
    public boolean canMixWithSpicy() {
        return true;
    }
}
