/*
 * Declares the block entity types in a Forge deferred register under the namespace
 * hqbdh_user_defined and binds each type to the blocks that may carry it. Each supplier runs only
 * once the register fires on the bus passed to register, so the ModBlocks entries are looked up at
 * that point rather than at class load. Block entity constructors fetch their own type back
 * through get(), as LongAnShanWorkBlockEntity and SmeltingStationBlockEntity do. This means
 * entities can only be built after this registration has completed.
 */
package org.valnoria.hqbdh_user_defined.blockentity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.valnoria.hqbdh_user_defined.registry.ModBlocks;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "hqbdh_user_defined");

    /**
     * Each constructor reference matches the (BlockPos, BlockState) constructor of its entity
     * class, and every type here passes null to m_58966_.
     */
    public static final RegistryObject<BlockEntityType<SmeltingStationBlockEntity>> SMELTING_STATION = BLOCK_ENTITIES.register("smelting_station",
            () -> BlockEntityType.Builder.m_155273_(SmeltingStationBlockEntity::new,
                    ModBlocks.SMELTING_STATION.get()).m_58966_(null));

    /**
     * Each register call needs its own id string, since it becomes the registry name under the
     * namespace above.
     */
    public static final RegistryObject<BlockEntityType<KaojiaBlockEntity>> KAOJIA_ZONG = BLOCK_ENTITIES.register("kaojia_zong",
            () -> BlockEntityType.Builder.m_155273_(KaojiaBlockEntity::new,
                    ModBlocks.KAOJIA_ZONG.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<LongAnShanWorkBlockEntity>> LONG_AN_SHAN_WORK = BLOCK_ENTITIES.register("long_an_shan_work",
            () -> BlockEntityType.Builder.m_155273_(LongAnShanWorkBlockEntity::new,
                    ModBlocks.LONG_AN_SHAN_WORK_BLOCK.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<BbqStickBlockEntity>> BBQ_STICK_BLOCK = BLOCK_ENTITIES.register("bbq_stick_block",
            () -> BlockEntityType.Builder.m_155273_(BbqStickBlockEntity::new,
                    ModBlocks.BBQ_STICK_BLOCK.get()).m_58966_(null));

    // 火锅方块实体 - 支持6个火锅方块
    public static final RegistryObject<BlockEntityType<HotPotBlockEntity>> HOT_POT = BLOCK_ENTITIES.register("hot_pot",
            () -> BlockEntityType.Builder.m_155273_(HotPotBlockEntity::new,
                    ModBlocks.TOMATO_HOT_POT.get(),
                    ModBlocks.STRAWBERRY_MARSHMALLOW_POT.get(),
                    ModBlocks.PLAIN_HOT_POT.get(),
                    ModBlocks.MILK_HOT_POT.get(),
                    ModBlocks.MIXPLAIN_SPICY_HOT_POT.get(),
                    ModBlocks.SPICY_HOT_POT.get()).m_58966_(null));

    // HOT_POT_TRUE 方块实体
    public static final RegistryObject<BlockEntityType<HotPotTrueBlockEntity>> HOT_POT_TRUE = BLOCK_ENTITIES.register("hot_pot_true",
            () -> BlockEntityType.Builder.m_155273_(HotPotTrueBlockEntity::new,
                    ModBlocks.HOT_POT_TRUE.get()).m_58966_(null));

    /**
     * Attaches the register to the given bus; none of the get() calls on the fields above resolve
     * until its registration has run.
     */
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
