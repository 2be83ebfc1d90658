/*
 * Keeps the npc stopped in the SLEEPING pose while m_46461_ on its level returns false, unless it
 * is following. m_8056_ sets the pose and sends a message to players within 20.0. m_8037_
 * re-applies the stop and the pose on each call, and m_8041_ restores STANDING and sends a second
 * message.
 */
package com.daltemex.entity.goal;

import com.daltemex.entity.DalteMexEntity;

import java.util.EnumSet;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.goal.Goal;

public class SleepGoal extends Goal {

    private final DalteMexEntity npc;
    private boolean sleeping = false;
    private boolean announcedSleep = false;
    private boolean announcedWake = false;

    public SleepGoal(DalteMexEntity npc) {
        this.npc = npc;
        // Claims MOVE, LOOK and JUMP, so this goal competes with other goals over all three flags.
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        if (npc.isFollowing()) return false;
        return !npc.m_9236_().m_46461_();
    }

    @Override
    public boolean m_8045_() {
        // isFollowing is not checked here, so setting it during the run does not end the sleep;
        // only m_46461_ returning true does.
        return !npc.m_9236_().m_46461_();
    }

    @Override
    public void m_8056_() {
        sleeping = true;
        announcedSleep = false;
        announcedWake = false;
        npc.m_21573_().m_26573_();
        npc.m_20124_(net.minecraft.world.entity.Pose.SLEEPING);
        if (!announcedSleep) {
            announcedSleep = true;
            notifyPlayers("Biraz uyumam lazim, gece oldu. Iyi geceler...");
        }
    }

    @Override
    public void m_8037_() {
        // These run again on every call, so any movement or pose change from elsewhere is undone
        // on the next call.
        npc.m_21573_().m_26573_();
        npc.m_20124_(net.minecraft.world.entity.Pose.SLEEPING);
    }

    @Override
    public void m_8041_() {
        sleeping = false;
        npc.m_20124_(net.minecraft.world.entity.Pose.STANDING);
        if (!announcedWake) {
            announcedWake = true;
            notifyPlayers("Gunaydin! Dinlenmis hissediyorum.");
        }
    }

    private void notifyPlayers(String msg) {
        var players = npc.m_9236_().m_45976_(
            net.minecraft.server.level.ServerPlayer.class,
            npc.m_20191_().m_82400_(20.0));
        for (var p : players)
            p.m_213846_(Component.m_237113_("§d[Aria]: §f" + msg));
    }
}
