/*
 * Declares the blocks for the "hqbdh_user_defined" namespace through one DeferredRegister, each
 * entry pairing a registry id with a supplier that builds the block. Because the suppliers are
 * lambdas, no block is created when this class loads; each is built when the register runs and is
 * then reached through its RegistryObject's get(). ModItems builds its block items by calling
 * ModBlocks.X.get() inside its own suppliers, so those items rely on these blocks already being
 * registered. Every block starts from the same Properties chain and differs in map color, the
 * float passed to m_60978_, and a few extra calls such as m_60999_ on the smelting station and
 * grill, or the sound and PushReaction.DESTROY on the BBQ stick block.
 */
package org.valnoria.hqbdh_user_defined.registry;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.valnoria.hqbdh_user_defined.block.AnShanWorkBlock;
import org.valnoria.hqbdh_user_defined.block.AuthorStickBlock;
import org.valnoria.hqbdh_user_defined.block.BbqStickBlock;
import org.valnoria.hqbdh_user_defined.block.HotPotTrueBlock;
import org.valnoria.hqbdh_user_defined.block.KaojiaZongBlock;
import org.valnoria.hqbdh_user_defined.block.LongAnShanWorkBlock;
import org.valnoria.hqbdh_user_defined.block.MilkHotPotBlock;
import org.valnoria.hqbdh_user_defined.block.MixPlainSpicyHotPotBlock;
import org.valnoria.hqbdh_user_defined.block.PlainHotPotBlock;
import org.valnoria.hqbdh_user_defined.block.SmeltingStationBlock;
import org.valnoria.hqbdh_user_defined.block.SoulBlock;
import org.valnoria.hqbdh_user_defined.block.SpicyHotPotBlock;
import org.valnoria.hqbdh_user_defined.block.StrawberryMarshmallowBlock;
import org.valnoria.hqbdh_user_defined.block.StrawberryMarshmallowpotBlock;
import org.valnoria.hqbdh_user_defined.block.TomatoHotPotBlock;

/**
 * Holds only static registry handles, so nothing here needs an instance. Where ModItems wraps one
 * of these blocks in a block item, it uses the same id string, e.g. "kaojia_zong" in both.
 */
public class ModBlocks {

    /**
     * The namespace string is written out again in ModItems and ModCreativeTabs; changing it here
     * alone would put blocks under a different namespace from their items.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "hqbdh_user_defined");

    // 注册熔炉
    public static final RegistryObject<Block> SMELTING_STATION = BLOCKS.register("smelting_station",
            () -> new SmeltingStationBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283947_)
                    .m_60978_(3.5f)
                    .m_60999_()
                    .m_60955_()
                    // 设置照明强度为15
                    .m_60953_(state -> 15)));

    // 注册自定义烤架方块
    public static final RegistryObject<Block> KAOJIA_ZONG = BLOCKS.register("kaojia_zong",
            () -> new KaojiaZongBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_)
                    .m_60978_(2.0f)
                    .m_60999_()
                    .m_60955_())
    );

    // 注册作者棒
    public static final RegistryObject<Block> AUTHOR_STICK = BLOCKS.register("author_stick",
            () -> new AuthorStickBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283757_)
                    .m_60978_(1.0f)
                    .m_60955_()));

    // 安山工作台
    public static final RegistryObject<Block> AN_SHAN_WORK_BLOCK = BLOCKS.register("an_shan_work_block",
            () -> new AnShanWorkBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_)
                    .m_60978_(2.0f)
                    .m_60955_()));

    //长一点的安山工作台
    public static final RegistryObject<Block> LONG_AN_SHAN_WORK_BLOCK = BLOCKS.register("long_an_shan_work_block",
            () -> new LongAnShanWorkBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_)
                    .m_60978_(2.0f)
                    .m_60955_()));

    // 注册烧烤棍方块
    public static final RegistryObject<Block> BBQ_STICK_BLOCK = BLOCKS.register("bbq_stick_block",
            () -> new BbqStickBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_)
                    .m_60978_(0.5f)
                    .m_60918_(SoundType.f_56736_)
                    .m_60955_()
                    .m_278166_(PushReaction.DESTROY)));

    /**
     * Follows the same chain as the other hot pots, with 2.0f passed to m_60978_; only the
     * MapColor field differs among them.
     */
    public static final RegistryObject<Block> TOMATO_HOT_POT = BLOCKS.register("tomato_hot_pot",
            () -> new TomatoHotPotBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283913_)
                    .m_60978_(2.0f)
                    .m_60955_()));

    /**
     * Shares MapColor.f_283765_ with STRAWBERRY_MARSHMALLOW_BLOCK below, but passes 2.0f where
     * that block passes 1.5f. The id has an underscore before "pot" while the class name does not;
     * the id, not the class name, is what must match ModItems' "strawberry_marshmallow_pot".
     */
    public static final RegistryObject<Block> STRAWBERRY_MARSHMALLOW_POT = BLOCKS.register("strawberry_marshmallow_pot",
            () -> new StrawberryMarshmallowpotBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283765_)
                    .m_60978_(2.0f)
                    .m_60955_()));


    // 注册灵魂方块
    public static final RegistryObject<Block> SOUL_BLOCK = BLOCKS.register("soul_block",
            () -> new SoulBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283772_)
                    .m_60978_(2.0f)
                    .m_60955_()));

    // 注册草莓味棉花糖方块
    public static final RegistryObject<Block> STRAWBERRY_MARSHMALLOW_BLOCK = BLOCKS.register("strawberry_marshmallow_block",
            () -> new StrawberryMarshmallowBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283765_)
                    .m_60978_(1.5f)
                    .m_60955_()));

    // 注册真的火锅
    public static final RegistryObject<Block> HOT_POT_TRUE = BLOCKS.register("hot_pot_true",
            () -> new HotPotTrueBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283947_)
                    .m_60978_(2.0f)
                    .m_60955_()));

    // 注册普通火锅
    public static final RegistryObject<Block> PLAIN_HOT_POT = BLOCKS.register("plain_hot_pot",
            () -> new PlainHotPotBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283761_)
                    .m_60978_(2.0f)
                    .m_60955_()));

    // 注册奶香火锅
    public static final RegistryObject<Block> MILK_HOT_POT = BLOCKS.register("milk_hot_pot",
            () -> new MilkHotPotBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_)
                    .m_60978_(2.0f)
                    .m_60955_()));

    // 注册鸳鸯火锅
    public static final RegistryObject<Block> MIXPLAIN_SPICY_HOT_POT = BLOCKS.register("mixplain_spicy_hot_pot",
            () -> new MixPlainSpicyHotPotBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283750_)
                    .m_60978_(2.0f)
                    .m_60955_()));

    // 注册辣辣火锅
    public static final RegistryObject<Block> SPICY_HOT_POT = BLOCKS.register("spicy_hot_pot",
            () -> new SpicyHotPotBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283798_)
                    .m_60978_(2.0f)
                    .m_60955_()));



}
