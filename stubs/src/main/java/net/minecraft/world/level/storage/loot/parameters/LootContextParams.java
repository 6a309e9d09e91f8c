// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.parameters.LootContextParams, written from this mod's calls.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.level.block.entity.BlockEntity;

public class LootContextParams {
    public static final LootContextParam<BlockEntity> f_81462_ = new LootContextParam<>();
}
