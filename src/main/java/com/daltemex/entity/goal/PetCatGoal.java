/*
 * Walks the npc to the nearest Cat and stays by it for a while. m_8036_ collects Cats in the npc's
 * m_20191_ box grown by 12.0 and keeps the one with the smallest m_20270_ value in targetCat.
 * m_8056_ and m_8037_ call m_5624_ toward it with 0.8, and once it is within 2.5, m_8037_ stops
 * and advances petTimer. m_8041_ clears the target and sets an 800 cooldown, which m_8036_ counts
 * down.
 */
package com.daltemex.entity.goal;

import com.daltemex.entity.DalteMexEntity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Cat;

public class PetCatGoal extends Goal {

    private final DalteMexEntity npc;
    private Cat targetCat;
    private int petTimer = 0;
    /**
     * Only m_8036_ decrements this, one step per rejected call, so the 800 set by m_8041_ blocks
     * 800 calls to m_8036_.
     */
    private int cooldown = 0;

    public PetCatGoal(DalteMexEntity npc) {
        this.npc = npc;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (npc.isFollowing()) return false;
        if (cooldown > 0) { cooldown--; return false; }

        List<Cat> cats = npc.m_9236_().m_45976_(
            Cat.class,
            npc.m_20191_().m_82400_(12.0)
        );
        if (cats.isEmpty()) return false;

        // En yakın kediyi seç
        targetCat = null;
        // The scan keeps the first Cat with a strictly smaller value, so on a tie the earlier list
        // entry wins.
        double minDist = Double.MAX_VALUE;
        for (Cat cat : cats) {
            double dist = cat.m_20270_(npc);
            if (dist < minDist) {
                minDist = dist;
                targetCat = cat;
            }
        }
        return targetCat != null;
    }

    @Override
    public boolean m_8045_() {
        // petTimer rises only while the cat is within 2.5, so this stays true while the npc is
        // still closing in.
        return targetCat != null && !targetCat.m_213877_() && petTimer < 60;
    }

    @Override
    public void m_8056_() {
        petTimer = 0;
        npc.m_21573_().m_5624_(targetCat, 0.8);
    }

    @Override
    public void m_8037_() {
        if (targetCat == null) return;
        npc.m_21563_().m_24960_(targetCat, 30f, 30f);

        if (npc.m_20270_(targetCat) < 2.5) {
            npc.m_21573_().m_26573_();
            petTimer++;
            // Okşarken mırlama sesi çal
            if (petTimer == 40) {
                npc.m_9236_().m_6263_(null,
                    npc.m_20185_(), npc.m_20186_(), npc.m_20189_(),
                    SoundEvents.f_11792_,
                    SoundSource.NEUTRAL, 0.8f, 1.0f);
                // Yakındaki oyunculara konuş
                var players = npc.m_9236_().m_45976_(
                    net.minecraft.server.level.ServerPlayer.class,
                    npc.m_20191_().m_82400_(15.0));
                for (var p : players)
                    p.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                        "§d[Aria]: §fNe kadar tatlı! Kedileri çok seviyorum."));
            }
        } else {
            npc.m_21573_().m_5624_(targetCat, 0.8);
        }
    }

    @Override
    public void m_8041_() {
        npc.m_21573_().m_26573_();
        targetCat = null;
        petTimer = 0;
        cooldown = 800;
    }
}
