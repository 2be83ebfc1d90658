/*
 * Makes the NPC walk to a random nearby spot now and then while it is not following anyone.
 * m_8056_ picks the spot and starts navigation, and m_8037_ counts ticks. m_8045_ holds while
 * fewer than 200 ticks have passed and m_26572_ returns true. m_8041_ stops the navigation and
 * sets a cooldown.
 */
package com.daltemex.entity.goal;

import com.daltemex.entity.DalteMexEntity;

import java.util.EnumSet;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;

public class DailyWanderGoal extends Goal {
    private final DalteMexEntity npc;
    private final Random random = new Random();
    private int cooldown = 0;
    private int wanderTimer = 0;

    public DailyWanderGoal(DalteMexEntity npc) {
        this.npc = npc;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (npc.isFollowing()) return false; // Takip ederken daily wander yapma
        if (cooldown > 0) { cooldown--; return false; }
        return random.nextInt(40) < 1; // 1/40 ihtimalle başlat
    }

    @Override
    public boolean m_8045_() {
        return wanderTimer < 200 && npc.m_21573_().m_26572_();
    }

    @Override
    public void m_8056_() {
        wanderTimer = 0;
        // Yakında bir hedef belirle
        int dx = random.nextInt(16) - 8;
        int dz = random.nextInt(16) - 8;
        BlockPos target = npc.m_20183_().m_7918_(dx, 0, dz);
        npc.m_21573_().m_26519_(target.m_123341_(), target.m_123342_(), target.m_123343_(), 0.8);
    }

    @Override
    public void m_8037_() { wanderTimer++; }

    @Override
    public void m_8041_() {
        npc.m_21573_().m_26573_();
        wanderTimer = 0;
        cooldown = 100; // 5 saniye bekle
    }
}
