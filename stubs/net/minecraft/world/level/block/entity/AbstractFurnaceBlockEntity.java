// Stand-in of Minecraft's furnace block entity: slot 0 input, 1 fuel, 2 result; burns fuel and smelts
// raw food in 200 ticks, with vanilla's fuel times and food smelting results.
package net.minecraft.world.level.block.entity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractFurnaceBlockEntity extends BlockEntity implements Container {
    private static final Map<Item, Item> SMELTING = Map.of(
            Items.f_42579_, Items.f_42580_, Items.f_42581_, Items.f_42582_, Items.f_42485_, Items.f_42486_,
            Items.f_42658_, Items.f_42659_, Items.f_42697_, Items.f_42698_, Items.f_42527_, Items.f_42531_,
            Items.f_42526_, Items.f_42530_, Items.f_42620_, Items.f_42674_);
    private static final Map<Item, Integer> FUEL = Map.of(Items.f_42413_, 1600, Items.f_41837_, 300);

    private final SimpleContainer items = new SimpleContainer(3);
    private int litTime, cookingProgress;

    protected AbstractFurnaceBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    public static Map<Item, Integer> getFuel() { return FUEL; }

    @Override public int m_6643_() { return 3; }
    @Override public ItemStack m_8020_(int slot) { return items.m_8020_(slot); }
    @Override public void m_6836_(int slot, ItemStack stack) { items.m_6836_(slot, stack); }
    @Override public void m_6211_() { items.m_6211_(); }

    @Override
    public void tick() {
        if (litTime > 0) litTime--;
        Item result = SMELTING.get(m_8020_(0).m_41720_());
        ItemStack out = m_8020_(2);
        boolean canCook = result != null && (out.m_41619_() || (out.m_150930_(result) && out.m_41613_() < out.getMaxStackSize()));
        if (litTime == 0 && canCook && m_8020_(1).getBurnTime(null) > 0) {
            litTime = m_8020_(1).getBurnTime(null);
            m_8020_(1).m_41774_(1);
        }
        if (litTime > 0 && canCook) {
            if (++cookingProgress >= 200) {
                cookingProgress = 0;
                m_8020_(0).m_41774_(1);
                if (out.m_41619_()) m_6836_(2, new ItemStack(result));
                else out.grow(1);
            }
        } else {
            // Progress drops straight to zero whenever cooking stops, unlike Minecraft, where an
            // unlit furnace lowers it by 2 per tick.
            cookingProgress = 0;
        }
    }
}
