/*
 * Holds two deferred registers, one for blocks and one for items, which define the cradle block
 * and its item form. register attaches both registers to the mod event bus so their entries are
 * created during registration.
 */
package com.daltemex.block;

import com.daltemex.DalteMexMod;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, DalteMexMod.MODID);

    public static final DeferredRegister<Item> BLOCK_ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, DalteMexMod.MODID);

    // Beşik blok
    public static final RegistryObject<Block> CRADLE = BLOCKS.register("cradle",
            CradleBlock::new);

    /**
     * The supplier is lazy, so CRADLE is resolved when items are registered rather than when this
     * class loads; m_41487_(1) is applied to the item properties.
     */
    public static final RegistryObject<Item> CRADLE_ITEM = BLOCK_ITEMS.register("cradle",
            () -> new BlockItem(CRADLE.get(), new Item.Properties().m_41487_(1)));

    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        BLOCK_ITEMS.register(modEventBus);
    }
}
