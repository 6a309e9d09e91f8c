// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.DirectionProperty, written from this mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    public DirectionProperty(String name, List<Direction> values) { super(name, values); }
}
