/*
 * Registers one creative-mode tab whose icon is the smelting station item and whose contents are
 * listed in a fixed order by the display-items callback. The icon and every listed item are
 * reached through suppliers, so nothing from ModItems is resolved until the tab builds its icon or
 * contents. register(IEventBus) must be called with an event bus for the deferred tab to be
 * registered at all.
 */
package org.valnoria.hqbdh_user_defined.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {

    /**
     * Uses the same namespace string as ModBlocks and ModItems.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, "hqbdh_user_defined");

    public static final RegistryObject<CreativeModeTab> HQBDH_TAB = CREATIVE_MODE_TABS.register("hqbdh_tab",
            () -> CreativeModeTab.builder().m_257737_(() -> new ItemStack(ModItems.SMELTING_STATION.get()))
                    .m_257941_(Component.m_237115_("itemGroup.hqbdh_user_defined"))
                    .m_257501_((parameters, output) -> {
                        // Entries appear in the tab in the order of these calls, starting with the
                        // smelting station and the BBQ stick; moving a line moves that item in the
                        // tab.
                        output.m_246326_(ModItems.SMELTING_STATION.get());
                        output.m_246326_(ModItems.BBQ_STICK.get());
                        output.m_246326_(ModItems.KAOJIA_ZONG.get());
                        output.m_246326_(ModItems.AUTHOR_STICK.get());
                        output.m_246326_(ModItems.AN_SHAN_WORK_BLOCK.get());
                        output.m_246326_(ModItems.OIL_GLASS_BOTTLE.get());
                        output.m_246326_(ModItems.RED_OIL_GLASS_BOTTLE.get());
                        output.m_246326_(ModItems.SUN_GLASS_BOTTLE.get());
                        output.m_246326_(ModItems.SOY_SAUCE_GLASS_BOTTLE.get());
                        output.m_246326_(ModItems.CHILI_POWDER_GLASS_BOTTLE.get());
                        //加入真的火锅方块物品
                        output.m_246326_(ModItems.HOT_POT_TRUE.get());
                        //加入番茄火锅方块物品
                        output.m_246326_(ModItems.TOMATO_HOT_POT.get());
                        //加入白开水锅
                        output.m_246326_(ModItems.PLAIN_HOT_POT.get());
                        //加入奶香火锅
                        output.m_246326_(ModItems.MILK_HOT_POT.get());
                        //加入辣辣火锅
                        output.m_246326_(ModItems.SPICY_HOT_POT.get());
                        //加入鸳鸯火锅
                        output.m_246326_(ModItems.MIXPLAIN_SPICY_HOT_POT.get());
                        //加入草莓棉花糖锅
                        output.m_246326_(ModItems.STRAWBERRY_MARSHMALLOW_POT.get());
                        //加入SOUL_BLOCK
                        output.m_246326_(ModItems.SOUL_BLOCK.get());
                        //加入草莓棉花糖方块
                        output.m_246326_(ModItems.STRAWBERRY_MARSHMALLOW_BLOCK.get());
                    })
                    .m_257652_());

    public static void register(IEventBus eventBus) {
        // Without this call the tab is never registered and HQBDH_TAB has nothing to hand out.
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
