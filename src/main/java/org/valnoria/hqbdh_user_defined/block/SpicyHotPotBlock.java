/*
 * A hot pot variant of AbstractHotPotBlock that supplies its own top texture, underwater overlay
 * path and fixed surface colour 0xFFCC2200.
 */
package org.valnoria.hqbdh_user_defined.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class SpicyHotPotBlock extends AbstractHotPotBlock {
    
    public SpicyHotPotBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
    
    @Override
    public String getTopTexturePath() {
        return "hqbdh_user_defined:block/hot_pot_top_spicy";
    }
    
    @Override
    public String getUnderwaterOverlayTexture() {
        return "hqbdh_user_defined:misc/underwater_spicy";
    }
    
    @Override
    public int getSurfaceColor() {
        return 0xFFCC2200;
    }
    
    @Override
    public boolean canMixWithSpicy() {
        // Unlike the other pot variants, this one overrides both flags: it reports itself as the
        // spicy pot and refuses to mix with spicy.
        return false;
    }
    
    @Override
    public boolean isSpicyPot() {
        return true;
    }
}
