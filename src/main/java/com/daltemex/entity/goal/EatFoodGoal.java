/*
 * Lets the NPC walk to a food item lying on the ground nearby and consume it. m_8036_ searches
 * only while m_21223_ is below m_21233_, and it stores the first matching item entity in
 * targetFood. m_8037_ chases that item, and after 20 ticks spent within 1.5 blocks it removes the
 * item and calls m_5634_(4f). Clearing targetFood, after eating or in m_8041_, makes m_8045_
 * false.
 */
package com.daltemex.entity.goal;

import com.daltemex.entity.DalteMexEntity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;

public class EatFoodGoal extends Goal {
    private final DalteMexEntity npc;
    private ItemEntity targetFood;
    private int eatTimer = 0;

    public EatFoodGoal(DalteMexEntity npc) {
        this.npc = npc;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (npc.m_21223_() >= npc.m_21233_()) return false;
        // 8 blok içinde yiyecek bul
        List<ItemEntity> items = npc.m_9236_().m_45976_(ItemEntity.class,
            npc.m_20191_().m_82400_(8.0));
        for (ItemEntity item : items) {
            if (isFood(item)) { targetFood = item; return true; }
        }
        return false;
    }

    @Override
    public boolean m_8045_() {
        // Goes on while she stands by the food eating it; ends once it is eaten or gone.
        return targetFood != null && targetFood.m_6084_();
    }

    @Override
    public void m_8056_() { eatTimer = 0; }

    @Override
    public void m_8037_() {
        // If the item no longer passes m_6084_, m_8041_ is called directly to reset state and stop
        // navigation.
        if (targetFood == null || !targetFood.m_6084_()) { m_8041_(); return; }
        npc.m_21573_().m_5624_(targetFood, 1.2);
        if (npc.m_20270_(targetFood) < 1.5) {
            // eatTimer is not reset when the NPC moves away, so the 20 close ticks need not come
            // in a row.
            eatTimer++;
            if (eatTimer >= 20) {
                targetFood.m_146870_();
                npc.m_5634_(4f);
                npc.m_9236_().m_6263_(null, npc.m_20185_(), npc.m_20186_(), npc.m_20189_(),
                    SoundEvents.f_11912_, SoundSource.NEUTRAL, 0.5f, 1f);
                targetFood = null;
            }
        }
    }

    @Override
    public void m_8041_() {
        targetFood = null;
        eatTimer = 0;
        npc.m_21573_().m_26573_();
    }

    private boolean isFood(ItemEntity item) {
        // Matches seven specific items against the stack from m_32055_.
        return item.m_32055_().m_150930_(Items.f_42406_) || item.m_32055_().m_150930_(Items.f_42410_) ||
               item.m_32055_().m_150930_(Items.f_42580_) || item.m_32055_().m_150930_(Items.f_42582_) ||
               item.m_32055_().m_150930_(Items.f_42486_) || item.m_32055_().m_150930_(Items.f_42619_) ||
               item.m_32055_().m_150930_(Items.f_42436_);
    }
}
