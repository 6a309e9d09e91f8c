/*
 * Declares a plain block type that passes its properties to Block and adds no behaviour of its
 * own.
 */
package org.valnoria.hqbdh_user_defined.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class SoulBlock extends Block {
    public SoulBlock(BlockBehaviour.Properties props) {
        super(props);
    }
}
