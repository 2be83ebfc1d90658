/*
 * Declares a CreativeModeTab deferred register in the "daltemex" namespace with one tab,
 * "daltemex_tab", titled DalteMex, whose icon is the engagement ring. The register only takes
 * effect once register has attached it to the mod event bus.
 */
package com.daltemex.item;

import com.daltemex.block.ModBlocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
        DeferredRegister.create(Registries.f_279569_, "daltemex");

    // Mod için kendi sekmesi
    public static final RegistryObject<CreativeModeTab> REACTIVE_NPC_TAB =
        CREATIVE_MODE_TABS.register("daltemex_tab", () ->
            CreativeModeTab.builder()
                .m_257941_(Component.m_237113_("DalteMex"))
                .m_257737_(() -> new ItemStack(ModItems.ENGAGEMENT_RING.get()))
                .m_257501_((params, output) -> {
                    // Both entries are read with get() while the tab fills its contents, not when
                    // this class loads.
                    output.m_246326_(ModItems.ENGAGEMENT_RING.get());
                    output.m_246326_(ModBlocks.CRADLE_ITEM.get());
                })
                .m_257652_()
        );

    public static void register(IEventBus modEventBus) {
        CREATIVE_MODE_TABS.register(modEventBus);
    }
}
