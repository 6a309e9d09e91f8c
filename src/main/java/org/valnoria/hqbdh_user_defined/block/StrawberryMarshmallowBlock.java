/*
 * Declares a simple block type that forwards its properties to Block and overrides nothing else.
 */
package org.valnoria.hqbdh_user_defined.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class StrawberryMarshmallowBlock extends Block {
    public StrawberryMarshmallowBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
