/*
 * Keeps Aria's items in one 27-slot SimpleContainer and offers adding, lookup, single-slot taking
 * and a fullness check over it, plus conversion to and from a CompoundTag. Every method scans slot
 * indexes 0 to SIZE-1 of the same container instance. getContainer hands out that instance, so
 * changes made through it show up in the other methods and in serialize.
 */
package com.daltemex.inventory;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Aria'nın eşyalarını yöneten envanter.
 */
public class AriaInventory {

    /**
     * Sizes the container and bounds every slot loop; deserialize drops saved entries whose slot
     * index is not below it.
     */
    public static final int SIZE = 27; // 3 satır × 9 sütun
    private final SimpleContainer container;

    public AriaInventory() {
        this.container = new SimpleContainer(SIZE);
    }

    /** Envantere eşya ekle. Başarılıysa true döner. */
    public boolean addItem(ItemStack stack) {
        // When m_41619_ holds for the input, the container is never touched and the call returns
        // false.
        if (stack.m_41619_()) return false;
        // The container receives m_41777_ of the caller's stack, not the stack itself; the method
        // reports success only when the stack m_19173_ hands back satisfies m_41619_.
        ItemStack result = container.m_19173_(stack.m_41777_());
        return result.m_41619_();
    }

    /** Envanterdeki bir eşyanın var olup olmadığını kontrol et */
    public boolean hasItem(Item item) {
        for (int i = 0; i < SIZE; i++) {
            if (container.m_8020_(i).m_150930_(item)) return true;
        }
        return false;
    }

    /** Belirtilen eşyadan istenen miktarı tek bir yuvadan al ve envanterden çıkar */
    public ItemStack takeItem(Item item, int count) {
        for (int i = 0; i < SIZE; i++) {
            ItemStack slot = container.m_8020_(i);
            // A slot qualifies only when its own m_41613_ count reaches count, so amounts spread
            // over slots are not combined: two slots of 10 cannot serve a request for 15, and the
            // f_41583_ constant comes back.
            if (slot.m_150930_(item) && slot.m_41613_() >= count) {
                ItemStack taken = slot.m_41620_(count);
                // The changed slot stack is written back through m_6836_ after m_41620_ is applied
                // to it.
                container.m_6836_(i, slot);
                return taken;
            }
        }
        return ItemStack.f_41583_;
    }

    /** Envanter dolu mu? */
    public boolean isFull() {
        for (int i = 0; i < SIZE; i++) {
            if (container.m_8020_(i).m_41619_()) return false;
        }
        return true;
    }

    public SimpleContainer getContainer() { return container; }

    // ── Serileştirme ─────────────────────────────────────────────

    public CompoundTag serialize() {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        for (int i = 0; i < SIZE; i++) {
            ItemStack stack = container.m_8020_(i);
            if (!stack.m_41619_()) {
                CompoundTag slotTag = new CompoundTag();
                // The index is stored as a byte; 27 slots fit well inside the signed byte range.
                slotTag.m_128344_("Slot", (byte) i);
                stack.m_41739_(slotTag);
                list.add(slotTag);
            }
        }
        tag.m_128365_("Items", list);
        return tag;
    }

    public void deserialize(CompoundTag tag) {
        container.m_6211_();
        ListTag list = tag.m_128437_("Items", 10); // Tag.TAG_COMPOUND = 10
        for (int i = 0; i < list.size(); i++) {
            CompoundTag slotTag = list.m_128728_(i);
            // & 0xFF reads the byte as unsigned (0–255), so any stored index from 27 up is skipped
            // by the check below.
            int slot = slotTag.m_128445_("Slot") & 0xFF;
            if (slot < SIZE) {
                container.m_6836_(slot, ItemStack.m_41712_(slotTag));
            }
        }
    }
}
