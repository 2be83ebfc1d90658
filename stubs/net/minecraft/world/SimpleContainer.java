// Stand-in of Minecraft's simple container: fixed slots, addItem merges then fills empty slots.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override public int m_6643_() { return items.length; }
    @Override public ItemStack m_8020_(int slot) { return items[slot]; }
    /**
     * Stores the stack as given; Minecraft trims its count to the container's limit and marks the
     * container changed.
     */
    @Override public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }
    @Override public void m_6211_() { Arrays.fill(items, ItemStack.f_41583_); }

    /** Returns what did not fit (EMPTY when all of it did). */
    public ItemStack m_19173_(ItemStack stack) {
        // Never calls m_6596_; Minecraft's addItem marks the container changed when items move.
        ItemStack rest = stack.m_41777_();
        for (ItemStack slot : items) {
            if (rest.m_41619_()) break;
            if (!slot.m_41619_() && ItemStack.isSameItemSameTags(slot, rest)) {
                int move = Math.min(rest.m_41613_(), slot.getMaxStackSize() - slot.m_41613_());
                if (move > 0) {
                    slot.grow(move);
                    rest.m_41774_(move);
                }
            }
        }
        for (int i = 0; i < items.length && !rest.m_41619_(); i++) {
            if (items[i].m_41619_()) {
                items[i] = rest.m_41620_(Math.min(rest.m_41613_(), rest.getMaxStackSize()));
            }
        }
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }
}
