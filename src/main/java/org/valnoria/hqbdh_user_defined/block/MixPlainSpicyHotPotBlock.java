/*
 * Supplies the already mixed plain-and-spicy variant of AbstractHotPotBlock, with its own top
 * texture, underwater overlay and surface colour.
 */
package org.valnoria.hqbdh_user_defined.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * 原香+麻辣锅方块（清汤麻辣混合）
 */
public class MixPlainSpicyHotPotBlock extends AbstractHotPotBlock {

    public MixPlainSpicyHotPotBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public String getTopTexturePath() {
        return "hqbdh_user_defined:block/hot_pot_top_mixplain_spicy";
    }

    @Override
    public String getUnderwaterOverlayTexture() {
        return "hqbdh_user_defined:misc/underwater_mixplain_spicy";
    }

    @Override
    public int getSurfaceColor() {
        return 0xFFBB6633;
    }

    /**
     * Flags this pot as mixed; unlike the plain and milk bases, it does not override
     * canMixWithSpicy.
     */
    @Override
    public boolean isMixedPot() {
        return true;
    }
}
