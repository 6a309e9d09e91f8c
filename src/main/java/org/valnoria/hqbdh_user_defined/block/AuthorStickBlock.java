package org.valnoria.hqbdh_user_defined.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Plain block behind the author stick; all behaviour comes from the given properties.
 */
public class AuthorStickBlock extends Block {
    public AuthorStickBlock(BlockBehaviour.Properties props) {
        super(props);
    }
}
