// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistry, written from this mod's calls.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * This is a class over two plain maps, whereas Forge declares IForgeRegistry as an interface.
 */
public class IForgeRegistry<V> implements Iterable<V> {
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new HashMap<>();

    public void register(ResourceLocation id, V value) {
        byId.put(id, value);
        byValue.put(value, id);
    }

    public ResourceLocation getKey(V value) { return byValue.get(value); }
    public V getValue(ResourceLocation id) { return byId.get(id); }
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    public Collection<V> getValues() { return byId.values(); }
    public Set<ResourceLocation> getKeys() { return byId.keySet(); }
    @Override public Iterator<V> iterator() { return byId.values().iterator(); }
}
