/*
 * A hot pot variant that only supplies a top texture path, an underwater overlay path and a
 * surface colour to AbstractHotPotBlock. canMixWithSpicy and isSpicyPot are not overridden, so it
 * keeps the parent's answers.
 */
package org.valnoria.hqbdh_user_defined.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class StrawberryMarshmallowpotBlock extends AbstractHotPotBlock {
    
    public StrawberryMarshmallowpotBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
    
    @Override
    public String getTopTexturePath() {
        return "hqbdh_user_defined:block/hot_pot_top_strawberry_marshmallow_pot";
    }
    
    @Override
    public String getUnderwaterOverlayTexture() {
        return "hqbdh_user_defined:misc/underwater_strawberry";
    }
    
    @Override
    public int getSurfaceColor() {
        return 0xFFFF8FAB;
    }
}
