// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockStateProperties, written from this mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final BooleanProperty f_61362_ = BooleanProperty.m_61465_("waterlogged");
    public static final DirectionProperty f_61374_ = new DirectionProperty("facing", List.of(Direction.values()));
}
