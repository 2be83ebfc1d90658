/*
 * Moves the npc toward a player while its isFollowing flag is set. m_8036_ takes the player
 * returned by m_45930_ with 20.0 and stores it in targetPlayer. m_8056_, m_8037_ and m_8045_ then
 * read that field, so m_8036_ must have returned true first, and m_8041_ clears it.
 */
package com.daltemex.entity.goal;

import com.daltemex.entity.DalteMexEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class FollowPlayerGoal extends Goal {

    private final DalteMexEntity npc;
    private Player targetPlayer;
    /**
     * Three checks share this threshold. m_8036_ rejects m_20270_ values under 3.0, m_8045_ needs
     * values over 3.0, and m_8037_ calls m_26573_ at 3.0 or below but re-issues m_5624_ above it.
     */
    private final float followDistance = 3.0f;
    private final float startFollowDistance = 8.0f;

    public FollowPlayerGoal(DalteMexEntity npc) {
        this.npc = npc;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (!npc.isFollowing()) return false;
        Player nearest = npc.m_9236_().m_45930_(npc, 20.0);
        if (nearest == null) return false;
        if (nearest.m_20270_(npc) < followDistance) return false;
        this.targetPlayer = nearest;
        return true;
    }

    @Override
    public boolean m_8045_() {
        // The 30.0 upper bound is wider than the 20.0 passed to m_45930_, so a chosen player can
        // get from 20 to 30 away before this returns false.
        return npc.isFollowing()
            && targetPlayer != null
            && !targetPlayer.m_213877_()
            && targetPlayer.m_20270_(npc) > followDistance
            && targetPlayer.m_20270_(npc) < 30.0;
    }

    @Override
    public void m_8056_() {
        npc.m_21573_().m_5624_(targetPlayer, 1.0);
    }

    @Override
    public void m_8037_() {
        if (targetPlayer == null) return;
        
        npc.m_21563_().m_24960_(targetPlayer, 30.0f, 30.0f);
        
        if (targetPlayer.m_20270_(npc) > followDistance) {
            npc.m_21573_().m_5624_(targetPlayer, 1.0);
        } else {
            npc.m_21573_().m_26573_();
        }
    }

    @Override
    public void m_8041_() {
        npc.m_21573_().m_26573_();
        targetPlayer = null;
    }
}
