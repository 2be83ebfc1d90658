/*
 * Now and then sends the npc back to the home position kept in homeSystem when it is not
 * following. m_8036_ passes on about one call in 400, and only if the m_123331_ value to home
 * exceeds 25.0. m_8056_ resets the flags, starts m_26519_ toward home with 0.9 and sends a
 * message. Each m_8037_ call bumps timer, and once the m_123331_ value falls under 9.0 it sets
 * arrived and stops, then sends one arrival message and runs startHomeActivity, guarded by
 * announced. m_8045_ ends the run on arrived or after 600 calls.
 */
package com.daltemex.entity.goal;

import com.daltemex.entity.DalteMexEntity;

import java.util.EnumSet;
import java.util.Random;

import net.minecraft.world.entity.ai.goal.Goal;

public class GoHomeGoal extends Goal {

    private final DalteMexEntity npc;
    private final Random random = new Random();
    /**
     * Counts m_8037_ calls since m_8056_ reset it, and m_8045_ caps the run at 600.
     */
    private int timer = 0;
    private boolean arrived = false;
    /**
     * Limits the arrival message and startHomeActivity to once per run, even if m_8037_ runs again
     * after arrived is set.
     */
    private boolean announced = false;

    private static final String[] GOING_HOME = {
        "Eve gidiyorum, biraz dinleneceğim.",
        "Evime geçiyorum, yoruldum.",
        "Kısa bir mola vereyim evde.",
        "Eve dönme vakti geldi.",
    };

    private static final String[] ARRIVED_HOME = {
        "Ah, evim... burada çok daha iyi hissediyorum.",
        "Nihayet evdeyim. Ne yapmak istesem?",
        "Eve geldim, biraz rahatladım.",
    };

    public GoHomeGoal(DalteMexEntity npc) {
        this.npc = npc;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (npc.isFollowing()) return false;
        if (!npc.homeSystem.hasHome()) return false;
        // Ev dışındaysa bazı zamanlarda eve dön
        if (random.nextInt(400) != 0) return false;
        net.minecraft.core.BlockPos home = npc.homeSystem.getHomePos();
        // An npc whose m_123331_ value to home is 25.0 or less is not sent home at all.
        return npc.m_20183_().m_123331_(home) > 25.0;
    }

    @Override
    public boolean m_8045_() {
        return timer < 600 && !arrived;
    }

    @Override
    public void m_8056_() {
        timer = 0;
        arrived = false;
        announced = false;
        net.minecraft.core.BlockPos home = npc.homeSystem.getHomePos();
        npc.m_21573_().m_26519_(home.m_123341_(), home.m_123342_(), home.m_123343_(), 0.9);
        notifyPlayers(GOING_HOME[random.nextInt(GOING_HOME.length)]);
    }

    @Override
    public void m_8037_() {
        timer++;
        net.minecraft.core.BlockPos home = npc.homeSystem.getHomePos();
        if (home == null) return;

        if (npc.m_20183_().m_123331_(home) < 9.0) {
            arrived = true;
            npc.m_21573_().m_26573_();
            if (!announced) {
                announced = true;
                notifyPlayers(ARRIVED_HOME[random.nextInt(ARRIVED_HOME.length)]);
                startHomeActivity();
            }
        }
    }

    @Override
    public void m_8041_() {
        npc.m_21573_().m_26573_();
        timer = 0;
        arrived = false;
    }

    private void startHomeActivity() {
        net.minecraft.core.BlockPos home = npc.homeSystem.getHomePos();
        // The first pair of blocks takes priority: if either is found, the message for the second
        // pair is not used, even when those blocks are present too.
        boolean hasFurnace = findNearby(home, net.minecraft.world.level.block.Blocks.f_50094_)
                          || findNearby(home, net.minecraft.world.level.block.Blocks.f_50619_);
        boolean hasLectern = findNearby(home, net.minecraft.world.level.block.Blocks.f_50624_)
                          || findNearby(home, net.minecraft.world.level.block.Blocks.f_50078_);
        if (hasFurnace) {
            notifyPlayers("Fırın var, bir şeyler pişireyim.");
        } else if (hasLectern) {
            notifyPlayers("Kitaplığım var, biraz okuyayım ya da yazayım.");
        } else {
            notifyPlayers("Biraz oturup dinleneceğim.");
        }
    }

    private boolean findNearby(net.minecraft.core.BlockPos center,
            net.minecraft.world.level.block.Block block) {
        // Scans an 11 x 5 x 11 box around center (x and z from -5 to 5, y from -2 to 2), 605
        // positions in all, and returns on the first match.
        for (int x = -5; x <= 5; x++)
            for (int y = -2; y <= 2; y++)
                for (int z = -5; z <= 5; z++)
                    if (npc.m_9236_().m_8055_(center.m_7918_(x, y, z)).m_60734_() == block)
                        return true;
        return false;
    }

    private void notifyPlayers(String msg) {
        // Every ServerPlayer inside the npc's m_20191_ box grown by 30.0 with m_82400_ gets msg,
        // after a fixed prefix.
        var players = npc.m_9236_().m_45976_(net.minecraft.server.level.ServerPlayer.class,
            npc.m_20191_().m_82400_(30.0));
        for (var p : players)
            p.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                "§d[Aria]: §f" + msg));
    }
}
