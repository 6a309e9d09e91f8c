// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateDefinition, written from this mod's calls.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    public final Map<Map<Property<?>, Comparable<?>>, S> states;

    public StateDefinition(Map<Map<Property<?>, Comparable<?>>, S> states) { this.states = states; }

    public S m_61090_() { return states.values().iterator().next(); }

    public static class Builder<O, S> {
        public final List<Property<?>> properties = new ArrayList<>();

        /**
         * Accepts a repeated property silently; the game's builder throws on a duplicate property
         * name.
         */
        public Builder<O, S> m_61104_(Property<?>... props) { properties.addAll(Arrays.asList(props)); return this; }

        // Every combination of the property values, in order: the first is the definition's default.
        public List<Map<Property<?>, Comparable<?>>> combinations() {
            List<Map<Property<?>, Comparable<?>>> all = new ArrayList<>(List.of(new LinkedHashMap<>()));
            for (Property<?> p : properties) {
                List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
                for (Map<Property<?>, Comparable<?>> m : all)
                    for (Comparable<?> v : p.values()) { Map<Property<?>, Comparable<?>> c = new LinkedHashMap<>(m); c.put(p, v); next.add(c); }
                all = next;
            }
            return all;
        }
    }
}
