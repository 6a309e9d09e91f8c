// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootParams, written from this mod's calls.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootParams {
    public static class Builder {
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public <T> Builder with(LootContextParam<T> param, T value) { if (value != null) params.put(param, value); return this; }

        /**
         * A missing parameter gives null here; the game throws.
         */
        @SuppressWarnings("unchecked")
        public <T> T m_287159_(LootContextParam<T> param) { return (T) params.get(param); }
    }
}
