package com.daltemex.item;

import net.minecraft.world.item.Item;

/**
 * Nişan yüzüğü: Aria'ya sağ tıklanınca evlilik teklifi olur (DalteMexEntity), kendi davranışı yok.
 */
public class EngagementRingItem extends Item {

    public EngagementRingItem(Properties properties) {
        super(properties);
    }
}
