/*
 * Sends the NPC to the first chest found near it and moves selected kinds of items from that chest
 * into its own inventory. m_8036_ runs a cooldown, returns false when the level's f_46443_ flag is
 * set or the inventory reports full, and then scans for a chest and stores it in targetChest.
 * m_8056_ starts pathing to that chest, and m_8037_ loots once the NPC is close enough. Clearing
 * targetChest, after looting or in m_8041_, ends the goal through m_8045_.
 */
package com.daltemex.entity.goal;

import com.daltemex.entity.DalteMexEntity;
import com.daltemex.inventory.AriaInventory;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ChestAccessGoal extends Goal {
    /**
     * Horizontal scan radius; with the fixed -2..2 vertical band the scan covers 17 × 5 × 17 =
     * 1445 positions.
     */
    private static final int SCAN_RANGE = 8;
    /**
     * Counted in m_8036_ calls, because that is the only place the cooldown is decremented.
     */
    private static final int COOLDOWN = 6000;

    private final DalteMexEntity npc;
    private int cooldown = 0;
    private BlockPos targetChest = null;

    public ChestAccessGoal(DalteMexEntity npc) {
        this.npc = npc;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (cooldown > 0) { cooldown--; return false; }
        if (npc.m_9236_().f_46443_) return false;

        // Envanteri doluysa sandığa bakma
        AriaInventory inv = npc.getAriaInventory();
        if (inv.isFull()) return false;

        // Yakında sandık var mı?
        targetChest = findNearbyChest();
        return targetChest != null;
    }

    @Override
    public boolean m_8045_() {
        // Holds while the squared distance to the chest's corner stays above 4.0, that is, farther
        // than 2 blocks.
        return targetChest != null &&
            npc.m_20275_(targetChest.m_123341_(), targetChest.m_123342_(), targetChest.m_123343_()) > 4.0;
    }

    @Override
    public void m_8056_() {
        // Aims at the block's horizontal centre (+0.5) at its base height, with speed 0.8.
        if (targetChest != null)
            npc.m_21573_().m_26519_(
                targetChest.m_123341_() + 0.5, targetChest.m_123342_(), targetChest.m_123343_() + 0.5, 0.8);
    }

    @Override
    public void m_8037_() {
        if (targetChest == null) return;
        double distSq = npc.m_20275_(
            targetChest.m_123341_(), targetChest.m_123342_(), targetChest.m_123343_());

        // Looting happens at a squared distance of 4.5 or less, about 2.12 blocks; afterwards the
        // null target makes m_8045_ false.
        if (distSq <= 4.5) {
            // Sandığı aç ve item al
            lootChest(targetChest);
            targetChest = null;
            cooldown = COOLDOWN; // 5 dakika sonra tekrar
        }
    }

    @Override
    public void m_8041_() {
        targetChest = null;
        npc.m_21573_().m_26573_();
    }

    private BlockPos findNearbyChest() {
        BlockPos npcPos = npc.m_20183_();
        // Positions are visited with dx rising from -8, so the chest returned is the first in this
        // order, not the nearest one.
        for (int dx = -SCAN_RANGE; dx <= SCAN_RANGE; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -SCAN_RANGE; dz <= SCAN_RANGE; dz++) {
                    BlockPos pos = npcPos.m_7918_(dx, dy, dz);
                    BlockState state = npc.m_9236_().m_8055_(pos);
                    if (state.m_60734_() instanceof ChestBlock) {
                        return pos;
                    }
                }
            }
        }
        return null;
    }

    private void lootChest(BlockPos pos) {
        // Returns without changing anything when the block entity there is not a ChestBlockEntity,
        // for example after the chest was removed during the walk.
        if (!(npc.m_9236_().m_7702_(pos) instanceof ChestBlockEntity chest)) return;

        AriaInventory ariaInv = npc.getAriaInventory();
        int takenCount = 0;

        for (int i = 0; i < chest.m_6643_(); i++) {
            ItemStack stack = chest.m_8020_(i);
            if (stack.m_41619_()) continue;
            // Fullness is checked again for each slot, so looting stops at the first non-empty
            // slot seen after the inventory fills.
            if (ariaInv.isFull()) break;

            // Sadece faydalı itemları al
            if (isUsefulItem(stack)) {
                // A copy is offered, and the chest slot is emptied only when addItem reports
                // success, so a refused stack stays in the chest.
                boolean added = ariaInv.addItem(stack.m_41777_());
                if (added) {
                    chest.m_6836_(i, ItemStack.f_41583_);
                    takenCount++;
                }
            }
        }

        if (takenCount > 0) {
            // Called only when something was taken, after every slot write.
            chest.m_6596_();
            // The message goes to the nearest player within 20 blocks, if there is one.
            ServerPlayer nearest = (ServerPlayer) npc.m_9236_().m_45930_(npc, 20.0);
            if (nearest != null) {
                nearest.m_213846_(Component.m_237113_(
                    "§d[Aria]: §fSandıktan " + takenCount + " item aldım. ♥"));
            }
        }
    }

    private boolean isUsefulItem(ItemStack stack) {
        // True for stacks that pass m_41614_, have a positive burn time, or are one of the six
        // listed items.
        return stack.m_41614_() || stack.getBurnTime(null) > 0 ||
               stack.m_150930_(Items.f_42405_) || stack.m_150930_(Items.f_42619_) ||
               stack.m_150930_(Items.f_42620_) || stack.m_150930_(Items.f_42521_) ||
               stack.m_150930_(Items.f_42501_) || stack.m_150930_(Items.f_42455_);
    }
}
