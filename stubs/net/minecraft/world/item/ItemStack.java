// Stand-in of Minecraft's item stack.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.AIR || count <= 0; }
    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }
    public boolean m_150930_(Item item) { return m_41720_() == item; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int amount) { count += amount; }
    public void m_41774_(int amount) { count -= amount; }
    public int getMaxStackSize() { return m_41720_().getMaxStackSize(); }
    public boolean m_41614_() { return m_41720_().getFoodProperties() != null; }

    public ItemStack m_41620_(int amount) {
        int n = Math.min(amount, count);
        ItemStack split = m_41777_();
        split.count = n;
        m_41774_(n);
        return split;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.copy();
        return copy;
    }

    @Nullable
    public CompoundTag getTag() { return tag; }
    public void m_41751_(@Nullable CompoundTag tag) { this.tag = tag; }
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /**
     * Ignores a custom name stored in the tag, which Minecraft shows instead.
     */
    public Component m_41786_() { return Component.translatable(m_41720_().m_5524_()); }
    /**
     * Plain bracketed text, without the rarity colour and hover text that Minecraft adds.
     */
    public Component m_41611_() { return Component.m_237113_("[" + m_41786_().getString() + "]"); }

    /** Forge's fuel lookup: ticks this stack burns in a furnace, 0 when it is no fuel. */
    public int getBurnTime(@Nullable RecipeType<?> recipeType) {
        // Reads only the fuel table and ignores the recipe type; Forge also asks the item and
        // fires a fuel event.
        return AbstractFurnaceBlockEntity.getFuel().getOrDefault(m_41720_(), 0);
    }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && java.util.Objects.equals(String.valueOf(a.tag), String.valueOf(b.tag));
    }

    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", ForgeRegistries.ITEMS.getKey(m_41720_()).toString());
        out.m_128344_("Count", (byte) m_41613_());
        if (tag != null) out.m_128365_("tag", tag.copy());
        return out;
    }

    public static ItemStack m_41712_(CompoundTag in) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128445_("Count"));
        if (in.m_128441_("tag")) stack.tag = in.m_128469_("tag").copy();
        return stack;
    }

    /**
     * Prints the full id, as in 1 minecraft:apple; Minecraft prints only the path, as in 1 apple.
     */
    @Override
    public String toString() { return m_41613_() + " " + ForgeRegistries.ITEMS.getKey(m_41720_()); }
}
