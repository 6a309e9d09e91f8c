/*
 * A hot pot variant that gives AbstractHotPotBlock only its tomato texture paths and the surface
 * colour 0xFFCC3320. Both spicy flags keep the parent's behaviour.
 */
package org.valnoria.hqbdh_user_defined.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class TomatoHotPotBlock extends AbstractHotPotBlock {
    
    public TomatoHotPotBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
    
    @Override
    public String getTopTexturePath() {
        return "hqbdh_user_defined:block/hot_pot_top_tomato";
    }
    
    @Override
    public String getUnderwaterOverlayTexture() {
        return "hqbdh_user_defined:misc/underwater_tomato";
    }
    
    @Override
    public int getSurfaceColor() {
        return 0xFFCC3320;
    }
}
