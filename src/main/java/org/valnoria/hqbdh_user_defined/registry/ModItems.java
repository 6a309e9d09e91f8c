/*
 * Registers the mod's items in one DeferredRegister under the same namespace as ModBlocks. Most
 * entries wrap a block from ModBlocks and call that block's get() inside the supplier, so each
 * relies on block registration having run first. The rest are plain Item instances or custom item
 * classes built from their own Properties; AUTHOR_STICK passes 1 to m_41487_, and the bottles and
 * JIAOZI pass 16. AUTHOR_STICK is also the item that both network packets compare the player's
 * held items against.
 */
package org.valnoria.hqbdh_user_defined.registry;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.valnoria.hqbdh_user_defined.item.AuthorStickItem;
import org.valnoria.hqbdh_user_defined.item.BbqStickItem;
import org.valnoria.hqbdh_user_defined.item.JiaoziItem;
import org.valnoria.hqbdh_user_defined.item.OilGlassBottleItem;
import org.valnoria.hqbdh_user_defined.item.SmeltingStationItem;

/**
 * Each entry is a static handle; for block items the id matches the block's id, so block and item
 * share one name.
 */
public class ModItems {

    /**
     * The namespace must match ModBlocks' so a block and its item resolve to the same namespaced
     * id, e.g. hqbdh_user_defined:soul_block.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "hqbdh_user_defined");

    // 注册熔炉
    public static final RegistryObject<Item> SMELTING_STATION = ITEMS.register("smelting_station",
            () -> new SmeltingStationItem(ModBlocks.SMELTING_STATION.get(), new Item.Properties()));

    //  方块物品 自定义烤架方块
    public static final RegistryObject<Item> KAOJIA_ZONG = ITEMS.register("kaojia_zong",
            () -> new BlockItem(ModBlocks.KAOJIA_ZONG.get(), new Item.Properties()));

    //  方块物品 作者棒
    public static final RegistryObject<Item> AUTHOR_STICK = ITEMS.register("author_stick",
            () -> new AuthorStickItem(ModBlocks.AUTHOR_STICK.get(), new Item.Properties().m_41487_(1)));

    //  非方块物品 烧烤棍
    public static final RegistryObject<Item> BBQ_STICK = ITEMS.register("bbq_stick",
            () -> new BbqStickItem(new Item.Properties()));

    //  方块物品 安山工作台
    public static final RegistryObject<Item> AN_SHAN_WORK_BLOCK = ITEMS.register("an_shan_work_block",
            () -> new BlockItem(ModBlocks.AN_SHAN_WORK_BLOCK.get(), new Item.Properties()));

    //  玻璃瓶物品 油
    public static final RegistryObject<Item> OIL_GLASS_BOTTLE = ITEMS.register("oil_glass_bottle",
            () -> new OilGlassBottleItem(new Item.Properties().m_41487_(16)));

    /**
     * This and the next three bottles are plain Item instances that differ only in id; of the five
     * bottles, only OIL_GLASS_BOTTLE uses a custom class.
     */
    public static final RegistryObject<Item> RED_OIL_GLASS_BOTTLE = ITEMS.register("red_oil_glass_bottle",
            () -> new Item(new Item.Properties().m_41487_(16)));

    public static final RegistryObject<Item> SUN_GLASS_BOTTLE = ITEMS.register("sun_glass_bottle",
            () -> new Item(new Item.Properties().m_41487_(16)));

    public static final RegistryObject<Item> SOY_SAUCE_GLASS_BOTTLE = ITEMS.register("soy_sauce_glass_bottle",
            () -> new Item(new Item.Properties().m_41487_(16)));

    public static final RegistryObject<Item> CHILI_POWDER_GLASS_BOTTLE = ITEMS.register("chili_powder_glass_bottle",
            () -> new Item(new Item.Properties().m_41487_(16)));

    /**
     * Plain BlockItem, so the item itself adds no behavior and placing it puts down the block from
     * ModBlocks.TOMATO_HOT_POT.
     */
    public static final RegistryObject<Item> TOMATO_HOT_POT = ITEMS.register("tomato_hot_pot",
            () -> new BlockItem(ModBlocks.TOMATO_HOT_POT.get(), new Item.Properties()));

    /**
     * The id "strawberry_marshmallow_pot" matches the block's id exactly, which pairs this item
     * with that block.
     */
    public static final RegistryObject<Item> STRAWBERRY_MARSHMALLOW_POT = ITEMS.register("strawberry_marshmallow_pot",
            () -> new BlockItem(ModBlocks.STRAWBERRY_MARSHMALLOW_POT.get(), new Item.Properties()));

    //  方块物品 灵魂方块
    public static final RegistryObject<Item> SOUL_BLOCK = ITEMS.register("soul_block",
            () -> new BlockItem(ModBlocks.SOUL_BLOCK.get(), new Item.Properties()));

    /**
     * Wraps the marshmallow block rather than the marshmallow pot above; the two differ only in
     * the block each get() returns.
     */
    public static final RegistryObject<Item> STRAWBERRY_MARSHMALLOW_BLOCK = ITEMS.register("strawberry_marshmallow_block",
            () -> new BlockItem(ModBlocks.STRAWBERRY_MARSHMALLOW_BLOCK.get(), new Item.Properties()));

    // 注册真的火锅方块物品
    public static final RegistryObject<Item> HOT_POT_TRUE = ITEMS.register("hot_pot_true",
            () -> new BlockItem(ModBlocks.HOT_POT_TRUE.get(), new Item.Properties()));

    // 注册普通火锅方块物品
    public static final RegistryObject<Item> PLAIN_HOT_POT = ITEMS.register("plain_hot_pot",
            () -> new BlockItem(ModBlocks.PLAIN_HOT_POT.get(), new Item.Properties()));

    // 注册奶香火锅方块物品
    public static final RegistryObject<Item> MILK_HOT_POT = ITEMS.register("milk_hot_pot",
            () -> new BlockItem(ModBlocks.MILK_HOT_POT.get(), new Item.Properties()));

    // 注册鸳鸯火锅方块物品
    public static final RegistryObject<Item> MIXPLAIN_SPICY_HOT_POT = ITEMS.register("mixplain_spicy_hot_pot",
            () -> new BlockItem(ModBlocks.MIXPLAIN_SPICY_HOT_POT.get(), new Item.Properties()));

    // 注册辣辣火锅方块物品
    public static final RegistryObject<Item> SPICY_HOT_POT = ITEMS.register("spicy_hot_pot",
            () -> new BlockItem(ModBlocks.SPICY_HOT_POT.get(), new Item.Properties()));

    //  方块物品 饺子
    public static final RegistryObject<Item> JIAOZI = ITEMS.register("jiaozi",
            () -> new JiaoziItem(new Item.Properties().m_41487_(16)));

}
