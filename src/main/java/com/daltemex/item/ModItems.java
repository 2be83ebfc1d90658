/*
 * Holds the mod's item DeferredRegister in the "daltemex" namespace with one entry, the engagement
 * ring, built as an EngagementRingItem with m_41487_(1) on its properties. register attaches it to
 * the mod event bus so the supplier runs at registration time.
 */
package com.daltemex.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    /**
     * Registered under the "daltemex" namespace, so the ring's ID is
     * daltemex:engagement_ring.
     */
    public static final DeferredRegister<Item> ITEMS =
        DeferredRegister.create(ForgeRegistries.ITEMS, "daltemex");

    // Nişan yüzüğü (yığın boyutu 1)
    public static final RegistryObject<Item> ENGAGEMENT_RING =
            ITEMS.register("engagement_ring", () ->
                    new EngagementRingItem(new Item.Properties().m_41487_(1)));

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
