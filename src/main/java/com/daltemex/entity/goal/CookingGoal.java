/*
 * Has the NPC carry raw food from its inventory to a nearby furnace, collect finished output and
 * top up fuel. m_8036_ waits out a cooldown, returns false while the level's f_46443_ flag is set,
 * and requires at least one COOKABLE key in the inventory; it then stores the first furnace found
 * in targetFurnace. m_8056_ paths there, and m_8037_ calls useFurnace once it is within reach,
 * then clears the target and sets the cooldown. m_8041_ clears the target and stops the
 * navigation. A single visit moves at most one output stack, one raw stack of up to 8 and one fuel
 * stack.
 */
package com.daltemex.entity.goal;

import com.daltemex.entity.DalteMexEntity;
import com.daltemex.inventory.AriaInventory;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;

public class CookingGoal extends Goal {
    /**
     * The scan covers 21 × 5 × 21 = 2205 positions around the NPC.
     */
    private static final int SCAN_RANGE = 10;
    private static final int COOLDOWN = 3600;

    private final DalteMexEntity npc;
    /**
     * Starts at 200, so the first 200 m_8036_ calls return false before any search.
     */
    private int cooldown = 200;
    private BlockPos targetFurnace = null;

    /**
     * The keys are the raw items looked for; HashMap iteration order, not insertion order, decides
     * which raw item useFurnace tries first.
     */
    private static final Map<Item, Item> COOKABLE = new HashMap<>();
    static {
        COOKABLE.put(Items.f_42579_, Items.f_42580_);
        COOKABLE.put(Items.f_42581_, Items.f_42582_);
        COOKABLE.put(Items.f_42485_, Items.f_42486_);
        COOKABLE.put(Items.f_42658_, Items.f_42659_);
        COOKABLE.put(Items.f_42697_, Items.f_42698_);
        COOKABLE.put(Items.f_42527_, Items.f_42531_);
        COOKABLE.put(Items.f_42526_, Items.f_42530_);
        COOKABLE.put(Items.f_42620_, Items.f_42674_);
    }

    public CookingGoal(DalteMexEntity npc) {
        this.npc = npc;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (cooldown > 0) { cooldown--; return false; }
        if (npc.m_9236_().f_46443_) return false;
        // Envanterinde ham yemek var mı?
        if (!hasRawFood()) return false;
        // Yakında fırın var mı?
        targetFurnace = findNearbyFurnace();
        return targetFurnace != null;
    }

    @Override
    public boolean m_8045_() {
        // Continues only while the squared distance stays above 4.0; m_8037_ acts at 4.5 or less.
        return targetFurnace != null &&
            npc.m_20275_(targetFurnace.m_123341_(), targetFurnace.m_123342_(), targetFurnace.m_123343_()) > 4.0;
    }

    @Override
    public void m_8056_() {
        if (targetFurnace != null)
            npc.m_21573_().m_26519_(
                targetFurnace.m_123341_() + 0.5, targetFurnace.m_123342_(), targetFurnace.m_123343_() + 0.5, 0.8);
    }

    @Override
    public void m_8037_() {
        if (targetFurnace == null) return;
        double distSq = npc.m_20275_(
            targetFurnace.m_123341_(), targetFurnace.m_123342_(), targetFurnace.m_123343_());

        // Both the null target and the cooldown are set after use, so the goal ends and does not
        // restart for 3600 m_8036_ calls.
        if (distSq <= 4.5) {
            useFurnace(targetFurnace);
            targetFurnace = null;
            cooldown = COOLDOWN;
        }
    }

    @Override
    public void m_8041_() {
        targetFurnace = null;
        npc.m_21573_().m_26573_();
    }

    private BlockPos findNearbyFurnace() {
        BlockPos npcPos = npc.m_20183_();
        for (int dx = -SCAN_RANGE; dx <= SCAN_RANGE; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -SCAN_RANGE; dz <= SCAN_RANGE; dz++) {
                    BlockPos pos = npcPos.m_7918_(dx, dy, dz);
                    BlockEntity be = npc.m_9236_().m_7702_(pos);
                    // Only a FurnaceBlockEntity is matched here, while useFurnace accepts any
                    // AbstractFurnaceBlockEntity.
                    if (be instanceof FurnaceBlockEntity) return pos;
                }
            }
        }
        return null;
    }

    private void useFurnace(BlockPos pos) {
        // Returns without changing anything when the block entity is gone or is not a furnace
        // type.
        if (!(npc.m_9236_().m_7702_(pos) instanceof AbstractFurnaceBlockEntity furnace)) return;
        AriaInventory ariaInv = npc.getAriaInventory();
        int cooked = 0;

        // Pişmiş itemleri al (slot 2)
        ItemStack output = furnace.m_8020_(2);
        // Output is collected only when it passes the second check and her inventory has a free slot
        // for the whole stack; anything else stays in slot 2.
        if (!output.m_41619_() && output.m_41614_() && !ariaInv.isFull()) {
            ariaInv.addItem(output.m_41777_());
            furnace.m_6836_(2, ItemStack.f_41583_);
            cooked++;
        }

        // Ham yemek koy (slot 0)
        if (furnace.m_8020_(0).m_41619_()) {
            for (Item raw : COOKABLE.keySet()) {
                // A null container skips every raw item and leaves the input empty.
                if (ariaInv.getContainer() == null) continue;
                for (int i = 0; i < AriaInventory.SIZE; i++) {
                    ItemStack slot = ariaInv.getContainer().m_8020_(i);
                    if (slot.m_150930_(raw)) {
                        // Requests min(count, 8): a stack of 20 yields 8 and leaves 12, and a
                        // stack of 3 yields 3.
                        ItemStack toPlace = slot.m_41620_(Math.min(slot.m_41613_(), 8));
                        // Writes the remaining stack back into the same inventory slot after the
                        // split.
                        ariaInv.getContainer().m_6836_(i, slot);
                        furnace.m_6836_(0, toPlace);
                        cooked++;
                        break;
                    }
                }
                // Stops at the first raw item that filled slot 0, so only one kind of food is
                // loaded per visit.
                if (!furnace.m_8020_(0).m_41619_()) break;
            }
        }

        // Yakıt koy (slot 1)
        if (furnace.m_8020_(1).m_41619_()) {
            // Tries the first fuel item in a batch of 4, and falls back to 2 of the second only
            // when the first comes back empty.
            ItemStack fuel = ariaInv.takeItem(Items.f_42413_, 4);
            if (!fuel.m_41619_()) { furnace.m_6836_(1, fuel); }
            else {
                fuel = ariaInv.takeItem(Items.f_41837_, 2);
                if (!fuel.m_41619_()) furnace.m_6836_(1, fuel);
            }
        }

        // Marks the furnace as changed even when nothing was moved.
        furnace.m_6596_();
        // cooked counts a collected output and a loaded raw stack; fuel alone does not trigger the
        // message.
        if (cooked > 0) {
            ServerPlayer nearest = (ServerPlayer) npc.m_9236_().m_45930_(npc, 20.0);
            if (nearest != null)
                nearest.m_213846_(Component.m_237113_(
                    "§d[Aria]: §fOcakta yemek pişiriyorum! Az bekle. 🍖"));
        }
    }

    /**
     * True as soon as hasItem reports any COOKABLE key; m_8036_ uses this as its gate before
     * scanning.
     */
    private boolean hasRawFood() {
        AriaInventory inv = npc.getAriaInventory();
        for (Item raw : COOKABLE.keySet()) {
            if (inv.hasItem(raw)) return true;
        }
        return false;
    }
}
